package s;

import android.content.Context;
import android.view.View;

import java.io.File;

import util.Logger;

/** Log/toast/media-scan helpers under an obfuscated name; the work is done by util.Logger. */
public final class d_2 {
    public static void L(String tag, String msg) {
        Logger.error(tag, msg);
    }

    public static void H(String tag, String msg) {
        Logger.info(tag, msg);
    }

    public static void m0(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void Q0(Context context, String msg) {
        Logger.showToast(context, msg);
    }

    public static void n(Context context, File file) {
        Logger.scanFile(context, file);
    }

    public static View N(View rootView, int id) {
        return Logger.findChildViewById(rootView, id);
    }
}
