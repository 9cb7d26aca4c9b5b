/*
 * Keeps an ItemAiRoleBinding and uses its root view as the RecyclerView item, so bind code reaches
 * child views through the binding.
 */
package app.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import layouts.ItemAiRoleBinding;

public final class AiRoleViewHolder extends RecyclerView.ViewHolder {
    public final ItemAiRoleBinding binding;

    public AiRoleViewHolder(ItemAiRoleBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
