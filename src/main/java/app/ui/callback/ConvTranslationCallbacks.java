/*
 * Plays one conversation row's translation through the shared TTS manager and marks that row as
 * playing between the manager's start and stop notices. It also answers the leave-screen
 * confirmation. playingItem is the state that playTrans hands to the listener callbacks.
 */
package app.ui.callback;

import com.selviro.ai.data.ChatListItem;
import com.selviro.ai.ui.ConvTranslationActivity;

import app.dialog2.ConfirmCallback;
import app.speech.TtsListener;
import app.speech.TtsManager;
import app.speech.TtsManagerHolder;

/**
 * Conversation translation rows: plays a row's translation and marks it playing meanwhile; also
 * confirms leaving the screen while a speaker is talking.
 */
public final class ConvTranslationCallbacks implements ConfirmCallback, TtsListener {
    public final ConvTranslationActivity activity;
    public ChatListItem playingItem;

    public ConvTranslationCallbacks(ConvTranslationActivity activity) {
        this.activity = activity;
    }

    public final void playTrans(ChatListItem item) {
        TtsManager manager = TtsManagerHolder.manager;
        // A playback already in progress wins, and the new request is dropped rather than queued.
        if (manager.playing) return;
        playingItem = item;
        manager.addListener(this);
        manager.speakIfIdle(item.getTrans(), item.getTransLang());
    }

    @Override
    public final void onStarted() {
        if (playingItem != null) activity.viewModel.setPlaying(playingItem.getId(), true);
    }

    @Override
    public final void onStopped() {
        // The listener is added for each playback and removed here, so each playTrans registers it
        // only once.
        TtsManagerHolder.manager.removeListener(this);
        if (playingItem != null) activity.viewModel.setPlaying(playingItem.getId(), false);
        // Cleared so a stray start notice afterwards marks no row.
        playingItem = null;
    }

    @Override
    public final void onConfirm() {
        activity.stopRecording();
        activity.finish();
    }

    @Override
    public final void onCancel() {
    }
}
