package util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Optional features switched on by a boolean <meta-data> entry of the host app's manifest.
 */
public final class FeatureFlags {
    public static boolean isEnabled(Context context) {
        if (context == null) return false;
        ApplicationInfo info = context.getApplicationInfo();
        return info.metaData != null && info.metaData.getBoolean("com.selviro.ai.feature");
    }
}
