/*
 * Helpers for window chrome and sizes: a transparent status bar drawn over content, the
 * light-status-bar icon flag, dp-to-pixel conversion and a shake animation built on it, and a
 * full-screen fragment add. It also has null and lateinit checks that throw with fixed messages.
 * applyWindowStyle combines the first two and defaults to dark icons.
 */
package app.input;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Window/status-bar and dp helpers, plus the Kotlin null checks the compiled database code calls.
 */
public class DensityUtils {
    /** Transparent status bar with the content laid out behind it. */
    public static void transparentStatusBar(Window window) {
        // The translucent flag is cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added because
        // setStatusBarColor only takes effect with the window drawing the bar background itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        // Existing flags are kept by OR-ing. The two layout flags extend the content under the
        // status bar without the layout jumping when bars change.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setStatusBarTransparent(Window window, boolean transparent) {
        // Passing false leaves the window as it is; it does not undo an earlier transparent bar.
        if (transparent) {
            transparentStatusBar(window);
        }
    }

    public static void applyWindowStyle(Window window) {
        applyWindowStyle(window, true);
    }

    public static void applyWindowStyle(Window window, boolean lightStatusBar) {
        transparentStatusBar(window);
        setLightStatusBar(window, lightStatusBar);
    }

    /** Dark status-bar icons (for light backgrounds) when light is true. */
    public static void setLightStatusBar(Window window, boolean light) {
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit is toggled; every other visibility flag is kept.
        decor.setSystemUiVisibility(light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setLightStatusBar(Window window) {
        setLightStatusBar(window, true);
    }

    public static float dp2px(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** Short horizontal shake that draws the eye to a view (e.g. an unchecked agreement box). */
    public static void shake(View view) {
        // CycleInterpolator(3) turns the 6 dp move into three back-and-forth swings between +6 and
        // -6 dp within 400 ms, ending where the view started.
        TranslateAnimation animation = new TranslateAnimation(0, dp2px(view.getContext(), 6), 0, 0);
        animation.setDuration(400);
        animation.setInterpolator(new CycleInterpolator(3));
        view.startAnimation(animation);
    }

    /** Adds a full-screen fragment over the activity content, on the back stack under tag. */
    public static void addFragment(FragmentManager fragmentManager, String tag, Fragment fragment) {
        // commitAllowingStateLoss does not throw if state was already saved, but the transaction
        // can then be lost on restore.
        fragmentManager.beginTransaction().add(android.R.id.content, fragment, tag).addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }

    /**
     * All three checks throw NullPointerException on null. This one words its message for a
     * parameter, while the other two append "must not be null" to the name.
     */
    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void checkNotNullValue(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    /**
     * Always throws, so callers never continue past it.
     */
    public static void throwUninitialized(String propertyName) {
        throw new IllegalStateException("lateinit property " + propertyName + " has not been initialized");
    }
}
