/*
 * Wraps an ItemRowBinding, using its root as the RecyclerView item view and keeping the binding
 * for bind code.
 */
package app.ui.adapter;

import databinding.ItemRowBinding;
import androidx.recyclerview.widget.RecyclerView;

public final class SimpleBindingViewHolder extends RecyclerView.ViewHolder {
    public final ItemRowBinding binding;

    public SimpleBindingViewHolder(ItemRowBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
