package app.ui.adapter;

import androidx.recyclerview.widget.w1_2;

import rows.ItemLanguageBinding;

/**
 * Row of the language popup (item_language: flag and name).
 */
public final class LanguageViewHolder extends w1_2 {
    public final ItemLanguageBinding binding;

    public LanguageViewHolder(ItemLanguageBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
