package app.concurrent;

import app.common.IndexedAction;

/** An interface to handle errors in threads. */
public interface ErrorHandler {
    /** Handles the given throwable. */
    void onError(Throwable t);

    /**
     * Interface fields are implicitly public static final, so all users share this one instance.
     */
    IndexedAction DEFAULT_HANDLER =
            new IndexedAction(6);
}
