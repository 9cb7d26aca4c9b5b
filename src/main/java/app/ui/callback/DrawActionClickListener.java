/*
 * Handles the drawing screen's send and dictation buttons. Sending passes the trimmed input text
 * to sendMessage. Dictation is keyed on the listen button's selected state: a start sets it,
 * records the start time, begins recognition and schedules hideRunnable after one second, while a
 * stop resets the input and halts recognition.
 */
package app.ui.callback;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.selviro.ai.ui.AIDrawActivity;

/**
 * AI drawing buttons: 0 send the prompt, 1 start (or stop) dictation, 2 stop dictation.
 */
public final class DrawActionClickListener implements View.OnClickListener {
    public final AIDrawActivity activity;
    public final int kind;

    public DrawActionClickListener(AIDrawActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        AIDrawActivity a = activity;
        switch (kind) {
            case 0: {
                CharSequence input = a.binding.etInput.getText();
                // A null text becomes an empty prompt, and non-null text is trimmed before
                // sending.
                a.sendMessage(input == null ? "" : input.toString().trim());
                return;
            }
            case 1:
                // The listen button's selected state marks dictation as in progress.
                if (!a.binding.ivListen.isSelected()) {
                    if (ContextCompat.checkSelfPermission(a, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        // Without the grant the tap only requests it, and nothing starts.
                        ActivityCompat.requestPermissions(a, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                        return;
                    }
                    a.binding.ivListen.setSelected(true);
                    a.binding.llListen.setVisibility(View.VISIBLE);
                    a.binding.tvTime.setText("00:00");
                    a.startTime = System.currentTimeMillis();
                    // The recognition language is fixed to zh_cn here.
                    a.viewModel.asrManager.start("zh_cn");
                    // Removing before posting leaves a single pending hideRunnable even after
                    // repeated taps.
                    a.handler.removeCallbacks(a.hideRunnable);
                    a.handler.postDelayed(a.hideRunnable, 1000);
                    return;
                }
            // Kind 1 while the button is selected falls through to here, so the same button also
            // stops dictation.
            default:
                a.resetInputState();
                a.viewModel.asrManager.stop();
        }
    }
}
