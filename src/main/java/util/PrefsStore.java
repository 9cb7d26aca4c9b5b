package util;

import app.misc.Prefs;

/** The app preferences: Prefs kind 0 ("shared_preferences_ai", opened by FeatureAi.init). */
public final class PrefsStore extends Prefs {
    public PrefsStore() {
        super(0);
    }

    public static PrefsStore getInstance() {
        return (PrefsStore) Prefs.getInstance();
    }
}
