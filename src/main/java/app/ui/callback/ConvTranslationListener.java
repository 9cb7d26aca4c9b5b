/*
 * Passes recorder chunks to the activity's current recognizer and volume levels to the UI thread.
 * On confirmation it wipes the saved conversation history. The recognizer reference is read fresh
 * for each chunk, because ConvTranslationTask replaces it on start and nulls it on stop.
 */
package app.ui.callback;

import com.iflytek.sparkchain.core.rtasr.RTASR;
import com.selviro.ai.ui.ConvTranslationActivity;
import com.selviro.aitrans.R;

import java.util.ArrayList;

import app.dialog2.ConfirmCallback;
import app.misc.AudioListener;
import app.misc.Prefs;
import app.user.ConvTransViewModel;
import util.Logger;

/**
 * Conversation translation: feeds recorder audio to the recognizer and answers the clear-history
 * confirmation.
 */
public final class ConvTranslationListener implements AudioListener, ConfirmCallback {
    public final ConvTranslationActivity activity;

    public ConvTranslationListener(ConvTranslationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAudioData(byte[] data) {
        // Read once into a local, so the null check and the write use the same instance even if
        // the field is cleared meanwhile.
        RTASR asr = activity.asr;
        // Empty chunks are dropped, and so are chunks that arrive while no recognizer exists.
        if (data.length != 0 && asr != null) asr.write(data);
    }

    @Override
    public final void onVolumeLevel(double level) {
        // Skipped once the binding is gone; kind 2 of VoiceLevelRunnable is the one used for this
        // screen.
        if (activity.binding != null) activity.runOnUiThread(new VoiceLevelRunnable(this, level, 2));
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onConfirm() {
        ConvTransViewModel vm = activity.viewModel;
        // Clears the persisted cache, the id index and the observed list, so the history is empty
        // now and stays empty after a restart.
        Prefs.getInstance().putString("conv_trans_cache", "");
        vm.itemsById.clear();
        vm.getLiveItems().setOrPostValue(new ArrayList<>());
        Logger.showToast(activity, activity.getString(R.string.delete_success));
    }

    @Override
    public final void onCancel() {
    }
}
