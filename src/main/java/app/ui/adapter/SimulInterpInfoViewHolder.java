package app.ui.adapter;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.support.Dispatcher;

public final class SimulInterpInfoViewHolder extends RecyclerView.ViewHolder {
    public final Dispatcher binding;

    public SimulInterpInfoViewHolder(Dispatcher binding) {
        // binding.primary must be a LinearLayout or the cast throws.
        super((LinearLayout) binding.primary);
        this.binding = binding;
    }
}
