/*
 * Request body for a chat completion call, serialized with Gson: a list of messages plus sampling
 * settings, with topP and maxTokens written under the snake_case JSON names top_p and max_tokens.
 */
package com.selviro.ai.data.request;

import com.google.gson.annotations.SerializedName;
import com.selviro.ai.data.ChatGptMessages;

import java.util.List;

public class ChatCompletionsAzureRequestBody {

    private List<ChatGptMessages> messages;
    /**
     * Defaults of 0.7 temperature, 0.95 top_p and 5000 max tokens apply unless a setter overrides
     * them; messages has no default and stays null until setMessages.
     */
    private float temperature = 0.7f;
    @SerializedName("top_p")
    private float topP = 0.95f;
    @SerializedName("max_tokens")
    private int maxTokens = 5000;

    public int getMaxTokens() {
        return maxTokens;
    }

    public List<ChatGptMessages> getMessages() {
        return messages;
    }

    public float getTemperature() {
        return temperature;
    }

    public float getTopP() {
        return topP;
    }

    public void setMaxTokens(int maxTokens) {
        this.maxTokens = maxTokens;
    }

    public void setMessages(List<ChatGptMessages> messages) {
        this.messages = messages;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public void setTopP(float topP) {
        this.topP = topP;
    }
}
