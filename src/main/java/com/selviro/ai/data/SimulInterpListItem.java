/*
 * One sentence of a session. Id, session id, source language and time are fixed at construction,
 * while the source text, the translation and the target language can be replaced later.
 */
package com.selviro.ai.data;

/** One sentence of a simultaneous interpretation: recognised text and its translation. */
public class SimulInterpListItem {
    private int id;
    private String sid;
    private String src;
    private String tran;
    private String srcLang;
    private String tranLang;
    private long time;

    /**
     * The String arguments come in the order sid, source text, translation, source language,
     * target language; swapping any two still compiles.
     */
    public SimulInterpListItem(int id, String sid, String src, String tran, String srcLang, String tranLang, long time) {
        this.id = id;
        this.sid = sid;
        this.src = src;
        this.tran = tran;
        this.srcLang = srcLang;
        this.tranLang = tranLang;
        this.time = time;
    }

    public int getId() {
        return id;
    }

    public String getSid() {
        return sid;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getTran() {
        return tran;
    }

    public void setTran(String tran) {
        this.tran = tran;
    }

    public String getSrcLang() {
        return srcLang;
    }

    public String getTranLang() {
        return tranLang;
    }

    /**
     * Leaves tran unchanged, so a new target language and its translation have to be set
     * separately.
     */
    public void setTranLang(String tranLang) {
        this.tranLang = tranLang;
    }

    public long getTime() {
        return time;
    }
}
