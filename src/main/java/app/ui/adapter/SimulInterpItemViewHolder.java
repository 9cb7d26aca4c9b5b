package app.ui.adapter;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.w1_2;

import views.ChatRowBinding;

public final class SimulInterpItemViewHolder extends w1_2 {
    public final ChatRowBinding binding;

    public SimulInterpItemViewHolder(ChatRowBinding binding) {
        // binding.root must be a LinearLayout or the cast throws.
        super((LinearLayout) binding.root);
        this.binding = binding;
    }
}
