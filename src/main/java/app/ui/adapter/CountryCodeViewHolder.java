package app.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import binding.ItemCountryCodeBinding;

/**
 * ViewHolder for a country code list item.
 */
public final class CountryCodeViewHolder extends RecyclerView.ViewHolder {
    public final ItemCountryCodeBinding binding;

    /**
     * Creates a new CountryCodeViewHolder.
     *
     * @param binding the view binding for the item
     */
    public CountryCodeViewHolder(ItemCountryCodeBinding binding) {
        // The binding's root goes to the superclass, and the binding stays reachable through the
        // field.
        super(binding.getRoot());
        this.binding = binding;
    }
}
