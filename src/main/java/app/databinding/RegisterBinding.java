/*
 * Holds typed references to the register layout's views, stored exactly as passed to the
 * constructor, and returns the ConstraintLayout root from getRoot. The caller must pass thirteen
 * views in parameter order. Several share a type, so swapping two CheckBoxes, EditTexts or
 * TextViews still compiles but wires the wrong view.
 */
package app.databinding;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.selviro.ai.ui.customview.AgreementCheckBox;

/** View binding for layout/ai_activity_register.xml. */
public final class RegisterBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final CheckBox cbPasswordPreview;
    public final CheckBox cbPasswordPreviewAgain;
    public final AgreementCheckBox agreeCheckBox;
    public final LinearLayout llPhoneCode;
    public final TextView getCodeButton;
    public final EditText password;
    public final EditText confirmPassword;
    public final TextView countryCode;
    public final TextView tvRegister;
    public final TextView tvToLogin;
    /**
     * tvUserId and tvVcode are EditTexts despite the tv prefix, while tvRegister and tvToLogin are
     * plain TextViews.
     */
    public final EditText tvUserId;
    public final EditText tvVcode;

    public RegisterBinding(ConstraintLayout rootView, CheckBox cbPasswordPreview, CheckBox cbPasswordPreviewAgain, AgreementCheckBox agreeCheckBox, LinearLayout llPhoneCode, TextView getCodeButton, EditText password, EditText confirmPassword, TextView countryCode, TextView tvRegister, TextView tvToLogin, EditText tvUserId, EditText tvVcode) {
        this.rootView = rootView;
        this.cbPasswordPreview = cbPasswordPreview;
        this.cbPasswordPreviewAgain = cbPasswordPreviewAgain;
        this.agreeCheckBox = agreeCheckBox;
        this.llPhoneCode = llPhoneCode;
        this.getCodeButton = getCodeButton;
        this.password = password;
        this.confirmPassword = confirmPassword;
        this.countryCode = countryCode;
        this.tvRegister = tvRegister;
        this.tvToLogin = tvToLogin;
        this.tvUserId = tvUserId;
        this.tvVcode = tvVcode;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
