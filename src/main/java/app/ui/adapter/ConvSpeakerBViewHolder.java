package app.ui.adapter;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Conversation translation row of speaker B (item_trans_b).
 */
public final class ConvSpeakerBViewHolder extends RecyclerView.ViewHolder {
    /**
     * The binding is kept so its views stay reachable after construction.
     */
    public final databinding.ItemTransBBinding binding;

    /**
     * Creates a new ConvSpeakerBViewHolder.
     *
     * @param binding the view binding for the item
     */
    public ConvSpeakerBViewHolder(databinding.ItemTransBBinding binding) {
        // binding.a must be a ConstraintLayout, or the cast throws during construction.
        super((ConstraintLayout) binding.root);
        this.binding = binding;
    }
}
