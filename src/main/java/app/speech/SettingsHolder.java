package app.speech;

public abstract class SettingsHolder {
    /**
     * Shared settings; TtsTask reads speedLevel from here each time it runs.
     */
    public static final SpeechSettings settings = new SpeechSettings();
}
