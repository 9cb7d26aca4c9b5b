package app.ui.callback;

import com.selviro.ai.data.ChatListItem;

import app.speech.TtsListener;
import app.speech.TtsManagerHolder;

/**
 * Marks a voice translation row as playing while TTS reads it; kind 1 is the only kind made.
 */
public final class ChatItemCallback implements TtsListener {
    public final VoiceTranslationFinishListener listener;
    public final ChatListItem item;
    public final int kind;

    public ChatItemCallback(VoiceTranslationFinishListener listener, ChatListItem item, int kind) {
        this.listener = listener;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final void onStarted() {
        listener.activity.viewModel.setPlaying(item.getId(), true);
    }

    @Override
    public final void onStopped() {
        TtsManagerHolder.manager.removeListener(this);
        listener.activity.viewModel.setPlaying(item.getId(), false);
    }
}
