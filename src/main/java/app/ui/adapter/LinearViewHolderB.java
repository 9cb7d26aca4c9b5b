package app.ui.adapter;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.w1_2;

import app.widget.support.Dispatcher;

public final class LinearViewHolderB extends w1_2 {
    public final Dispatcher binding;

    public LinearViewHolderB(Dispatcher binding) {
        // binding.container must be a LinearLayout or the cast throws.
        super((LinearLayout) binding.primary);
        this.binding = binding;
    }
}
