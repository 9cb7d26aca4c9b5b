/*
 * Handles the AI chat input buttons by kind, acting on the activity's binding, view model and
 * handler. Kind 1 toggles dictation by the listen icon's selected state. When unselected, it
 * starts dictation after the audio permission check. When selected, it falls through to the same
 * stop path as kind 2.
 */
package app.ui.callback;

import android.Manifest;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.selviro.ai.ui.AIChatActivity;

/**
 * AI chat buttons: 0 send the typed text, 1 start (or stop) dictation, 2 stop dictation.
 */
public final class AIChatActionClickListener implements View.OnClickListener {
    public final AIChatActivity activity;
    public final int kind;

    public AIChatActionClickListener(AIChatActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        AIChatActivity a = activity;
        switch (kind) {
            case 0: {
                CharSequence input = a.binding.etInput.getText();
                // Null text becomes empty and the text is trimmed, so whitespace-only input sends
                // nothing.
                String text = input == null ? "" : input.toString().trim();
                if (!TextUtils.isEmpty(text)) a.sendMessage(text);
                return;
            }
            case 1:
                if (!a.binding.ivListen.isSelected()) {
                    if (ContextCompat.checkSelfPermission(a, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        // Without the permission, the click only requests it (request code 1) and
                        // returns, so dictation starts only on a later tap.
                        ActivityCompat.requestPermissions(a, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                        return;
                    }
                    a.binding.etInput.setEnabled(false);
                    a.binding.ivListen.setSelected(true);
                    a.binding.llListen.setVisibility(View.VISIBLE);
                    a.binding.tvTime.setText("00:00");
                    // The start time feeds the elapsed display. Removing hideRunnable before
                    // posting it again leaves one pending copy, due 1000 ms later.
                    a.sessionStartTime = System.currentTimeMillis();
                    a.viewModel.asrManager.start("zh_cn");
                    a.handler.removeCallbacks(a.hideRunnable);
                    a.handler.postDelayed(a.hideRunnable, 1000);
                    return;
                }
            // A selected listen icon reaches this path by falling through from case 1.
            default:
                a.resetInputState();
                a.viewModel.asrManager.stop();
        }
    }
}
