package app.ui.adapter;

import androidx.appcompat.widget.q3_2;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Voice translation row of speaker A (item_trans_a).
 */
public final class VoiceSpeakerAViewHolder extends RecyclerView.ViewHolder {
    public final q3_2 binding;

    public VoiceSpeakerAViewHolder(q3_2 binding) {
        super(binding.b());
        this.binding = binding;
    }
}
