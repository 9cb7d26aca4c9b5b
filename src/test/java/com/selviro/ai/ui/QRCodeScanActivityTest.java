/*
 * Tests the QR activation scan screen: picking a gallery image, decoding a QR bitmap and closing
 * from the back button. The picker test stubs the chosen image with an empty stream and checks
 * that the screen still finishes with RESULT_OK and a null SCAN_RESULT. The decode helper skips
 * the gallery by running the scan task on the screen's own executor with a generated bitmap. The
 * qr helper paints ZXing output into a real Bitmap, either normally or with colours swapped, so
 * both decode paths can be checked.
 */
package com.selviro.ai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selviro.aitrans.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;

import app.task.TaskRunnable;
import testutil.Wait;

/** QR activation scan: a picked image is decoded (retried inverted) and always returned as SCAN_RESULT. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeScanActivityTest {
    /**
     * Application whose shadowed content resolver supplies the stream for the picked image URI.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Renders text as a 240x240 QR bitmap pixel by pixel, because native graphics mode needs a
     * real Bitmap rather than a BitMatrix.
     */
    private static Bitmap qr(String text, boolean inverted) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap b = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                // The XOR-style test flips colours when inverted: a set module with inverted=false
                // gives true != false, so black, while with inverted=true it gives true != true,
                // so white, producing light code on a dark background.
                b.setPixel(x, y, m.get(x, y) != inverted ? Color.BLACK : Color.WHITE);
            }
        }
        return b;
    }

    @Test
    public void aPickedImageIsDecodedAndReturnedAsScanResult() throws Exception {
        QRCodeScanActivity a = Robolectric.buildActivity(QRCodeScanActivity.class).create().get();
        a.findViewById(R.id.tv_photo_pick).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        Uri uri = Uri.parse("content://media/external/images/media/1");
        // Registering an empty stream lets the resolver open the URI, so the scanner reaches its
        // decode step and finds nothing rather than failing to open the image.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[0]));
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // Decoding finishes asynchronously, so the result code and intent are read only once the
        // activity has called finish.
        Wait.until("decoded", a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertNull("Robolectric's gallery image holds no code", shadowOf(a).getResultIntent().getStringExtra("SCAN_RESULT"));

        assertEquals("p0,p1,p2", decode(qr("p0,p1,p2", false)));
        // The second call uses the swapped-colour bitmap, so it passes only if the scanner retries
        // the inverted image after the first attempt fails.
        assertEquals("light on dark", "k,s,e", decode(qr("k,s,e", true)));

        QRCodeScanActivity b = Robolectric.buildActivity(QRCodeScanActivity.class).create().get();
        // The back icon closes the screen immediately, without any decode.
        b.findViewById(R.id.iv_back).performClick();
        assertTrue(b.isFinishing());
    }

    /** The decode the scanner runs on a loaded gallery image (Robolectric's MediaStore cannot load real pixels). */
    private String decode(Bitmap image) {
        QRCodeScanActivity a = Robolectric.buildActivity(QRCodeScanActivity.class).create().get();
        // Submits the scanner's own task straight to its executor with the generated bitmap, which
        // is the only way to give it real pixels here.
        a.executor.execute(new TaskRunnable(a, 11, image));
        Wait.until("decoded", a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent().getStringExtra("SCAN_RESULT");
    }
}
