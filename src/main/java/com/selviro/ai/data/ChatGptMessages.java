package com.selviro.ai.data;

// One chat-completions message: role ("system", "user", "assistant") and content.
public class ChatGptMessages {
    private final String role;
    private final String content;

    public ChatGptMessages(String role, String content) {
        this.role = role;
        this.content = content;
    }

    public String getRole() {
        return role;
    }

    public String getContent() {
        return content;
    }
}
