package app.ui.callback;

import androidx.lifecycle.c0_2;

import app.databinding.AuthDeviceListBinding;

import com.selviro.ai.ui.AuthDeviceListActivity;

import java.util.List;

/**
 * Each emitted list replaces the adapter contents. A null emission throws.
 */
public final class DeviceListObserver implements c0_2 {
    public final AuthDeviceListActivity activity;

    public DeviceListObserver(AuthDeviceListActivity deviceListActivity){
        activity = deviceListActivity;
    }

    @Override
    public final void g(Object list) {
        AuthDeviceListActivity activity2 = this.activity;
        List list2 = (List)list;
        activity2.adapter.submitList(list2);
        AuthDeviceListBinding binding2 = (AuthDeviceListBinding)activity2.binding;
        // 0 is View.VISIBLE and 8 is View.GONE, so the empty view shows only for an empty list.
        binding2.emptyView.setVisibility(list2.isEmpty() ? 0 : 8);
    }
}
