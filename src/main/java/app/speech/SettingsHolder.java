package app.speech;

public abstract class SettingsHolder {
    /**
     * Shared settings; TtsTask reads voiceSpeed from here each time it runs.
     */
    public static final SpeechSettings settings = manager.ConfigHolder.INSTANCE;
}
