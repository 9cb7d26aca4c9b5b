package manager;

import app.speech.SpeechSettings;

/** The one settings object (also SettingsHolder.settings). */
public abstract class ConfigHolder {
    public static final SpeechSettings INSTANCE = new SpeechSettings();
}
