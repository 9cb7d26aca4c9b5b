package app.ui.adapter;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.w1_2;

public final class ConstraintViewHolderB extends w1_2 {
    public final com.google.android.material.datepicker.c_2 binding;

    public ConstraintViewHolderB(com.google.android.material.datepicker.c_2 binding) {
        // binding.a must be a ConstraintLayout, or the cast throws during construction.
        super((ConstraintLayout) binding.a);
        this.binding = binding;
    }
}
