package app.ui.adapter;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import views.ChatRowBinding;

public final class SimulInterpItemViewHolder extends RecyclerView.ViewHolder {
    public final ChatRowBinding binding;

    public SimulInterpItemViewHolder(ChatRowBinding binding) {
        // binding.root must be a LinearLayout or the cast throws.
        super((LinearLayout) binding.root);
        this.binding = binding;
    }
}
