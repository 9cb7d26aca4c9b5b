/*
 * Runnable that TtsManager submits to its executor to deliver text for speech. It reads voiceSpeed
 * from the shared settings when it runs, not when it is created.
 */
package app.speech;

public final class TtsTask implements Runnable {
    public final String language;
    public final TtsManager manager;
    public final int kind;
    public final String text;

    public TtsTask(TtsManager ttsManager, String text, String language, int kind) {
        this.kind = kind;
        this.manager = ttsManager;
        this.text = text;
        this.language = language;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String text = this.text;
        TtsManager ttsManager = this.manager;
        String language = this.language;
        // Kind 0 speaks at once through the synchronized speak, which drops the text if speech is
        // playing; any other kind appends a QueuedSpeech to pending and calls playNext.
        switch (this.kind) {
            case 0:
                ttsManager.speak(SettingsHolder.settings.voiceSpeed, text, language);
                return;
            default:
                // getClass() here serves only as a null check on the manager.
                ttsManager.getClass();
                QueuedSpeech queuedSpeech = new QueuedSpeech(SettingsHolder.settings.voiceSpeed, text, language);
                ttsManager.pending.add(queuedSpeech);
                ttsManager.playNext();
                return;
        }
    }
}
