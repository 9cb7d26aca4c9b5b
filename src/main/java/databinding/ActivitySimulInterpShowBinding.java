/*
 * Holds the root ConstraintLayout, two image views and a RecyclerView of one layout as final
 * fields set by the constructor. getRoot returns the root.
 */
package databinding;

import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** ViewBinding of layout activity_simul_interp_show. */
public final class ActivitySimulInterpShowBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView ivBack;
    public final ImageView ivClear;
    public final RecyclerView rvContent;

    /**
     * ivBack and ivClear share a type, so the compiler does not check their order in a call.
     */
    public ActivitySimulInterpShowBinding(ConstraintLayout rootView, ImageView ivBack, ImageView ivClear, RecyclerView rvContent) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivClear = ivClear;
        this.rvContent = rvContent;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
