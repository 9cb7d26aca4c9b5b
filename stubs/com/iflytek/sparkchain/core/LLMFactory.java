// Stand-in for the iFlytek SparkChain SDK: makes chat and image LLMs.
package com.iflytek.sparkchain.core;

public class LLMFactory {
    public static LLM textGeneration(LLMConfig config, Memory memory) {
        return new LLM(config, memory, 0, 0);
    }

    public static LLM imageGeneration(int width, int height) {
        return new LLM(null, null, width, height);
    }
}
