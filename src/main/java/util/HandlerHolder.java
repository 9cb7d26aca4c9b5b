package util;

import app.misc.Defaults;
import app.widget.support.Dispatcher;

public abstract class HandlerHolder {
    /** The shared kind-22 handler pair (primary main thread, secondary worker): Defaults.EMPTY_VALUE. */
    public static final Dispatcher dispatcher = Defaults.EMPTY_VALUE;
}
