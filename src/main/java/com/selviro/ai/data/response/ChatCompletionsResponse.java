/*
 * The parsed reply of a chat-completions call. When a field is missing from the JSON, Gson leaves
 * it null, so callers check that choices is non-null and non-empty before they read the first
 * message.
 */
package com.selviro.ai.data.response;

import com.google.gson.annotations.SerializedName;
import com.selviro.ai.data.ChatGptMessages;

import java.util.List;

// Reply of the (Azure OpenAI) chat-completions call: the answer is choices[0].message.content.
public class ChatCompletionsResponse {
    private String id;
    private List<Choice> choices;

    public String getId() {
        return id;
    }

    public List<Choice> getChoices() {
        return choices;
    }

    public static class Choice {
        private int index;
        private ChatGptMessages message;
        /**
         * The JSON key is the snake_case finish_reason, so Gson needs this mapping to fill the
         * camelCase field.
         */
        @SerializedName("finish_reason")
        private String finishReason;

        public int getIndex() {
            return index;
        }

        public ChatGptMessages getMessage() {
            return message;
        }

        public String getFinishReason() {
            return finishReason;
        }
    }
}
