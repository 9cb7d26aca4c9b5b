package app.ui.adapter;

import androidx.recyclerview.widget.w1_2;

import layouts.ItemAiRoleBinding;

public final class AiRoleViewHolder extends w1_2 {
    public final ItemAiRoleBinding binding;

    public AiRoleViewHolder(ItemAiRoleBinding binding) {
        // The binding's root becomes the item view; the binding stays held.
        super(binding.getRoot());
        this.binding = binding;
    }
}
