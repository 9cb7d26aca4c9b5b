/*
 * Relays playback events to RecordSummaryActivity. A prepared duration sets the seek bar's range
 * and the duration label. Positions go through the view model's progressLiveData rather than
 * straight to views. Completion shows position 0 and the play icon.
 */
package listener;

import com.selviro.ai.ui.RecordSummaryActivity;

/** Playback of the summary screen: duration, position (through progressLiveData), play icon. */
public final class PlayerListener {
    public final RecordSummaryActivity activity;

    public PlayerListener(RecordSummaryActivity activity) {
        this.activity = activity;
    }

    public void onPrepared(int durationMs) {
        // A zero or negative duration leaves the seek bar's max and the label unchanged.
        if (durationMs <= 0) return;
        activity.binding.sbProgress.setMax(durationMs);
        activity.binding.tvDuration.setText(app.util.AppUtils.formatTime(durationMs));
    }

    public void onProgress(int positionMs) {
        if (activity.viewModel != null && activity.viewModel.progressLiveData != null) {
            activity.viewModel.progressLiveData.setOrPostValue(positionMs);
        }
    }

    public void onPlayStateChanged(boolean playing) {
        activity.binding.ivPlayOrPause.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    public void onCompletion() {
        onProgress(0);
        onPlayStateChanged(false);
    }
}
