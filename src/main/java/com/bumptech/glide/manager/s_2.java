package com.bumptech.glide.manager;

import android.content.Context;
import android.media.AudioManager;

import com.google.gson.Gson;
import com.selviro.ai.data.response.UserInfo;

import app.misc.Prefs;

/**
 * Merged app holder under an obfuscated library name. As the user session: b = logged in, c = token,
 * d = UserInfo. As the Umeng config: b = report enabled, c = app key, d = context. Built with (context, 7)
 * it steps the music volume.
 */
public final class s_2 {
    public boolean b;
    public String c;
    public Object d;
    public final AudioManager audioManager;

    public s_2() {
        this.audioManager = null;
    }

    public s_2(Context context, int kind) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public UserInfo s() {
        return (UserInfo) d;
    }

    /** Sets the current user and keeps it under "user" for the next start. */
    public void z(UserInfo userInfo) {
        d = userInfo;
        Prefs.getInstance().putString("user", userInfo == null ? "" : new Gson().toJson(userInfo));
    }

    /** The user kept by z, or null. */
    public static UserInfo u() {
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
