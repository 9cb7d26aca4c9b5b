// Stand-in for the iFlytek SparkChain SDK: LLM settings.
package com.iflytek.sparkchain.core;

public class LLMConfig {
    String domain, url;

    public static LLMConfig builder() {
        return new LLMConfig();
    }

    public LLMConfig domain(String v) { domain = v; return this; }

    public LLMConfig url(String v) { url = v; return this; }
}
