/*
 * Click listener built for each bound AI text chat row with an action code; on click it hands the
 * owning adapter's itemListener, read at that moment, to CallbackHelper.invoke.
 */
package app.ui.adapter;

import android.view.View;

import com.selviro.ai.data.AIChatListItem;

import helpers.CallbackHelper;

public final class ItemActionListener implements View.OnClickListener {
    public final ChatListAdapter adapter;
    /**
     * 0 for reply rows, 1 for prompt rows, as passed by ChatListAdapter.
     */
    public final int mode;

    public ItemActionListener(ChatListAdapter adapter, AIChatListItem item, int mode) {
        this.mode = mode;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Both modes handle the adapter's current item listener.
        switch (mode) {
            case 0:
                CallbackHelper.invoke(adapter.itemListener);
                break;
            default: {
                CallbackHelper.invoke(adapter.itemListener);
            }
            break;
        }
    }
}
