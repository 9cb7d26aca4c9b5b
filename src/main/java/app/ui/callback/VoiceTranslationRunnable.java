/*
 * Starts or stops real-time speech recognition on the voice translation screen, depending on kind.
 * Kind 0 stops: it releases audio focus, clears the recorder's recording flag, and stops and drops
 * the RTASR session. Any other kind starts: it opens an RTASR session if the activity's recording
 * flag is false, then requests audio focus and starts the recorder.
 */
package app.ui.callback;

import app.speech.AudioFocusHolder;
import com.iflytek.sparkchain.core.rtasr.RTASR;
import com.selviro.ai.ui.VoiceTranslationActivity;
import util.Logger;

public final class VoiceTranslationRunnable implements Runnable {
    public final int kind;
    public final VoiceTranslationActivity activity;

    public VoiceTranslationRunnable(VoiceTranslationActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                final VoiceTranslationActivity self = activity;
                AudioFocusHolder.focus.abandonFocus();
                self.recorder.recording = false;
                if (self.rtasr != null) {
                    // A failing stop is only logged. rtasr is set to null either way, so
                    // VoiceTranslationListener stops feeding it audio.
                    try {
                        self.rtasr.stop();
                    } catch (Exception e) {
                        Logger.error(self.tag, "stopASR ERROR " + e.getMessage());
                    }
                    self.rtasr = null;
                }
                break;
            }
            default: {
                final VoiceTranslationActivity self = activity;
                // The session is built only while the activity's recording flag is false. The flag
                // is set first, so later start runs skip this block.
                if (!self.recording) {
                    self.recording = true;
                    self.rtasr = new RTASR("YOUR_RTASR_API_KEY");
                    self.rtasr.registerCallbacks(new VoiceRtAsrCallbacks(self));
                    self.rtasr.transType("normal");
                    self.rtasr.transStrategy(2);
                    self.rtasr.lang(self.asrSourceLang);
                    self.rtasr.targetLang(self.asrTargetLang);
                    Logger.debug(self.tag,
                            "lang = " + self.asrSourceLang + " targetLang = " + self.asrTargetLang);
                    // The start return code is only logged. Audio focus and recording go ahead
                    // whatever it is.
                    int ret = self.rtasr.start(self.tag);
                    Logger.info("SparkChain", "mRTASR.start ret:" + ret);
                }

                app.util.AppUtils.requestAudioFocus(app.util.AppGlobals.context);

                self.recorder.startRecording();
                break;
            }
        }
    }
}
