/*
 * The signed-in user's profile as parsed from the server. Uid has no setter, while the editable
 * profile fields do, so local edits can update a copy without changing the user's identity.
 */
package com.selviro.ai.data.response;

// The signed-in user as the server sends it: userName is the phone number.
public class UserInfo {
    /**
     * Has no setter, so it keeps the parsed value.
     */
    private String uid;
    private String userName;
    private String email;
    private String nickName;
    private String iconUrl;

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getEmail() {
        return email;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public String toString() {
        return "UserInfo{uid='" + uid + "', userName='" + userName + "', email='" + email + "', nickName='" + nickName + "', iconUrl='" + iconUrl + "'}";
    }
}
