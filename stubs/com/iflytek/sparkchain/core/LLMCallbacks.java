// Stand-in for the iFlytek SparkChain SDK: LLM callbacks.
package com.iflytek.sparkchain.core;

public interface LLMCallbacks {
    void onLLMResult(LLMResult result, Object usrTag);

    void onLLMEvent(LLMEvent event, Object usrTag);

    void onLLMError(LLMError error, Object usrTag);
}
