package app.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import rows.ItemLanguageBinding;

/**
 * Row of the language popup (item_language: flag and name).
 */
public final class LanguageViewHolder extends RecyclerView.ViewHolder {
    public final ItemLanguageBinding binding;

    public LanguageViewHolder(ItemLanguageBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
