package util;

import app.misc.Prefs;

/** The kind-0 Prefs ("shared_preferences_ai", opened by FeatureAi.init) under the name FeatureAi uses. */
public final class PrefsStore extends Prefs {
    public PrefsStore() {
        super(0);
    }

    public static PrefsStore getInstance() {
        return (PrefsStore) Prefs.getInstance();
    }
}
