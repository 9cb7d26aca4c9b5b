package com.selviro.ai.data.response;

// Purchase-screen settings from the server: the demo video address.
public class SetInfo {
    private String demoVideoUrl;

    public String getDemoVideoUrl() {
        return demoVideoUrl;
    }
}
