/*
 * Holds one real-time speech recognition result: the recognized text with its state and
 * source-language code, plus an optional translation with its own state and language code. Objects
 * are built through the full constructor and then read or changed through plain getters and
 * setters, and toString prints every field for logging.
 */
package com.selviro.ai.data;

public class RTASRData {

    private String tag;

    private String sid;

    private String pid;

    /**
     * Kept as a plain int with no values defined or checked here, so callers decide what each
     * state number means.
     */
    private int dataState;

    // 识别源语言code
    private String srcLang;

    private String data;

    /**
     * Separate from dataState, so recognition and translation can report their progress
     * independently.
     */
    private int tranState;
    // 翻译的数据
    private String transData;
    private String transLang;

    /**
     * Sets every field except pid, which stays null until setPid is called; the argument order
     * puts transLang before transData, unlike the field order.
     */
    public RTASRData(String tag, String sid, int dataState, String srcLang, String data, int tranState, String transLang, String transData) {
        this.tag = tag;
        this.sid = sid;
        this.dataState = dataState;
        this.data = data;
        this.tranState = tranState;
        this.transData = transData;
        this.srcLang = srcLang;
        this.transLang = transLang;
    }

    public String getData() {
        return data;
    }

    public int getDataState() {
        return dataState;
    }

    public String getPid() {
        return pid;
    }

    public String getSid() {
        return sid;
    }

    public String getSrcLang() {
        return srcLang;
    }

    public String getTag() {
        return tag;
    }

    public int getTranState() {
        return tranState;
    }

    public String getTransData() {
        return transData;
    }

    public String getTransLang() {
        return transLang;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDataState(int dataState) {
        this.dataState = dataState;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSrcLang(String srcLang) {
        this.srcLang = srcLang;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTranState(int tranState) {
        this.tranState = tranState;
    }

    public void setTransData(String transData) {
        this.transData = transData;
    }

    public void setTransLang(String transLang) {
        this.transLang = transLang;
    }

    @Override
    public String toString() {
        return "RTASRData{" +
                "tag='" + tag + '\'' +
                ", sid='" + sid + '\'' +
                ", pid='" + pid + '\'' +
                ", dataState=" + dataState +
                ", srcLang='" + srcLang + '\'' +
                ", data='" + data + '\'' +
                ", tranState=" + tranState +
                ", transLang='" + transLang + '\'' +
                ", transData='" + transData  + '\'' +
                '}';
    }

}
