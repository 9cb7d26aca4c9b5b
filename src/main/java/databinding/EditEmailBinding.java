/*
 * Holds the email editing screen's views: the root layout, an arrow image, two text views and two
 * EditText fields. The constructor stores each argument as given, and getRoot returns the root.
 */
package databinding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** View binding for layout/ai_activity_edit_email.xml. */
public final class EditEmailBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView ivArrow;
    public final TextView tvChange;
    public final TextView tvGetVcode;
    /**
     * These two are EditText, the only editable views in this binding; read their input through
     * getText().
     */
    public final EditText tvUserId;
    public final EditText tvVcode;

    public EditEmailBinding(ConstraintLayout rootView, ImageView ivArrow, TextView tvChange, TextView tvGetVcode, EditText tvUserId, EditText tvVcode) {
        this.rootView = rootView;
        this.ivArrow = ivArrow;
        this.tvChange = tvChange;
        this.tvGetVcode = tvGetVcode;
        this.tvUserId = tvUserId;
        this.tvVcode = tvVcode;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
