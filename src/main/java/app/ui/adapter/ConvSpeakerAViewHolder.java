package app.ui.adapter;

import androidx.appcompat.widget.q3_2;
import androidx.recyclerview.widget.w1_2;

/**
 * Conversation translation row of speaker A (item_trans_a).
 */
public final class ConvSpeakerAViewHolder extends w1_2 {
    public final q3_2 binding;

    public ConvSpeakerAViewHolder(q3_2 binding) {
        super(binding.b());
        this.binding = binding;
    }
}
