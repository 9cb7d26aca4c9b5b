package com.selviro.ai.data.request;

// Body of the text-summary request: the text to summarize.
public class IflyTextSummaryRequest {
    private final String text;

    public IflyTextSummaryRequest(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
