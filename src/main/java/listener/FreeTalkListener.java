/*
 * Sits between the free talk screen and the shared TTS manager. playTrans records the row and
 * registers this listener, and onStarted and onStopped flip that row's playing flag in the view
 * model. The same object also answers the leave-confirmation dialog.
 */
package listener;

import com.selviro.ai.data.ChatListItem;
import com.selviro.ai.ui.FreeTalkActivity;

import app.dialog2.ConfirmCallback;
import app.speech.TtsListener;
import app.speech.TtsManager;
import app.speech.TtsManagerHolder;

/**
 * Free talk: confirms leaving while talk is on, and plays a row's translation (marking the row
 * playing meanwhile).
 */
public final class FreeTalkListener implements ConfirmCallback, TtsListener {
    public final FreeTalkActivity activity;
    public ChatListItem playingItem;

    public FreeTalkListener(FreeTalkActivity activity) {
        this.activity = activity;
    }

    public final void playTrans(ChatListItem item) {
        TtsManager manager = TtsManagerHolder.manager;
        // Only one playback at a time: a tap while the manager is playing is ignored and
        // playingItem stays unchanged.
        if (manager.playing) return;
        playingItem = item;
        // Registered for each playback and removed again in onStopped, so stop events from later,
        // unrelated speech do not reach this listener.
        manager.addListener(this);
        manager.speakIfIdle(item.getTrans(), item.getTransLang());
    }

    @Override
    public final void onStarted() {
        if (playingItem != null) activity.viewModel.setPlaying(playingItem.getId(), true);
    }

    @Override
    public final void onStopped() {
        TtsManagerHolder.manager.removeListener(this);
        if (playingItem != null) activity.viewModel.setPlaying(playingItem.getId(), false);
        playingItem = null;
    }

    @Override
    public final void onConfirm() {
        // Talk is stopped before the screen finishes.
        activity.viewModel.stop();
        activity.finish();
    }

    @Override
    public final void onCancel() {
    }
}
