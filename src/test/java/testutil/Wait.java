/*
 * Polls a condition on the test thread. Each round runs the main-looper tasks that are already due
 * and checks the condition, failing once 15 s of wall-clock time have passed. Otherwise it sleeps
 * 20 ms so other threads can post their answers.
 */
package testutil;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds; SDK stand-ins and HTTP calls answer on other threads. */
public final class Wait {
    private Wait() {
    }

    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // idle runs only tasks due at the looper's current time and does not move the clock,
            // so work posted with a delay is never reached here.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked only after idling and testing, so a condition that holds in
            // the last round still passes.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("interrupted");
            }
        }
    }
}
