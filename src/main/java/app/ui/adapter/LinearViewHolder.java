package app.ui.adapter;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.w1_2;

import binding.ItemViewBinding;

/**
 * ViewHolder for a linear layout-based list item.
 */
public final class LinearViewHolder extends w1_2 {
    public final ItemViewBinding binding;

    /**
     * Creates a new LinearViewHolder.
     *
     * @param binding the view binding for the item
     */
    public LinearViewHolder(ItemViewBinding binding) {
        // binding.rootView must be a LinearLayout, or the cast throws ClassCastException during
        // construction.
        super((LinearLayout) binding.rootView);
        this.binding = binding;
    }
}
