/*
 * Inflates the auth pay layout and holds its views. Inflation fails at once with a
 * NullPointerException naming the resource if any required id is missing. The three charge
 * TextViews are kept in order in one array so callers can index them.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.selviro.aitrans.R;

/** View binding for layout/ai_activity_auth_pay.xml. */
public final class AuthPayBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageView ivBack;
    public final TextView tvDevice;
    public final TextView[] charges;
    public final TextView tvDemo;
    public final TextView tvPay;

    public AuthPayBinding(LinearLayout rootView, ImageView ivBack, TextView tvDevice, TextView[] charges, TextView tvDemo, TextView tvPay) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.tvDevice = tvDevice;
        this.charges = charges;
        this.tvDemo = tvDemo;
        this.tvPay = tvPay;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static AuthPayBinding inflate(LayoutInflater inflater) {
        // Inflated with a null parent and not attached; the caller must place the root.
        View root = inflater.inflate(R.layout.ai_activity_auth_pay, null, false);
        TextView[] charges = {req(root, R.id.tv_charge_1), req(root, R.id.tv_charge_2), req(root, R.id.tv_charge_3)};
        // The root cast requires the layout's top element to be a LinearLayout, or it throws
        // ClassCastException.
        return new AuthPayBinding((LinearLayout) root, req(root, R.id.iv_back), req(root, R.id.tv_device), charges,
                req(root, R.id.tv_demo), req(root, R.id.tv_pay));
    }

    /**
     * Looks a view up by id; getResourceName puts the missing id's full resource name into the
     * exception message.
     */
    private static <T extends View> T req(View root, int id) {
        T view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
