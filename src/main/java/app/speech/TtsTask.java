package app.speech;

public final class TtsTask implements Runnable {
    public final String language;
    public final TtsManager manager;
    public final int kind;
    public final String text;

    public TtsTask(TtsManager ttsManager, String str, String str2, int i) {
        this.kind = i;
        this.manager = ttsManager;
        this.text = str;
        this.language = str2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String str = this.text;
        TtsManager ttsManager = this.manager;
        String str2 = this.language;
        // Kind 0 speaks at once and is dropped while busy; any other kind queues the text and then
        // tries to play.
        switch (this.kind) {
            case 0:
                ttsManager.getClass();
                // Speed is read from settings when the task runs, not when it was posted.
                ttsManager.speak(SettingsHolder.settings.voiceSpeed, str, str2);
                return;
            default:
                ttsManager.getClass();
                QueuedSpeech queuedSpeech = new QueuedSpeech(SettingsHolder.settings.voiceSpeed, str, str2);
                // Runs on the manager's executor thread, outside its lock.
                ttsManager.pending.add(queuedSpeech);
                ttsManager.playNext();
                return;
        }
    }
}
