/*
 * Keeps the root LinearLayout and three more views as final fields set by the constructor. getRoot
 * returns the LinearLayout, the view to hand to setContentView.
 */
package databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** View binding for layout/activity_log_file.xml. */
public final class ActivityLogFileBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageView ivClear;
    public final RecyclerView recyclerView;
    public final TextView tvPath;

    public ActivityLogFileBinding(LinearLayout rootView, ImageView ivClear, RecyclerView recyclerView, TextView tvPath) {
        this.rootView = rootView;
        this.ivClear = ivClear;
        this.recyclerView = recyclerView;
        this.tvPath = tvPath;
    }

    /**
     * Unlike most bindings here, the root type is LinearLayout rather than ConstraintLayout.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
