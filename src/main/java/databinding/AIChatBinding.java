/*
 * Holds final references to the views of one layout, each set once by the constructor, so code
 * reaches a view through a field instead of a lookup. getRoot hands back the top ConstraintLayout.
 * That is the view an activity passes to setContentView, as BaseActivity does with its binding's
 * root.
 */
package databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.hjq.shape.view.ShapeEditText;

/** ViewBinding of layout activity_ai_chat. */
public final class AIChatBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ShapeEditText etInput;
    public final ImageView ivBack;
    public final ImageView ivClear;
    public final ImageView ivListen;
    public final ImageView ivSend;
    public final LottieAnimationView lavListen;
    public final LinearLayout llListen;
    public final RecyclerView rvConv;
    public final TextView tvTime;

    /**
     * Stores each argument unchecked in the field of the same name. The caller's argument order
     * must match, and a null argument stays null.
     */
    public AIChatBinding(ConstraintLayout rootView, ShapeEditText etInput, ImageView ivBack, ImageView ivClear, ImageView ivListen, ImageView ivSend, LottieAnimationView lavListen, LinearLayout llListen, RecyclerView rvConv, TextView tvTime) {
        this.rootView = rootView;
        this.etInput = etInput;
        this.ivBack = ivBack;
        this.ivClear = ivClear;
        this.ivListen = ivListen;
        this.ivSend = ivSend;
        this.lavListen = lavListen;
        this.llListen = llListen;
        this.rvConv = rvConv;
        this.tvTime = tvTime;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
