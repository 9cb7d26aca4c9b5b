/*
 * Gson target for an image generation reply: a creation timestamp and a list of entries, each
 * carrying an image URL and the revised_prompt text mapped to revisedPrompt.
 */
package com.selviro.ai.data.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GptDrawResponse {

    private long created;

    /**
     * Stays null when the JSON has no data array, so callers should check it before iterating.
     */
    private List<DataBean> data;


    public long getCreated() {
        return created;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        @SerializedName("revised_prompt")
        private String revisedPrompt;
        private String url;

        public String getRevisedPrompt() {
            return revisedPrompt;
        }

        public String getUrl() {
            return url;
        }

        public void setRevisedPrompt(String revisedPrompt) {
            this.revisedPrompt = revisedPrompt;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
