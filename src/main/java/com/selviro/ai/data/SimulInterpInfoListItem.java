/*
 * A mutable record of one saved session, filled through setters. Its fields match the id, title,
 * language and time columns of the simul_interp_info table, without the data column.
 */
package com.selviro.ai.data;

/** One saved simultaneous-interpretation session in the history list. */
public class SimulInterpInfoListItem {
    /**
     * 0 until set; the table assigns ids through AUTOINCREMENT.
     */
    private long id;
    private String title;
    private String srcLanguage;
    private String tranLanguage;
    /**
     * Start and end times are longs with no unit fixed here; the table stores both as NOT NULL
     * integers.
     */
    private long startTime;
    private long endTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSrcLanguage() {
        return srcLanguage;
    }

    public void setSrcLanguage(String srcLanguage) {
        this.srcLanguage = srcLanguage;
    }

    public String getTranLanguage() {
        return tranLanguage;
    }

    public void setTranLanguage(String tranLanguage) {
        this.tranLanguage = tranLanguage;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
