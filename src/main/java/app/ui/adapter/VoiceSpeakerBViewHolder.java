package app.ui.adapter;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Voice translation row of speaker B (item_trans_b).
 */
public final class VoiceSpeakerBViewHolder extends RecyclerView.ViewHolder {
    public final com.google.android.material.datepicker.c_2 binding;

    public VoiceSpeakerBViewHolder(com.google.android.material.datepicker.c_2 binding) {
        // binding.a must be a ConstraintLayout, or the cast throws during construction.
        super((ConstraintLayout) binding.a);
        this.binding = binding;
    }
}
