/*
 * Holds typed references to the simul interp layout's views, stored exactly as given, and returns
 * its ConstraintLayout root from getRoot. The constructor takes seventeen views in order. Several
 * share a type, so mixing up two ImageViews, TextViews or LinearLayouts compiles yet binds the
 * wrong view.
 */
package app.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;

/** ViewBinding of layout activity_simul_interp. */
public final class SimulInterpBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView ivAutoPlay;
    public final ImageView ivBack;
    public final ImageView ivChange;
    /**
     * ivList is a TextView, not an ImageView, despite its prefix.
     */
    public final TextView ivList;
    public final ImageView ivRecordStart;
    public final ImageView ivSave;
    /**
     * A LottieAnimationView, which plays a Lottie animation rather than showing a fixed image.
     */
    public final LottieAnimationView lavRecordEnd;
    public final LinearLayout llLanguageIn;
    public final LinearLayout llLanguageOut;
    public final LinearLayout llLanguageSelect;
    public final RecyclerView rvContent;
    public final TextView tvLanguageIn;
    public final TextView tvLanguageOut;
    public final TextView tvRecordMsg;
    public final TextView tvRecordTime;
    public final TextView tvTip;

    public SimulInterpBinding(ConstraintLayout rootView, ImageView ivAutoPlay, ImageView ivBack, ImageView ivChange, TextView ivList, ImageView ivRecordStart, ImageView ivSave, LottieAnimationView lavRecordEnd, LinearLayout llLanguageIn, LinearLayout llLanguageOut, LinearLayout llLanguageSelect, RecyclerView rvContent, TextView tvLanguageIn, TextView tvLanguageOut, TextView tvRecordMsg, TextView tvRecordTime, TextView tvTip) {
        this.rootView = rootView;
        this.ivAutoPlay = ivAutoPlay;
        this.ivBack = ivBack;
        this.ivChange = ivChange;
        this.ivList = ivList;
        this.ivRecordStart = ivRecordStart;
        this.ivSave = ivSave;
        this.lavRecordEnd = lavRecordEnd;
        this.llLanguageIn = llLanguageIn;
        this.llLanguageOut = llLanguageOut;
        this.llLanguageSelect = llLanguageSelect;
        this.rvContent = rvContent;
        this.tvLanguageIn = tvLanguageIn;
        this.tvLanguageOut = tvLanguageOut;
        this.tvRecordMsg = tvRecordMsg;
        this.tvRecordTime = tvRecordTime;
        this.tvTip = tvTip;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
