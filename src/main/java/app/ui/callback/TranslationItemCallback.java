/*
 * Ties one chat item's playing flag to text-to-speech playback. The flag is set when speech starts
 * and cleared when it stops, and on stop this listener also removes itself from the shared
 * TtsManager so it does not stay registered after its item ends.
 */
package app.ui.callback;

import app.speech.TtsListener;
import app.speech.TtsManager;
import app.speech.TtsManagerHolder;
import com.selviro.ai.data.ChatListItem;

public final class TranslationItemCallback implements TtsListener {
    public final VoiceRtAsrCallbacks activity;
    public final ChatListItem item;

    public TranslationItemCallback(VoiceRtAsrCallbacks activity, ChatListItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onStarted() {
        activity.activity.viewModel.setPlaying(item.getId(), true);
    }

    @Override
    public void onStopped() {
        TtsManager manager = TtsManagerHolder.manager;
        manager.removeListener(this);

        activity.activity.viewModel.setPlaying(item.getId(), false);
    }
}
