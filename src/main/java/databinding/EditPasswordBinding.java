/*
 * Groups the password editing screen's views as final fields: two check boxes, a phone code row
 * and its text, editable fields for user id, code and the password twice, and two more text views.
 * The constructor copies its eleven arguments into same-named fields, and getRoot returns the root
 * layout.
 */
package databinding;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** View binding for layout/ai_activity_edit_password.xml. */
public final class EditPasswordBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    /**
     * Two check boxes, paired by name with tvPassword and tvPasswordAgain.
     */
    public final CheckBox cbPasswordPreview;
    public final CheckBox cbPasswordPreviewAgain;
    public final LinearLayout llPhoneCode;
    public final TextView tvGetVcode;
    /**
     * Editable fields for the password and its repeat; nothing in this binding compares them.
     */
    public final EditText tvPassword;
    public final EditText tvPasswordAgain;
    public final TextView tvPhoneCode;
    public final TextView tvRetrievePassword;
    public final EditText tvUserId;
    public final EditText tvVcode;

    public EditPasswordBinding(ConstraintLayout rootView, CheckBox cbPasswordPreview, CheckBox cbPasswordPreviewAgain, LinearLayout llPhoneCode, TextView tvGetVcode, EditText tvPassword, EditText tvPasswordAgain, TextView tvPhoneCode, TextView tvRetrievePassword, EditText tvUserId, EditText tvVcode) {
        this.rootView = rootView;
        this.cbPasswordPreview = cbPasswordPreview;
        this.cbPasswordPreviewAgain = cbPasswordPreviewAgain;
        this.llPhoneCode = llPhoneCode;
        this.tvGetVcode = tvGetVcode;
        this.tvPassword = tvPassword;
        this.tvPasswordAgain = tvPasswordAgain;
        this.tvPhoneCode = tvPhoneCode;
        this.tvRetrievePassword = tvRetrievePassword;
        this.tvUserId = tvUserId;
        this.tvVcode = tvVcode;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
