/*
 * Holds the voice translation screen's views as final fields set by the constructor, and getRoot
 * returns the root. Most field names and types match ConvTranslationBinding.
 */
package databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** ViewBinding of layout activity_voice_translation. */
public final class VoiceTranslationBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView ivBack;
    public final ImageView ivChange;
    public final ImageView ivClear;
    public final ImageView ivVoiceLevel;
    public final LinearLayout llLanguageIn;
    public final LinearLayout llLanguageOut;
    public final LinearLayout llLanguageSelect;
    /**
     * llNoRecord and llTalk are the two rows this binding has beyond those it shares by name with
     * ConvTranslationBinding.
     */
    public final LinearLayout llNoRecord;
    public final LinearLayout llTalk;
    public final RecyclerView rvConv;
    public final TextView tvLanguageIn;
    public final TextView tvLanguageOut;

    /**
     * Twelve views plus the root, stored in field order. The five LinearLayout parameters share a
     * type, so a positional swap still compiles.
     */
    public VoiceTranslationBinding(ConstraintLayout rootView, ImageView ivBack, ImageView ivChange, ImageView ivClear, ImageView ivVoiceLevel, LinearLayout llLanguageIn, LinearLayout llLanguageOut, LinearLayout llLanguageSelect, LinearLayout llNoRecord, LinearLayout llTalk, RecyclerView rvConv, TextView tvLanguageIn, TextView tvLanguageOut) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.ivChange = ivChange;
        this.ivClear = ivClear;
        this.ivVoiceLevel = ivVoiceLevel;
        this.llLanguageIn = llLanguageIn;
        this.llLanguageOut = llLanguageOut;
        this.llLanguageSelect = llLanguageSelect;
        this.llNoRecord = llNoRecord;
        this.llTalk = llTalk;
        this.rvConv = rvConv;
        this.tvLanguageIn = tvLanguageIn;
        this.tvLanguageOut = tvLanguageOut;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
