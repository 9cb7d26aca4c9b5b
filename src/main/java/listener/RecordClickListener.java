/*
 * Drives the RecordRepository of RecordActivity's view model from two buttons, reading
 * repository.state on each click. Kind 1 saves only from RECORDING or PAUSED, showing the
 * non-cancelable loading dialog first; RecordObserver dismisses it on SAVED or FAILED. Other kinds
 * toggle pause and resume, ignore clicks while SAVING, and otherwise start recording in the
 * activity's language once the microphone is granted.
 */
package listener;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.selviro.ai.ui.RecordActivity;
import com.selviro.aitrans.R;

import record.RecordRepository;
import util.Logger;

/** Recording screen buttons: 0 start / pause / resume (asks for the microphone first), 1 save. */
public final class RecordClickListener implements View.OnClickListener {
    public final RecordActivity activity;
    public final int kind;

    public RecordClickListener(RecordActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        RecordActivity a = activity;
        RecordRepository repository = a.viewModel.repository;
        if (kind == 1) {
            int state = repository.state;
            if (state != RecordRepository.RECORDING && state != RecordRepository.PAUSED) {
                Logger.showToast(a, a.getString(R.string.record_nothing_to_save));
                return;
            }
            // The isAdded check keeps a second save click from showing the same dialog fragment
            // again while it is up.
            if (!a.loadingDialog.isAdded()) {
                a.loadingDialog.setCancelable(false);
                a.loadingDialog.show(a.getSupportFragmentManager(), a.tag);
            }
            repository.save();
            return;
        }
        switch (repository.state) {
            case RecordRepository.RECORDING:
                repository.pause();
                return;
            case RecordRepository.PAUSED:
                repository.resume();
                return;
            case RecordRepository.SAVING:
                return;
            // Every state other than RECORDING, PAUSED and SAVING, including SAVED and FAILED,
            // starts a new recording.
            default:
                if (ContextCompat.checkSelfPermission(a, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(a, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                    return;
                }
                repository.start(a.language);
        }
    }
}
