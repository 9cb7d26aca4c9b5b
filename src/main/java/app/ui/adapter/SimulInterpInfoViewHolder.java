package app.ui.adapter;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.w1_2;

import app.widget.support.Dispatcher;

public final class SimulInterpInfoViewHolder extends w1_2 {
    public final Dispatcher binding;

    public SimulInterpInfoViewHolder(Dispatcher binding) {
        // binding.primary must be a LinearLayout or the cast throws.
        super((LinearLayout) binding.primary);
        this.binding = binding;
    }
}
