package app.util;

import app.speech.LoginState;

import app.widget.support.Dispatcher;

/** App-wide holders: the Umeng config and the database handler. */
public abstract class AppHolders {
    /** Umeng config: active = report enabled, key = app key, data = context. */
    public static final LoginState umengConfig = new LoginState();
    /** Kind 22: main and worker Handler; primary gets the FeatureAiDatabase once it is built. */
    public static final Dispatcher databaseDispatcher = new Dispatcher(22);
}
