package app.ui.adapter;

import androidx.recyclerview.widget.w1_2;

import layouts.RowBinding;

public final class RowViewHolder extends w1_2 {
    public final RowBinding binding;

    public RowViewHolder(RowBinding binding) {
        // The binding's root becomes the item view; the binding stays held.
        super(binding.getRoot());
        this.binding = binding;
    }
}
