/*
 * Exposes one int constant, DEFAULT_VALUE, which the static initializer sets to 0.
 */
package app.dispatch;

import java.util.concurrent.TimeUnit;

public abstract class TimeoutDefaults {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        TimeUnit unit = TimeUnit.SECONDS;
        unit.toNanos(1L);
        unit.toNanos(5L);
    }
}
