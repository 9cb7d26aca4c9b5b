// Stand-in for the iFlytek SparkChain SDK: one streamed LLM answer chunk (status 0 first, 1 more, 2 last).
package com.iflytek.sparkchain.core;

public class LLMResult {
    private final String sid, content;
    private final int status, promptTokens, completionTokens;
    private final byte[] image;

    LLMResult(String sid, String content, int status, int promptTokens, int completionTokens, byte[] image) {
        this.sid = sid;
        this.content = content;
        this.status = status;
        this.promptTokens = promptTokens;
        this.completionTokens = completionTokens;
        this.image = image;
    }

    public String getSid() { return sid; }

    public String getContent() { return content; }

    public int getStatus() { return status; }

    public int getPromptTokens() { return promptTokens; }

    public int getCompletionTokens() { return completionTokens; }

    public int getTotalTokens() { return promptTokens + completionTokens; }

    /** PNG bytes of a generated image; null for text answers. */
    public byte[] getImage() { return image; }
}
