/*
 * Decides what the back gesture does on each speech screen, chosen by kind and, for kinds that
 * several screens share, by the activity's runtime class. Each branch checks that screen's own
 * busy state and either finishes the activity or raises a prompt instead. The activity is held as
 * Object and cast per branch, so a kind that does not match the activity throws
 * ClassCastException.
 */
package app.ui.callback;

import androidx.activity.OnBackPressedCallback;

import com.selviro.ai.ui.ConvTranslationActivity;
import com.selviro.ai.ui.FreeTalkActivity;
import com.selviro.ai.ui.RecordActivity;
import com.selviro.ai.ui.SimulInterpActivity;
import com.selviro.ai.ui.VoiceTranslationActivity;
import com.selviro.aitrans.R;

import app.dialog2.MessageDialogFragment;
import app.ui.callback.VoiceTranslationFinishListener;

/**
 * Back handling of the speech screens: while audio is being taken the record tip asks first,
 * otherwise the screen closes. Kind 2 Conv, 3 SI / FreeTalk, 4 Voice / Record.
 */
public final class SpeechBackCallback extends OnBackPressedCallback {
    public final Object activity;
    public final int kind;

    public SpeechBackCallback(Object activity, int kind, boolean enabled) {
        super(enabled);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void handleOnBackPressed() {
        switch (kind) {
            case 2: {
                ConvTranslationActivity a = (ConvTranslationActivity) activity;
                // For the conversation screen, a non-null currentRole counts as busy.
                if (a.currentRole != null) a.showTipDialog();
                else a.finish();
                return;
            }
            case 3:
                if (activity instanceof FreeTalkActivity) {
                    FreeTalkActivity f = (FreeTalkActivity) activity;
                    // On the free talk screen, back while the view model is running calls
                    // startRecording instead of closing.
                    if (f.viewModel != null && f.viewModel.running) f.startRecording();
                    else f.finish();
                    return;
                }
                SimulInterpActivity s = (SimulInterpActivity) activity;
                if (s.recording) s.showRecordDialog();
                else s.finish();
                return;
            default:
                // Every kind other than 2 or 3 lands here. The record screen always shows its tip
                // and is never finished on this path.
                if (activity instanceof RecordActivity) {
                    ((RecordActivity) activity).showRecordTip();
                    return;
                }
                VoiceTranslationActivity v = (VoiceTranslationActivity) activity;
                MessageDialogFragment dlg = v.deleteDialog;
                if (!v.recording) {
                    v.finish();
                } else if (!dlg.isAdded()) {
                    dlg.title = v.getString(R.string.tip);
                    dlg.message = v.getString(R.string.record_tip);
                    dlg.listener = new VoiceTranslationFinishListener(v);
                    dlg.show(v.getSupportFragmentManager(), v.tag);
                }
        }
    }
}
