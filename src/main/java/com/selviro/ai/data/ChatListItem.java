/*
 * Holds one translated utterance for the conversation list. Everything is fixed at construction
 * except the playing flag, which setPlaying can change at any time.
 */
package com.selviro.ai.data;

import com.selviro.ai.constant.Role;

/** One translated utterance of a voice/conversation translation (source text, translation, speaker role). */
public class ChatListItem {
    private String id;
    private String src;
    private String srcLang;
    private String trans;
    private String transLang;
    private Role role;
    private long time;
    /**
     * Marked transient, so Java serialization and serializers that honour transient, such as Gson
     * by default, skip it; a restored item always starts with playing false.
     */
    private transient boolean playing;

    /**
     * The four String arguments after id come in the order source text, source language,
     * translation, translation language, and swapping any two of them still compiles.
     */
    public ChatListItem(String id, String src, String srcLang, String trans, String transLang, Role role, long time) {
        this.id = id;
        this.src = src;
        this.srcLang = srcLang;
        this.trans = trans;
        this.transLang = transLang;
        this.role = role;
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public String getSrc() {
        return src;
    }

    public String getSrcLang() {
        return srcLang;
    }

    public String getTrans() {
        return trans;
    }

    public String getTransLang() {
        return transLang;
    }

    public Role getRole() {
        return role;
    }

    public long getTime() {
        return time;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
