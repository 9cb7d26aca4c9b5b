package app.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import views.ChatRowBinding;

/**
 * AI drawing row of the user's prompt (item_ai_chat_a).
 */
public final class DrawPromptViewHolder extends RecyclerView.ViewHolder {
    public final ChatRowBinding binding;

    public DrawPromptViewHolder(ChatRowBinding binding2) {
        super(binding2.getRoot());
        this.binding = binding2;
    }
}
