/*
 * Serves the voice translation screen both as a confirm-dialog callback and as an audio listener.
 * Confirming clears the saved history in Prefs, the view model's item map and its live list. Audio
 * buffers go to the running RTASR session, and volume levels go to the UI thread. The start, stop
 * and cancel callbacks do nothing.
 */
package app.ui.callback;

import app.dialog2.ConfirmCallback;
import app.misc.AudioListener;
import app.misc.Prefs;
import app.user.ChatTranslationViewModel;
import com.iflytek.sparkchain.core.rtasr.RTASR;
import com.selviro.ai.ui.VoiceTranslationActivity;
import com.selviro.aitrans.R;
import java.util.ArrayList;
import util.Logger;

public final class VoiceTranslationListener implements AudioListener, ConfirmCallback {
    public final VoiceTranslationActivity activity;

    public VoiceTranslationListener(VoiceTranslationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onConfirm() {
        final VoiceTranslationActivity self = activity;
        ChatTranslationViewModel vm = self.viewModel;
        Prefs.getInstance().putString("voice_trans_cache", "");
        vm.itemsById.clear();
        vm.liveItems.setOrPostValue(new ArrayList<>());
        Logger.showToast(self, self.getString(R.string.delete_success));
    }

    @Override
    public final void onAudioData(byte[] data) {
        // Empty buffers are skipped. While rtasr is null, as it is after a stop, audio is dropped.
        if (data.length == 0) {
            return;
        }
        final VoiceTranslationActivity self = activity;
        final RTASR rtasr = self.rtasr;
        if (rtasr != null) {
            rtasr.write(data);
        }
    }

    @Override
    public final void onVolumeLevel(double level) {
        final VoiceTranslationActivity self = activity;
        // A null binding drops the level before anything is posted to the UI thread.
        if (self.binding == null) {
            return;
        }
        final Runnable task = new VoiceLevelRunnable(this, level, 1);
        self.runOnUiThread(task);
    }

    @Override
    public final void onStop() {
    }
}
