/*
 * Holds final references to the views of one layout, assigned once by the constructor, so callers
 * read views from fields rather than looking them up. getRoot returns the top ConstraintLayout,
 * which BaseActivity-style screens pass to setContentView.
 */
package databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;

/** ViewBinding of layout activity_free_talk. */
public final class ActivityFreeTalkBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView ivBack;
    public final ImageView ivChange;
    public final ImageView ivClear;
    public final ImageView ivFreeTalk;
    public final ImageView ivVoiceLevel;
    public final LottieAnimationView lavFreeTalk;
    public final LinearLayout llLanguageIn;
    public final LinearLayout llLanguageOut;
    public final LinearLayout llLanguageSelect;
    public final RecyclerView rvConv;
    public final TextView tvLanguageIn;
    public final TextView tvLanguageOut;

    /**
     * Thirteen views in one call. ImageView, LinearLayout and TextView each appear several times,
     * so the compiler cannot catch two same-typed arguments given in the wrong order.
     */
    public ActivityFreeTalkBinding(ConstraintLayout rootView, ImageView ivBack, ImageView ivChange, ImageView ivClear, ImageView ivFreeTalk, ImageView ivVoiceLevel, LottieAnimationView lavFreeTalk, LinearLayout llLanguageIn, LinearLayout llLanguageOut, LinearLayout llLanguageSelect, RecyclerView rvConv, TextView tvLanguageIn, TextView tvLanguageOut) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivChange = ivChange;
        this.ivClear = ivClear;
        this.ivFreeTalk = ivFreeTalk;
        this.ivVoiceLevel = ivVoiceLevel;
        this.lavFreeTalk = lavFreeTalk;
        this.llLanguageIn = llLanguageIn;
        this.llLanguageOut = llLanguageOut;
        this.llLanguageSelect = llLanguageSelect;
        this.rvConv = rvConv;
        this.tvLanguageIn = tvLanguageIn;
        this.tvLanguageOut = tvLanguageOut;
    }

    /**
     * Narrows the ViewBinding return type to ConstraintLayout, so callers get the concrete root
     * without a cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
