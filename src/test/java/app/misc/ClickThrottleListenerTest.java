package app.misc;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ClickThrottleListenerTest {
    private int clicks;

    @Test
    public void dropsClicksWithinOneSecondOfTheLastAcceptedOne() {
        ClickThrottleListener listener = new ClickThrottleListener() {
            @Override
            public void performClick() {
                clicks++;
            }
        };
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        listener.onClick(null);
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        listener.onClick(null);
        assertEquals(1, clicks);
        ShadowSystemClock.advanceBy(Duration.ofMillis(600));
        listener.onClick(null);
        assertEquals(2, clicks);
    }
}
