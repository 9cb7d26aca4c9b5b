package app.misc;

import app.widget.support.Dispatcher;

public abstract class SharedHandlers {

    /**
     * One shared kind-22 dispatcher (a main-thread handler and a worker handler), created when the
     * class loads.
     */
    public static final Dispatcher DISPATCHER = new Dispatcher((Object) null);

}
