package util;

import app.misc.SharedHandlers;
import app.widget.support.Dispatcher;

public abstract class HandlerHolder {
    /** The shared kind-22 handler pair (primary main thread, secondary worker): SharedHandlers.DISPATCHER. */
    public static final Dispatcher dispatcher = SharedHandlers.DISPATCHER;
}
