/*
 * Click handler for one conversation-translation row. Actions 0 and 2 pass the row's item to the
 * adapter's ConvTranslationCallbacks through playTrans. Action 1 and any other code stop the
 * shared TtsManager. Each branch does nothing while the adapter's itemListener is null.
 */
package app.ui.adapter;

import android.view.View;

import com.selviro.ai.data.ChatListItem;

import app.speech.TtsManagerHolder;
import app.ui.callback.ConvTranslationCallbacks;

public final class ConvChatItemClickListener implements View.OnClickListener {
    public final int action;
    public final ChatListAdapter host;
    public final ChatListItem item;

    public ConvChatItemClickListener(ChatListAdapter host, ChatListItem item, int action) {
        this.action = action;
        this.host = host;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // The cast of itemListener throws if it holds something other than
        // ConvTranslationCallbacks, even on the stop branches, which use it only as a null check.
        switch (this.action) {
            case 0:
                {
                    // The host's item listener may be null; the click then does nothing.
                    ConvTranslationCallbacks callbacks = (ConvTranslationCallbacks) host.itemListener;
                    if (callbacks != null) {
                        callbacks.playTrans(item);
                    }
                    return;
                }
            case 1:
                if ((ConvTranslationCallbacks) host.itemListener != null) {
                    // Stopping goes to the shared manager in TtsManagerHolder, not to the
                    // callbacks, so it halts whatever that manager is speaking.
                    TtsManagerHolder.manager.stop();
                }
                return;
            case 2:
                {
                    ConvTranslationCallbacks callbacks = (ConvTranslationCallbacks) host.itemListener;
                    if (callbacks != null) {
                        callbacks.playTrans(item);
                    }
                    return;
                }
            default:
                if ((ConvTranslationCallbacks) host.itemListener != null) {
                    TtsManagerHolder.manager.stop();
                }
                return;
        }
    }
}
