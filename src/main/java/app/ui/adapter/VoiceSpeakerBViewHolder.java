/*
 * Holds the speaker-B translation row's binding. Its root is cast to ConstraintLayout for the item
 * view, so a different root type throws on construction.
 */
package app.ui.adapter;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Voice translation row of speaker B (item_trans_b).
 */
public final class VoiceSpeakerBViewHolder extends RecyclerView.ViewHolder {
    public final databinding.ItemTransBBinding binding;

    public VoiceSpeakerBViewHolder(databinding.ItemTransBBinding binding) {
        super((ConstraintLayout) binding.root);
        this.binding = binding;
    }
}
