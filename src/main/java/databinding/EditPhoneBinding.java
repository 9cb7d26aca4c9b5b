/*
 * Holds the phone editing screen's eight views as final fields, each set once by the constructor.
 * getRoot returns the root ConstraintLayout.
 */
package databinding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** View binding for layout/ai_activity_edit_phone.xml. */
public final class EditPhoneBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView ivArrow;
    /**
     * A LinearLayout kept beside tvPhoneCode; the binding does not link the two.
     */
    public final LinearLayout llPhoneCode;
    public final TextView tvChange;
    public final TextView tvGetVcode;
    public final TextView tvPhoneCode;
    /**
     * The only EditText fields here; the other views are images, text views and a row layout.
     */
    public final EditText tvUserId;
    public final EditText tvVcode;

    public EditPhoneBinding(ConstraintLayout rootView, ImageView ivArrow, LinearLayout llPhoneCode, TextView tvChange, TextView tvGetVcode, TextView tvPhoneCode, EditText tvUserId, EditText tvVcode) {
        this.rootView = rootView;
        this.ivArrow = ivArrow;
        this.llPhoneCode = llPhoneCode;
        this.tvChange = tvChange;
        this.tvGetVcode = tvGetVcode;
        this.tvPhoneCode = tvPhoneCode;
        this.tvUserId = tvUserId;
        this.tvVcode = tvVcode;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
