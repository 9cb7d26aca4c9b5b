package app.ui.adapter;

import androidx.appcompat.widget.q3_2;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the binding so callers can reach it after construction.
 */
public final class SimpleBindingViewHolder extends RecyclerView.ViewHolder {
    public final q3_2 binding;

    public SimpleBindingViewHolder(q3_2 binding) {
        super(binding.b());
        this.binding = binding;
    }
}
