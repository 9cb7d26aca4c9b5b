package app.ui.adapter;

import androidx.recyclerview.widget.w1_2;

import views.WheelPickerBinding;

/**
 * Keeps the binding whose root is this holder's item view.
 */
public final class ChatListViewHolder extends w1_2 {
    public final WheelPickerBinding binding;

    public ChatListViewHolder(WheelPickerBinding binding2) {
        super(binding2.getRoot());
        this.binding = binding2;
    }
}
