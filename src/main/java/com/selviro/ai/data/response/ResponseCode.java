/*
 * Maps numeric result codes returned with responses to localized message text. Each error constant
 * is keyed in strIdMap to a string resource, and getCodeString turns a code into that message. Any
 * code without an entry, including SUCCESS, falls back to a fixed "Error!".
 */
package com.selviro.ai.data.response;

import android.content.Context;

import com.selviro.aitrans.R;

import java.util.HashMap;
import java.util.Map;

public class ResponseCode {

    public static final int SUCCESS = 0;

    public static final int CODE_EXPIRED = 2008;
    public static final int CODE_ERROR = 2009;
    public static final int CODE_TYPE_ERROR = 2004;
    public static final int USER_ERROR = 2003;
    public static final int PASSWORD_ERROR = 2025;
    public static final int USERNAME_HAS_EXISTED = 2002;
    public static final int OLD_PASSWORD_ERROR = 2038;
    public static final int USER_ID_HAS_EXISTED = 2034;
    public static final int USER_ID_FORMAT_ERROR = 2005;
    public static final int VCODE_FREQUENTLY_SENT = 2014;
    public static final int VCODE_SENT_FAIL = 2006;


    /**
     * Several codes share a message: the three verification-code codes all map to vcode_error, and
     * both "already existed" codes map to user_already_register. The map is public and mutable, so
     * its entries can be changed at run time.
     */
    public static Map<Integer, Integer> strIdMap = new HashMap<Integer, Integer>() {
        {
            put(CODE_ERROR, R.string.vcode_error);
            put(CODE_EXPIRED, R.string.vcode_error);
            put(CODE_TYPE_ERROR, R.string.vcode_error);
            put(USER_ERROR, R.string.user_not_exist);
            put(PASSWORD_ERROR, R.string.password_error);
            put(USERNAME_HAS_EXISTED, R.string.user_already_register);
            put(OLD_PASSWORD_ERROR, R.string.old_password_error);
            put(USER_ID_HAS_EXISTED, R.string.user_already_register);
            put(USER_ID_FORMAT_ERROR, R.string.mobile_number_or_email_format_error);
            put(VCODE_FREQUENTLY_SENT, R.string.vcode_wait_tips);
            put(VCODE_SENT_FAIL, R.string.vcode_send_fail);
        }
    };

    /**
     * Example: code 2014 resolves to the vcode_wait_tips text, while code 0 is not a key, so the
     * result is "Error!".
     */
    public static String getCodeString(Context context, int code) {
        if (!strIdMap.containsKey(code)) {
            return "Error!";
        }
        Integer strId = strIdMap.get(code);
        // Checked separately because a key can be present yet mapped to null after an outside put.
        if (strId == null) {
            return "Error!";
        }
        return context.getString(strId);
    }
}
