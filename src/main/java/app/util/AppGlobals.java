package app.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import com.google.zxing.MultiFormatReader;
import app.barcode.DecodeResult;

/** App-wide state (application context, device licence manager) and small view, popup and decode helpers. */
public final class AppGlobals {
    /** Application context. */
    public static Context context;
    /** The device licence manager. */
    public static final androidx.appcompat.widget.b0_2 e = new androidx.appcompat.widget.b0_2();
    private static long lastClickTime;

    /** ViewBindings.findChildViewById: the view with this id among rootView's descendants, or null. */
    public static View findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** Decodes one luminance source; null when no code is found. */
    public static DecodeResult decode(MultiFormatReader reader, LuminanceSource source) {
        try {
            return new DecodeResult(reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))));
        } catch (Exception e) {
            return null;
        }
    }

    /** A focusable popup around contentView that closes on an outside touch. */
    public static PopupWindow createPopup(Context context, View contentView) {
        PopupWindow popup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        return popup;
    }

    /** True when called again within 800 ms of the last call (a double click). */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < 800;
        lastClickTime = now;
        return fast;
    }
}
