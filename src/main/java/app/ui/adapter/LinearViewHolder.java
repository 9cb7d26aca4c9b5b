package app.ui.adapter;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.w1_2;

import androidx.appcompat.widget.q3_2;

/**
 * ViewHolder for a linear layout-based list item.
 */
public final class LinearViewHolder extends w1_2 {
    public final q3_2 binding;

    /**
     * Creates a new LinearViewHolder.
     *
     * @param binding the view binding for the item
     */
    public LinearViewHolder(q3_2 binding) {
        // binding.rootView must be a LinearLayout, or the cast throws ClassCastException during
        // construction.
        super(binding.b());
        this.binding = binding;
    }
}
