package helpers;

/**
 * Runs a list's optional row callback; an unset callback does nothing.
 */
public final class CallbackHelper {
    public static void invoke(Object callback) {
        if (callback instanceof Runnable) ((Runnable) callback).run();
    }
}
