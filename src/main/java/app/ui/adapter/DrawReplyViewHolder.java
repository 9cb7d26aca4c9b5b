package app.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import views.ChatRowBinding;

/**
 * AI drawing row of a reply (item_ai_chat_image_b): the picture, or the error text.
 */
public final class DrawReplyViewHolder extends RecyclerView.ViewHolder {
    public final ChatRowBinding binding;

    public DrawReplyViewHolder(ChatRowBinding binding2) {
        super(binding2.getRoot());
        this.binding = binding2;
    }
}
