/*
 * Click handler that passes a tap on a drawing-chat row to the adapter's listener by calling
 * openImage with the row's item.
 */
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

    @Override
    public final void onClick(View view) {
        // Every action value takes the same path: the adapter's itemListener is cast to
        // DrawLlmCallbacks and given the item when it is not null; with no listener the tap does
        // nothing.
        switch (this.action) {
            case 0:
                DrawLlmCallbacks listener = (DrawLlmCallbacks) adapter.itemListener;
                if (listener != null) {
                    listener.openImage(item);
                    return;
                }
                return;
            default:
                DrawLlmCallbacks listener2 = (DrawLlmCallbacks) adapter.itemListener;
                if (listener2 != null) {
                    listener2.openImage(item);
                    return;
                }
                return;
        }
    }
}
