package app.ui.adapter;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.w1_2;

import views.WheelPickerBinding;

public final class LinearViewHolderC extends w1_2 {
    public final WheelPickerBinding binding;

    public LinearViewHolderC(WheelPickerBinding binding) {
        // binding.rootLayout must be a LinearLayout or the cast throws.
        super((LinearLayout) binding.root);
        this.binding = binding;
    }
}
