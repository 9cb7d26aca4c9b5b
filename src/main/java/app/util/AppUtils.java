package app.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.AudioManager;

import androidx.core.content.ContextCompat;

import app.speech.LoginState;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import app.speech.LoginStateHolder;

/** Static helpers of the app: text checks, screens, permissions, audio focus, hashing and time display. */
public final class AppUtils {
    /** The login state (same object as LoginStateHolder.loginState). */
    public static final LoginState loginState = LoginStateHolder.loginState;
    /** Focus listener of the voice assistant's transient audio focus; focus changes need no action. */
    public static final AudioManager.OnAudioFocusChangeListener audioFocusListener = focusChange -> {
    };

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean matches(CharSequence s, String regex) {
        return s != null && Pattern.matches(regex, s);
    }

    /** Normalises recognised text: trimmed, trailing punctuation removed. */
    public static String trimPunctuation(String text) {
        if (text == null) {
            return "";
        }
        String s = text.trim();
        int end = s.length();
        while (end > 0 && isPunctuation(s.charAt(end - 1))) {
            end--;
        }
        return s.substring(0, end).trim();
    }

    private static boolean isPunctuation(char ch) {
        int type = Character.getType(ch);
        return type == Character.OTHER_PUNCTUATION || type == Character.END_PUNCTUATION
                || type == Character.FINAL_QUOTE_PUNCTUATION || type == Character.DASH_PUNCTUATION;
    }

    public static void startActivity(Context context, Class<?> activityClass) {
        context.startActivity(new Intent(context, activityClass));
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static boolean isValidBluetoothAddress(String address) {
        return BluetoothAdapter.checkBluetoothAddress(address);
    }

    /** Takes transient audio focus for the voice assistant (released in its onDismiss). */
    public static void requestAudioFocus(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    /** One-way transform of a password before it is sent: MD5, lower-case hex. */
    public static String md5Hex(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(
                    (password == null ? "" : password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.ROOT, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The version code of a package, 0 for none. */
    public static int getVersionCode(PackageInfo info) {
        return info == null ? 0 : info.versionCode;
    }

    /** Milliseconds as mm:ss, e.g. 7000 -> "00:07". */
    public static String formatTime(long millis) {
        long seconds = Math.max(0, millis / 1000);
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static List listOf(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
