/*
 * Holds the conversation translation screen's views as public final fields. The constructor sets
 * each one from its matching argument, and getRoot returns the top ConstraintLayout.
 */
package databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;

/** ViewBinding of layout activity_conv_translation. */
public final class ConvTranslationBinding implements ViewBinding {
    /**
     * The layout's top view; getRoot returns this same object.
     */
    public final ConstraintLayout rootView;
    public final ImageView ivBack;
    public final ImageView ivChange;
    public final ImageView ivClear;
    public final ImageView ivTalkA;
    public final ImageView ivTalkB;
    public final ImageView ivVoiceLevel;
    /**
     * Two Lottie animation views, paired by name with ivTalkA and ivTalkB.
     */
    public final LottieAnimationView lavTalkA;
    public final LottieAnimationView lavTalkB;
    public final LinearLayout llLanguageIn;
    public final LinearLayout llLanguageOut;
    public final LinearLayout llLanguageSelect;
    /**
     * The binding only keeps this RecyclerView and sets no adapter or layout manager on it.
     */
    public final RecyclerView rvConv;
    public final TextView tvLanguageA;
    public final TextView tvLanguageB;
    public final TextView tvLanguageIn;
    public final TextView tvLanguageOut;

    /**
     * Stores each view as given, in field order. Several parameters share a type, so a positional
     * swap still compiles but binds the wrong view.
     */
    public ConvTranslationBinding(ConstraintLayout rootView, ImageView ivBack, ImageView ivChange, ImageView ivClear, ImageView ivTalkA, ImageView ivTalkB, ImageView ivVoiceLevel, LottieAnimationView lavTalkA, LottieAnimationView lavTalkB, LinearLayout llLanguageIn, LinearLayout llLanguageOut, LinearLayout llLanguageSelect, RecyclerView rvConv, TextView tvLanguageA, TextView tvLanguageB, TextView tvLanguageIn, TextView tvLanguageOut) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivChange = ivChange;
        this.ivClear = ivClear;
        this.ivTalkA = ivTalkA;
        this.ivTalkB = ivTalkB;
        this.ivVoiceLevel = ivVoiceLevel;
        this.lavTalkA = lavTalkA;
        this.lavTalkB = lavTalkB;
        this.llLanguageIn = llLanguageIn;
        this.llLanguageOut = llLanguageOut;
        this.llLanguageSelect = llLanguageSelect;
        this.rvConv = rvConv;
        this.tvLanguageA = tvLanguageA;
        this.tvLanguageB = tvLanguageB;
        this.tvLanguageIn = tvLanguageIn;
        this.tvLanguageOut = tvLanguageOut;
    }

    /**
     * Narrows ViewBinding's View return to ConstraintLayout as a covariant override.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
