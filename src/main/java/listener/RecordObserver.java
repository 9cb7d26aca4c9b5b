/*
 * Mirrors recording LiveData onto RecordActivity, with kind choosing which value an instance
 * handles. Transcript lists fill the adapter, toggle the empty placeholder and jump to the last
 * line. Elapsed milliseconds are formatted into the timer. Voice level in dB sets the level icon's
 * opacity. State changes pass to showState, which sets the message, control button and level icon
 * for each state, and on SAVED hands over to RecordSummaryActivity.
 */
package listener;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Observer;

import app.util.AppUtils;
import com.selviro.ai.ui.RecordActivity;
import com.selviro.ai.ui.RecordSummaryActivity;
import com.selviro.aitrans.R;

import java.util.List;

import record.RecordRepository;
import util.Logger;

/**
 * Recording screen observers: 0 transcript lines, 1 state (a saved recording opens its summary
 * screen), 2 elapsed ms, 3 voice level (dB, shown as the level icon's opacity).
 */
public final class RecordObserver implements Observer<Object> {
    public final RecordActivity activity;
    public final int kind;

    public RecordObserver(RecordActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onChanged(Object value) {
        RecordActivity a = activity;
        switch (kind) {
            case 0: {
                List<?> lines = (List<?>) value;
                a.adapter.setList(lines);
                a.binding.llNoRecord.setVisibility(lines == null || lines.isEmpty() ? View.VISIBLE : View.GONE);
                if (lines != null && !lines.isEmpty()) a.binding.rvContent.scrollToPosition(lines.size() - 1);
                return;
            }
            case 1:
                showState(a, (Integer) value);
                return;
            case 2:
                a.binding.tvRecordTime.setText(AppUtils.formatTime((Long) value));
                return;
            default: {
                double db = value == null ? 0 : (Double) value;
                // The level maps 30 dB or less to alpha 0.3 and 80 dB or more to 1.0, linearly in
                // between: 55 dB gives (55-30)/50 = 0.5, so 0.3 + 0.35 = 0.65.
                a.binding.ivVoiceLevel.setAlpha((float) (0.3 + 0.7 * Math.max(0, Math.min(1, (db - 30) / 50))));
            }
        }
    }

    private static void showState(RecordActivity a, int state) {
        switch (state) {
            case RecordRepository.RECORDING:
                a.binding.tvRecordMsg.setText(R.string.record_recording);
                a.binding.ivControl.setImageResource(R.drawable.record_ic_pause);
                a.binding.tvControl.setText(R.string.record_pause);
                a.binding.ivVoiceLevel.setVisibility(View.VISIBLE);
                return;
            case RecordRepository.PAUSED:
                RecordActivity.showPaused(a);
                a.binding.ivVoiceLevel.setVisibility(View.INVISIBLE);
                return;
            case RecordRepository.SAVED: {
                a.loadingDialog.dismissSafely(true, false);
                // The saved id is read from the repository and kept on the activity before the
                // summary screen is opened with it as extra "id".
                a.recordId = a.viewModel.repository.savedId;
                Logger.showToast(a, a.getString(R.string.saved));
                if (!a.isFinishing()) {
                    a.startActivity(new Intent(a, RecordSummaryActivity.class).putExtra("id", a.recordId));
                    a.finish();
                }
                return;
            }
            case RecordRepository.SAVING:
                // SAVING leaves the screen as is, and the loading dialog shown by the save click
                // stays up until SAVED or FAILED arrives.
                return;
            default:
                // Only FAILED dismisses the dialog and toasts; any other unmatched state just
                // resets the controls to the start look.
                if (state == RecordRepository.FAILED) {
                    a.loadingDialog.dismissSafely(true, false);
                    Logger.showToast(a, a.getString(R.string.record_save_failed));
                }
                a.binding.tvRecordMsg.setText(R.string.record_recording);
                a.binding.ivControl.setImageResource(R.drawable.ai_ic_record);
                a.binding.tvControl.setText(R.string.record_start);
                a.binding.ivVoiceLevel.setVisibility(View.INVISIBLE);
        }
    }
}
