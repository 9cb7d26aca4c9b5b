/*
 * Holds typed references to the login layout's views, stored exactly as the constructor receives
 * them, and returns its ConstraintLayout root from getRoot. The caller finds each view and passes
 * them in parameter order. cbAgree is the app's AgreementCheckBox, and the password and user id
 * fields are EditTexts.
 */
package app.databinding;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.selviro.ai.ui.customview.AgreementCheckBox;

/** View binding for layout/ai_activity_login.xml. */
public final class LoginBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final CheckBox cbPasswordPreview;
    public final AgreementCheckBox cbAgree;
    public final LinearLayout llPhoneCode;
    public final LinearLayout llWechat;
    public final TextView tvForgetPassword;
    public final TextView tvLogin;
    /**
     * This is editable input despite the tv prefix, like tvUserId.
     */
    public final EditText tvPassword;
    public final TextView tvPhoneCode;
    public final TextView tvRegister;
    public final EditText tvUserId;

    public LoginBinding(ConstraintLayout rootView, CheckBox cbPasswordPreview, AgreementCheckBox cbAgree, LinearLayout llPhoneCode, LinearLayout llWechat, TextView tvForgetPassword, TextView tvLogin, EditText tvPassword, TextView tvPhoneCode, TextView tvRegister, EditText tvUserId) {
        this.rootView = rootView;
        this.cbPasswordPreview = cbPasswordPreview;
        this.cbAgree = cbAgree;
        this.llPhoneCode = llPhoneCode;
        this.llWechat = llWechat;
        this.tvForgetPassword = tvForgetPassword;
        this.tvLogin = tvLogin;
        this.tvPassword = tvPassword;
        this.tvPhoneCode = tvPhoneCode;
        this.tvRegister = tvRegister;
        this.tvUserId = tvUserId;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
