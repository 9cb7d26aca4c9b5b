/*
 * Runs the app's first start under Robolectric with native graphics. A local ApiServer on port
 * 8765 is started first and stopped after the test. SplashActivity is built, the privacy dialog is
 * found by its fragment tag and confirmed, and the looper clock is moved on until the splash
 * records a start of AIHomeActivity. That intent then builds AI home, whose visible text is
 * printed and whose decor view is drawn into a 720x1280 PNG. Nothing after the start of AI home is
 * asserted.
 */
package com.selviro.aitrans.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.selviro.ai.ui.AIHomeActivity;
import com.selviro.aitrans.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import server.ApiServer;

/**
 * The start: the host's launcher shows the privacy confirm; confirming sets FeatureAi up against the
 * replacement server on this machine and opens AI home. Prints the screen's text and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashStartTest {
    /**
     * Runs even when the test fails, so the server does not keep its port into later tests.
     */
    @After
    public void stopServer() {
        ApiServer.stop();
    }

    @Test
    public void confirmingThePrivacyDialogOpensAiHome() throws Exception {
        ApiServer.start(8765);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Lets pending main-thread work run, such as showing the dialog, before the lookup below.
        ShadowLooper.idleMainLooper();
        // The dialog is looked up under the tag SplashActivity. Under any other tag the lookup
        // gives null and the assertion fails.
        DialogFragment dialog = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("SplashActivity");
        assertNotNull("privacy dialog shown", dialog);
        dialog.getDialog().findViewById(R.id.tv_ok).performClick();
        // Moves the looper's clock on by 2.1 s and runs whatever comes due, so work the splash
        // posts with a delay inside that window has happened before the check.
        ShadowLooper.idleMainLooper(2100, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Robolectric only records the start, so AI home is built by hand below from this intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("AI home started", next);
        assertEquals(AIHomeActivity.class.getName(), next.getComponent().getClassName());

        // Built from the recorded intent so the activity sees the same extras the splash sent.
        Activity home = Robolectric.buildActivity(AIHomeActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        View root = home.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        System.out.println("[start] " + home.getClass().getSimpleName() + " shows:" + text);
        // Native graphics mode makes draw put real pixels into the bitmap. The root is measured
        // and laid out again at exactly 720x1280 so the drawing fills the bitmap whatever screen
        // size Robolectric used.
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory. If target does not exist there, the
        // stream's constructor throws FileNotFoundException and the test fails.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so Android ignores the quality argument of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screenshot: " + png.getAbsolutePath());
    }

    /**
     * Appends, depth first, the text of every visible TextView, including buttons and edit fields
     * since they are TextView subclasses, each after " | ". A view that is not VISIBLE is skipped
     * along with its whole subtree, so a visible child of a GONE parent is left out. Example: a
     * visible layout holding TextViews "OK" and "" adds " | OK".
     */
    private static void collectText(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" | ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
