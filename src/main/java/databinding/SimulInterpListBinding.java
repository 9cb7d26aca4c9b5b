/*
 * Holds the simultaneous interpretation list screen's root, back image and RecyclerView, set once
 * by the constructor.
 */
package databinding;

import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** ViewBinding of layout activity_simul_interp_list. */
public final class SimulInterpListBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView ivBack;
    /**
     * The binding attaches no adapter, so no rows appear until one is set.
     */
    public final RecyclerView rvContent;

    public SimulInterpListBinding(ConstraintLayout rootView, ImageView ivBack, RecyclerView rvContent) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.rvContent = rvContent;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
