package app.ui.adapter;

import androidx.recyclerview.widget.w1_2;

import views.ChatRowBinding;

/**
 * Keeps the binding whose root is this holder's item view.
 */
public final class ChatItemViewHolder extends w1_2 {
    public final ChatRowBinding binding;

    public ChatItemViewHolder(ChatRowBinding binding2) {
        super(binding2.getRoot());
        this.binding = binding2;
    }
}
