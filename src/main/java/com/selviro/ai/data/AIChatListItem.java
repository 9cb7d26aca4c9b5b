/*
 * Holds one chat message for display; the constructors fix sid and role, and the message text,
 * type and file path can all be changed afterwards through setters.
 */
package com.selviro.ai.data;

/** One AI chat/draw message (role 0 = user, 1 = AI); type 1 = image with filePath. */
public class AIChatListItem {
    private String sid;
    private int role;
    private String msg;
    /**
     * Starts at 0 because no constructor sets it; only setType changes it after construction.
     */
    private int type;
    private String filePath;

    public AIChatListItem(String sid, int role) {
        // A message built without text starts as an empty string rather than null, so setMsg can
        // fill it in later.
        this(sid, role, "");
    }

    public AIChatListItem(String sid, int role, String msg) {
        this.sid = sid;
        this.role = role;
        this.msg = msg;
    }

    public String getSid() {
        return sid;
    }

    public int getRole() {
        return role;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
