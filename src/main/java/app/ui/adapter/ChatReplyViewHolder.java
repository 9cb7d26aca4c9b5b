/*
 * Holds the binding for AI text chat replies, row type 2 in mode 1, exposing its role icon and
 * tv_src text to onBindViewHolder.
 */
package app.ui.adapter;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import storage.ItemAiChatBBinding;

public final class ChatReplyViewHolder extends RecyclerView.ViewHolder {
    public final ItemAiChatBBinding binding;

    public ChatReplyViewHolder(ItemAiChatBBinding binding) {
        super((ConstraintLayout) binding.root);
        this.binding = binding;
    }
}
