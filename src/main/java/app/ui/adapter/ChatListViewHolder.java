package app.ui.adapter;

import androidx.recyclerview.widget.w1_2;

import views.ChatRowBinding;

/**
 * Keeps the binding whose root is this holder's item view.
 */
public final class ChatListViewHolder extends w1_2 {
    public final ChatRowBinding binding;

    public ChatListViewHolder(ChatRowBinding binding2) {
        super(binding2.getRoot());
        this.binding = binding2;
    }
}
