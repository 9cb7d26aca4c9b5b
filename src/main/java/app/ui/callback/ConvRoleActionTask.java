/*
 * Turns a talk-button tap into starting or stopping recognition for one speaker of the
 * conversation screen. onClick chooses between stopping, asking for the microphone, a delayed
 * restart or an immediate start, and run does the actual start. The activity's currentRole is the
 * shared state: run claims it, and every path checks it so two speakers never talk at once.
 */
package app.ui.callback;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.selviro.ai.constant.Role;
import com.selviro.ai.ui.ConvTranslationActivity;

/**
 * Talk buttons of the conversation screen: 0 speaker A (in -> out), 1 speaker B (out -> in). A tap
 * starts that speaker, or stops it when it is already talking; a tap while the other speaker talks
 * stops the other one first.
 */
public final class ConvRoleActionTask implements View.OnClickListener, Runnable {
    public final ConvTranslationActivity activity;
    public final int kind;

    public ConvRoleActionTask(ConvTranslationActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        ConvTranslationActivity a = activity;
        // kind 0 maps to Role.A and any other kind to Role.B, the same mapping run uses.
        Role role = kind == 0 ? Role.A : Role.B;
        if (a.currentRole == role) {
            a.stopRecording();
            return;
        }
        // Without the microphone grant the tap only asks for it (request code 1), so the user must
        // tap again after granting.
        if (ContextCompat.checkSelfPermission(a, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(a, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            return;
        }
        if (a.currentRole != null) {
            a.stopRecording();
            // After stopping the other speaker, this task runs again in 1100 ms, and run starts
            // only if currentRole has been cleared by then.
            a.binding.getRoot().postDelayed(this, 1100);
            return;
        }
        run();
    }

    @Override
    public final void run() {
        ConvTranslationActivity a = activity;
        // Bails out if the screen's binding is gone or if a speaker is still set, which covers a
        // delayed run arriving too early.
        if (a.binding == null || a.currentRole != null) return;
        a.currentRole = kind == 0 ? Role.A : Role.B;
        // Speaker A translates langIn to langOut, and speaker B translates the reverse pair.
        if (kind == 0) a.changeLanguage(a.langIn, a.langOut);
        else a.changeLanguage(a.langOut, a.langIn);
        (kind == 0 ? a.binding.ivTalkA : a.binding.ivTalkB).setVisibility(View.INVISIBLE);
        (kind == 0 ? a.binding.lavTalkA : a.binding.lavTalkB).setVisibility(View.VISIBLE);
        (kind == 0 ? a.binding.lavTalkA : a.binding.lavTalkB).playAnimation();
        a.binding.ivVoiceLevel.setVisibility(View.VISIBLE);
        // The controls stay disabled until the idle step of ConvTranslationTask (kind 4 or 1)
        // enables them again.
        a.setControlsEnabled(false);
        a.startAsr();
    }
}
