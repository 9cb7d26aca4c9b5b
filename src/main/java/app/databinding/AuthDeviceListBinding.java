/*
 * Holds typed references to the auth device list layout's back icon, RecyclerView and emptyView
 * TextView, and returns its ConstraintLayout as the root; the constructor only stores what the
 * caller passes in.
 */
package app.databinding;

import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** View binding for layout/ai_activity_auth_device_list.xml. */
public final class AuthDeviceListBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView ivBack;
    public final RecyclerView rvContent;
    public final TextView emptyView;

    public AuthDeviceListBinding(ConstraintLayout rootView, ImageView ivBack, RecyclerView rvContent, TextView emptyView) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.rvContent = rvContent;
        this.emptyView = emptyView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
