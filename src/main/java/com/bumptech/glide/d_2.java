package com.bumptech.glide;

import app.speech.LoginState;

import app.widget.support.Dispatcher;

/** App globals merged under an obfuscated library name. */
public abstract class d_2 {
    /** Umeng config: b = report enabled, c = app key, d = context. */
    public static final LoginState d = new LoginState();
    /** Kind 22: main and worker Handler; primary gets the FeatureAiDatabase once it is built. */
    public static final Dispatcher d_3 = new Dispatcher(22);
}
