/*
 * Holds a speaker A voice translation row's binding and uses its root as the item view, so the
 * row's views stay reachable when it is rebound.
 */
package app.ui.adapter;

import databinding.ItemRowBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Voice translation row of speaker A (item_trans_a).
 */
public final class VoiceSpeakerAViewHolder extends RecyclerView.ViewHolder {
    public final ItemRowBinding binding;

    public VoiceSpeakerAViewHolder(ItemRowBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
