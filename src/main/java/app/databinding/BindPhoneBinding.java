/*
 * Inflates the bind phone layout and exposes its root and eight views under typed fields. inflate
 * looks up each id through req, which throws NullPointerException naming the missing resource, so
 * a layout lacking any of them fails during inflation rather than at first use.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.selviro.aitrans.R;

/** View binding for layout/ai_activity_bind_phone.xml. */
public final class BindPhoneBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView ivArrow;
    public final TextView tvSkip;
    public final LinearLayout llPhoneCode;
    public final TextView tvCountryCode;
    public final EditText phone;
    public final EditText vcode;
    public final TextView getCodeButton;
    public final TextView bindButton;

    public BindPhoneBinding(ConstraintLayout rootView, ImageView ivArrow, TextView tvSkip, LinearLayout llPhoneCode, TextView tvCountryCode, EditText phone, EditText vcode, TextView getCodeButton, TextView bindButton) {
        this.rootView = rootView;
        this.ivArrow = ivArrow;
        this.tvSkip = tvSkip;
        this.llPhoneCode = llPhoneCode;
        this.tvCountryCode = tvCountryCode;
        this.phone = phone;
        this.vcode = vcode;
        this.getCodeButton = getCodeButton;
        this.bindButton = bindButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static BindPhoneBinding inflate(LayoutInflater inflater) {
        // Null parent and no attach, so the caller places the root.
        View root = inflater.inflate(R.layout.ai_activity_bind_phone, null, false);
        // Field names differ from the ids: phone is tv_user_id, vcode is tv_vcode, getCodeButton
        // is tv_get_vcode, bindButton is tv_bind and tvCountryCode is tv_phone_code; arguments
        // follow constructor order.
        return new BindPhoneBinding((ConstraintLayout) root, req(root, R.id.iv_arrow), req(root, R.id.tv_skip), req(root, R.id.ll_phone_code), req(root, R.id.tv_phone_code), req(root, R.id.tv_user_id), req(root, R.id.tv_vcode), req(root, R.id.tv_get_vcode), req(root, R.id.tv_bind));
    }

    private static <T extends View> T req(View root, int id) {
        T view = root.findViewById(id);
        // getResourceName gives the package:type/name form of the id for the message.
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
