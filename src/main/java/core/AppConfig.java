package core;

/**
 * Recording summary options: useChatGpt summarizes through the Azure chat-completions API (and hides
 * the audio import), otherwise through the iFlytek text summary.
 */
public final class AppConfig {
    public static final AppConfig INSTANCE = new AppConfig();
    public boolean useChatGpt;
}
