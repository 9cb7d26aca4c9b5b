package databinding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import m2.a_2;

/** View binding for layout/ai_activity_edit_email.xml. */
public final class EditEmailBinding implements a_2 {
    public final ConstraintLayout rootView;
    public final ImageView ivArrow;
    public final TextView tvChange;
    public final TextView tvGetVcode;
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
