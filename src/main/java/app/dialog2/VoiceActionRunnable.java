package app.dialog2;

import com.iflytek.sparkchain.core.rtasr.RTASR;
import com.selviro.aitrans.R;

import app.speech.TtsManagerHolder;
import util.Logger;

/**
 * action picks the task. 0 starts recognition and recording, 1 stops chat and speech, 2 calls W
 * when p() is true, and any other value speaks the welcome phrase.
 */
public final class VoiceActionRunnable implements Runnable {

    public final int action;

    public final VoiceAssistantDialog dialog;

    public VoiceActionRunnable(VoiceAssistantDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                // Create the real-time speech recognizer once, then start capturing audio
                VoiceAssistantDialog fragment = this.dialog;
                // The flag is set before start(), so a failed start is not retried by later runs.
                // Only asrRunning records the failure.
                if (!fragment.asrActive) {
                    fragment.asrActive = true;
                    (fragment.asrClient = new RTASR("YOUR_RTASR_API_KEY")).registerCallbacks(new VoiceResultHandler(fragment));
                    fragment.asrClient.lang(fragment.language);
                    Logger.info("VoiceAssistantDialogFragment", "lang = " + fragment.language);
                    int start = fragment.asrClient.start("VoiceAssistantDialogFragment");
                    Logger.debug("SparkChain", "mRTASR.start ret:" + start);
                    // Only a return code of 0 counts as started.
                    if (start == 0) {
                        fragment.asrRunning = true;
                    } else {
                        fragment.asrRunning = false;
                    }
                }
                // Recording starts on every run, even when the recognizer was set up earlier or
                // failed to start.
                fragment.recorder.startRecording();
                return;
            }
            case 1: {
                // Stop the running chat and speech output
                VoiceAssistantDialog fragment = this.dialog;
                fragment.recorder.recording = false;
                if (fragment.llm == null) {
                    Logger.debug("VoiceAssistantDialogFragment", "startChat failed,please setLLMConfig before!");
                } else {
                    Logger.debug("VoiceAssistantDialogFragment", "stopChat");
                    fragment.llm.stop();
                    fragment.chatInProgress = false;
                }
                // Speech output is stopped and refreshChatState() is called even when llm is null.
                TtsManagerHolder.manager.stop();
                fragment.refreshChatState();
                return;
            }
            case 2: {
                VoiceAssistantDialog fragment = this.dialog;
                if (fragment.isAdded()) {
                    fragment.dismissSafely(false, false);
                }
                return;
            }
            default: {
                // Speak the welcome phrase and start recognition if not yet running
                VoiceAssistantDialog fragment = this.dialog;
                TtsManagerHolder.manager.speak(fragment.getString(R.string.ivw_welcome_word), "cn");
                // Recognition is started on the executor, not this thread, and only while
                // asrRunning is false.
                if (!fragment.asrRunning) {
                    VoiceActionRunnable startTask = new VoiceActionRunnable(fragment, 0);
                    fragment.executor.execute(startTask);
                }
                return;
            }
        }
    }
}
