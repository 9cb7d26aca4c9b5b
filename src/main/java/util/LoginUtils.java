package util;

import android.content.Context;

import java.util.Locale;

/**
 * Locale helpers of the account screens. Phone numbers may be used as account (phone login, phone
 * binding, phone row) only under a Chinese locale: they are checked as 11-digit mainland numbers with
 * the fixed +86 code.
 */
public final class LoginUtils {
    private LoginUtils() {
    }

    public static boolean isChinese(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale != null && "zh".equals(locale.getLanguage());
    }

    public static boolean isPhoneLoginSupported(Context context) {
        return isChinese(context);
    }
}
