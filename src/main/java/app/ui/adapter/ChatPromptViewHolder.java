package app.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import views.ChatRowBinding;

/**
 * AI chat row of the user's message (item_ai_chat_a): mode 1 rows whose role is not 1.
 */
public final class ChatPromptViewHolder extends RecyclerView.ViewHolder {
    public final ChatRowBinding binding;

    public ChatPromptViewHolder(ChatRowBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
