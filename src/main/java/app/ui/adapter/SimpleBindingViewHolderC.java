package app.ui.adapter;

import androidx.appcompat.widget.q3_2;
import androidx.recyclerview.widget.w1_2;

/**
 * Keeps the binding so callers can reach it after construction.
 */
public final class SimpleBindingViewHolderC extends w1_2 {
    public final q3_2 binding;

    public SimpleBindingViewHolderC(q3_2 binding) {
        super(binding.b());
        this.binding = binding;
    }
}
