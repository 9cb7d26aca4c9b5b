package app.speech;

import android.content.Context;
import android.media.AudioManager;

import com.google.gson.Gson;
import com.selviro.ai.data.response.UserInfo;

import app.misc.Prefs;

/**
 * The login state: active = logged in, key = token, data = UserInfo. The same holder keeps the Umeng
 * config (active = report enabled, key = app key, data = context). Built with (context, 7) it steps
 * the music volume.
 */
public final class LoginState {
    public boolean active;
    public String key;
    public Object data;
    public final AudioManager audioManager;

    public LoginState() {
        this.audioManager = null;
    }

    public LoginState(Context context, int kind) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public UserInfo getUserInfo() {
        return (UserInfo) data;
    }

    /** Sets the current user and keeps it under "user" for the next start. */
    public void setUserInfo(UserInfo userInfo) {
        data = userInfo;
        Prefs.getInstance().putString("user", userInfo == null ? "" : new Gson().toJson(userInfo));
    }

    /** The user kept by setUserInfo, or null. */
    public static UserInfo loadSavedUser() {
        String json = Prefs.getInstance().getString("user", "");
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(json, UserInfo.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Raises (direction > 0) or lowers the music volume by one step, showing the system volume UI. */
    public void step(int direction) {
        if (audioManager != null) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    direction > 0 ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        }
    }
}
