package app.ui.adapter;

import android.view.View;

import com.selviro.ai.data.AIChatListItem;

import app.ui.callback.DrawLlmCallbacks;

public final class ChatItemClickListener implements View.OnClickListener {
    public final int action;
    public final AIChatListItem item;
    public final ChatListAdapter adapter;

    public ChatItemClickListener(ChatListAdapter adapter, AIChatListItem item, int action) {
        this.action = action;
        this.adapter = adapter;
        this.item = item;
    }

    /**
     * Both actions open the image; without a listener the click does nothing.
     */
    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ChatListAdapter owner = this.adapter;
                AIChatListItem data = this.item;
                // itemListener must be a DrawLlmCallbacks, otherwise the cast throws.
                DrawLlmCallbacks listener = (DrawLlmCallbacks) owner.itemListener;
                if (listener != null) {
                    listener.openImage(data);
                    return;
                }
                return;
            default:
                ChatListAdapter owner2 = this.adapter;
                AIChatListItem data2 = this.item;
                DrawLlmCallbacks listener2 = (DrawLlmCallbacks) owner2.itemListener;
                if (listener2 != null) {
                    listener2.openImage(data2);
                    return;
                }
                return;
        }
    }
}
