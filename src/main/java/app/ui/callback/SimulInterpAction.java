/*
 * Handles the three throttled buttons of SimulInterpActivity. Mode 0 toggles recording, mode 1
 * stops and saves the session, and any other mode toggles automatic speech of translations. The
 * recording and speakerOn fields it changes are also cleared or read by RtAsrResultCallback.
 */
package app.ui.callback;

import android.os.SystemClock;

import app.misc.ClickThrottleListener;
import app.speech.AsrManagerHolder;
import app.speech.TtsManagerHolder;
import app.util.AppUtils;
import util.Logger;
import com.selviro.ai.ui.SimulInterpActivity;
import com.selviro.aitrans.R;

 public final class SimulInterpAction extends ClickThrottleListener {
	public final int mode;
	public final SimulInterpActivity activity;

	public SimulInterpAction(SimulInterpActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public final void performClick() {
		switch (this.mode) {
			// Any playing speech is stopped first; a tap while recording only stops recognition
			// and the timer.
			case 0:
				TtsManagerHolder.manager.stop();
				if (this.activity.recording) {
					this.activity.recording = false;
					this.activity.cancelTimer();
					this.activity.stopAsr();
					return;
				}
				// Removing before posting leaves at most one pending timerTask on mainHandler.
				this.activity.mainHandler.removeCallbacks(this.activity.timerTask);
				this.activity.mainHandler.post(this.activity.timerTask);
				this.activity.runOnUiThread(new SimulInterpStartTask(this.activity, 2));
				// startTime is set only on the first start after a save, so pausing and resuming
				// keep the original start.
				if (this.activity.startTime == 0) {
					this.activity.startTime = System.currentTimeMillis();
				}
				// Recognition is only restarted when at least a second has passed since the last time
				if (SystemClock.elapsedRealtime() - this.activity.lastStopTime >= 1000L) {
					Logger.debug(this.activity.tag, "startASR");
					AsrManagerHolder.INSTANCE.start();
					this.activity.asrHandler.post(new SimulInterpStartTask(this.activity, 1));
				}
				return;
			case 1:
				TtsManagerHolder.manager.stop();
				if (this.activity.recording) {
					this.activity.recording = false;
					this.activity.cancelTimer();
					this.activity.stopAsr();
				}
				this.activity.viewModel.reportStats();
				Logger.showToast(this.activity, this.activity.getString(R.string.saved));
				// Resetting startTime to 0 lets the next start take a new time, and the label goes
				// back to formatTime(0).
				this.activity.startTime = 0;
				this.activity.binding.tvRecordTime.setText(AppUtils.formatTime(0L));
				return;
			default:
				this.activity.speakerOn = !this.activity.speakerOn;
				this.activity.binding.ivAutoPlay.setImageResource(this.activity.speakerOn ? R.drawable.ai_ic_speaker_selected : R.drawable.ai_ic_speaker_mute);
				if (this.activity.speakerOn) {
					Logger.showToast(this.activity, this.activity.getString(R.string.automatic_broadcast_on));
					return;
				}
				// Turning the speaker off also cuts off speech already playing.
				TtsManagerHolder.manager.stop();
				Logger.showToast(this.activity, this.activity.getString(R.string.automatic_broadcast_off));
				return;
		}
	}
}
