package com.selviro.ai.data.response;

/** An AI role offered in the role list: title string and image drawable resources. */
public class AIRole {
    private final int titleResId;
    private final int imageResId;

    public AIRole(int titleResId, int imageResId) {
        this.titleResId = titleResId;
        this.imageResId = imageResId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getImageResId() {
        return imageResId;
    }
}
