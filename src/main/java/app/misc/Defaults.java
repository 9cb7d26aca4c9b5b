package app.misc;

import app.widget.support.Dispatcher;

public abstract class Defaults {

    /**
     * One shared instance, wrapping null, is created when the class loads.
     */
    public static final Dispatcher EMPTY_VALUE = new Dispatcher((Object) null);

}
