/*
 * Adapts a DensityUtils result callback, so each onResult list and flag goes to
 * PhotoPickerFragment.handlePermissionResult with the owner of the wrapped PickerHolder.
 */
package app.widget.support;

import java.util.ArrayList;

import app.input.DensityUtils;

public final class ListCallback extends DensityUtils {
    public final PickerHolder source;

    public ListCallback(PickerHolder pickerHolder) {
        super();
        this.source = pickerHolder;
    }

    @Override
    public final void onResult(ArrayList arrayList, boolean z) {
        PhotoPickerFragment.handlePermissionResult(this.source.owner, arrayList, z);
    }
}
