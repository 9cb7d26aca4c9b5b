/*
 * Holds a picker dialog's ConstraintLayout root along with its OK button, divider and wheel views,
 * plus a kind number, for code that wires up the picker.
 */
package binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** View binding for layout/ai_dialog_picker.xml (kind 12): OK button, divider and option wheel. */
public final class WheelPickerBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final View okButton;
    public final View heightLine;
    public final View wheelLayout;
    public final int kind;

    public WheelPickerBinding(ConstraintLayout root, View okButton, View heightLine, View wheelLayout, int kind) {
        this.root = root;
        this.okButton = okButton;
        this.heightLine = heightLine;
        this.wheelLayout = wheelLayout;
        this.kind = kind;
    }

    /**
     * Returns ConstraintLayout, narrower than ViewBinding's View, so callers get the layout
     * without a cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
