package widget;

import android.widget.SeekBar;

import app.util.AppUtils;
import com.selviro.ai.ui.RecordSummaryActivity;

/** Playback seek bar of the summary screen (kind 1): dragging shows the time, releasing seeks there. */
public final class ProgressListener implements SeekBar.OnSeekBarChangeListener {
    public final int kind;
    public final RecordSummaryActivity activity;

    public ProgressListener(int kind, RecordSummaryActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) activity.binding.tvNowDuration.setText(AppUtils.formatTime(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.audioPlayer.seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.audioPlayer.seeking = false;
        activity.audioPlayer.seekTo(seekBar.getProgress());
    }
}
