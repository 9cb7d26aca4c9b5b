package com.bumptech.glide;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.DiffUtil;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import com.google.zxing.MultiFormatReader;
import app.barcode.DecodeResult;

/**
 * App globals and helpers merged under an obfuscated library name; as a class it is also the base of the
 * list diff callbacks (`f` = areItemsTheSame, `e` = areContentsTheSame).
 */
public abstract class c_2 extends DiffUtil.ItemCallback<Object> {
    /** Application context. */
    public static Context d;
    /** The device licence manager. */
    public static final androidx.appcompat.widget.b0_2 e = new androidx.appcompat.widget.b0_2();
    private static long lastClickTime;

    public abstract boolean f(Object oldItem, Object newItem);

    public abstract boolean e(Object oldItem, Object newItem);

    @Override
    public boolean areItemsTheSame(Object oldItem, Object newItem) {
        return f(oldItem, newItem);
    }

    @Override
    public boolean areContentsTheSame(Object oldItem, Object newItem) {
        return e(oldItem, newItem);
    }

    /** ViewBindings.findChildViewById: the view with this id among rootView's descendants, or null. */
    public static View q(View rootView, int id) {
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
    public static DecodeResult o(MultiFormatReader reader, LuminanceSource source) {
        try {
            return new DecodeResult(reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))));
        } catch (Exception e) {
            return null;
        }
    }

    /** A focusable popup around contentView that closes on an outside touch. */
    public static PopupWindow l(Context context, View contentView) {
        PopupWindow popup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        return popup;
    }

    public static PopupWindow h(Context context, View contentView) {
        return l(context, contentView);
    }

    /** True when called again within 800 ms of the last call (a double click). */
    public static synchronized boolean G() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < 800;
        lastClickTime = now;
        return fast;
    }
}
