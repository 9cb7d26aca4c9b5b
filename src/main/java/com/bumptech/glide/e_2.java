package com.bumptech.glide;

import app.util.AppUtils;

/** The blank check under the name the device licence manager calls, which stays as it is. */
public final class e_2 {
    public static boolean e0(CharSequence s) {
        return AppUtils.isEmpty(s);
    }
}
