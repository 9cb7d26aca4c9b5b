package app.ui.adapter;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.w1_2;

/**
 * ViewHolder for a RecyclerView item with a ConstraintLayout root.
 */
public final class ConstraintViewHolder extends w1_2 {
    /**
     * The binding is kept so its views stay reachable after construction.
     */
    public final com.google.android.material.datepicker.c_2 binding;

    /**
     * Creates a new ConstraintViewHolder.
     *
     * @param binding the view binding for the item
     */
    public ConstraintViewHolder(com.google.android.material.datepicker.c_2 binding) {
        // binding.a must be a ConstraintLayout, or the cast throws during construction.
        super((ConstraintLayout) binding.a);
        this.binding = binding;
    }
}
