package com.google.android.material.slider;

import android.content.Context;
import android.view.Window;

import app.input.DensityUtils;

/** App helpers merged under an obfuscated library name: h = context given to FeatureAi.init. */
public final class d_2 {
    public static Context h;

    public static boolean b0(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static void x0(Window window) {
        DensityUtils.transparentStatusBar(window);
    }

    public static void w0(Window window, boolean light) {
        DensityUtils.setLightStatusBar(window, light);
    }

    public static float z(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }
}
