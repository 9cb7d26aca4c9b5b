package app.speech;

public abstract class SettingsHolder {
    /**
     * Shared settings; TtsTask reads speedLevel from here each time it runs.
     */
    public static final SpeechSettings settings = manager.ConfigHolder.INSTANCE;
    public static final SpeechSettings INSTANCE = settings;
    public static final SpeechSettings current = settings;
}
