package manager;

/** The one settings object (also SettingsHolder.settings). */
public abstract class ConfigHolder {
    public static final AiConfig INSTANCE = new AiConfig();
}
