/*
 * Holds a speaker A conversation row's binding and uses its root as the item view, so the row's
 * views stay reachable each time it is rebound.
 */
package app.ui.adapter;

import databinding.ItemRowBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Conversation translation row of speaker A (item_trans_a).
 */
public final class ConvSpeakerAViewHolder extends RecyclerView.ViewHolder {
    public final ItemRowBinding binding;

    public ConvSpeakerAViewHolder(ItemRowBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
