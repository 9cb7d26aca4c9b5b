// Stand-in for the iFlytek AIKit SDK: parameters, custom data and payloads of one call.
package com.iflytek.aikit.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AiRequest {
    final Map<String, Object> params = new HashMap<>();
    final List<Object[]> texts = new ArrayList<>();
    final List<AiAudio> payloads = new ArrayList<>();

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final AiRequest request = new AiRequest();

        public Builder param(String key, String value) { request.params.put(key, value); return this; }

        public Builder param(String key, boolean value) { request.params.put(key, value); return this; }

        /** key, file path, index. */
        public Builder customText(String key, String value, int index) { request.texts.add(new Object[]{key, value, index}); return this; }

        public Builder payload(AiAudio audio) { request.payloads.add(audio); return this; }

        public AiRequest build() { return request; }
    }
}
