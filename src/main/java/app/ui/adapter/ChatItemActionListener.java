/*
 * Click handler for one chat row. The action code chooses between speaking the row's translation
 * and stopping speech on the shared TtsManager held in TtsManagerHolder. The adapter's
 * itemListener is cast to VoiceTranslationFinishListener and only gates the work. When it is null,
 * every action is a no-op.
 */
package app.ui.adapter;

import android.view.View;

import com.selviro.ai.data.ChatListItem;

import app.speech.TtsManager;
import app.speech.TtsManagerHolder;
import app.ui.callback.ChatItemCallback;
import app.ui.callback.VoiceTranslationFinishListener;

/**
 * Helper to bridge item actions to a VoiceTranslation callback.
 */
public final class ChatItemActionListener implements View.OnClickListener {
    public final int action;
    public final ChatListAdapter host;
    public final ChatListItem item;

    public ChatItemActionListener(ChatListAdapter host, ChatListItem item, int action) {
        this.action = action;
        this.host = host;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // Actions 0 and 2 speak, while 1 and every other code stop. The cast throws
        // ClassCastException if itemListener holds a different type.
        switch (this.action) {
            case 0:
                {
                    VoiceTranslationFinishListener listener = (VoiceTranslationFinishListener) host.itemListener;
                    if (listener != null) {
                        TtsManager manager = TtsManagerHolder.manager;
                        // A ChatItemCallback wrapping the listener and this item is added on each
                        // click before speakIfIdle is called. speakIfIdle receives the translation
                        // text and the translation language from the item.
                        manager.addListener(new ChatItemCallback(listener, item, 1));
                        manager.speakIfIdle(item.getTrans(), item.getTransLang());
                    }
                    return;
                }
            case 1:
                // The item listener only gates the stop, which goes to the shared manager.
                if ((VoiceTranslationFinishListener) host.itemListener != null) {
                    TtsManagerHolder.manager.stop();
                }
                return;
            case 2:
                {
                    VoiceTranslationFinishListener listener = (VoiceTranslationFinishListener) host.itemListener;
                    if (listener != null) {
                        TtsManager manager = TtsManagerHolder.manager;
                        manager.addListener(new ChatItemCallback(listener, item, 1));
                        manager.speakIfIdle(item.getTrans(), item.getTransLang());
                    }
                    return;
                }
            default:
                if ((VoiceTranslationFinishListener) host.itemListener != null) {
                    TtsManagerHolder.manager.stop();
                }
                return;
        }
    }
}
