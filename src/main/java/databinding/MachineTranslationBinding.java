/*
 * Holds the machine translation screen's thirteen views: an input EditText, five image views, two
 * language rows, four text views and the root. The constructor sets each field once, and getRoot
 * returns the root ConstraintLayout.
 */
package databinding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** ViewBinding of layout activity_machine_translation. */
public final class MachineTranslationBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    /**
     * The one editable field; tvOutput and tvTranslation are plain TextView.
     */
    public final EditText etInputText;
    public final ImageView ivBack;
    public final ImageView ivChange;
    public final ImageView ivClear;
    public final ImageView ivCopy;
    public final ImageView ivPlay;
    /**
     * Two language rows, paired by name with tvLanguageIn and tvLanguageOut.
     */
    public final LinearLayout llLanguageIn;
    public final LinearLayout llLanguageOut;
    public final TextView tvLanguageIn;
    public final TextView tvLanguageOut;
    public final TextView tvOutput;
    public final TextView tvTranslation;

    /**
     * Stores the thirteen parameters in field order. The five ImageView parameters share a type,
     * so swapping two of them still compiles but binds the wrong view.
     */
    public MachineTranslationBinding(ConstraintLayout rootView, EditText etInputText, ImageView ivBack, ImageView ivChange, ImageView ivClear, ImageView ivCopy, ImageView ivPlay, LinearLayout llLanguageIn, LinearLayout llLanguageOut, TextView tvLanguageIn, TextView tvLanguageOut, TextView tvOutput, TextView tvTranslation) {
        this.rootView = rootView;
        this.etInputText = etInputText;
        this.ivBack = ivBack;
        this.ivChange = ivChange;
        this.ivClear = ivClear;
        this.ivCopy = ivCopy;
        this.ivPlay = ivPlay;
        this.llLanguageIn = llLanguageIn;
        this.llLanguageOut = llLanguageOut;
        this.tvLanguageIn = tvLanguageIn;
        this.tvLanguageOut = tvLanguageOut;
        this.tvOutput = tvOutput;
        this.tvTranslation = tvTranslation;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
