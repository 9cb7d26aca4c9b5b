// Stand-in for the iFlytek SparkChain SDK: dictation callbacks.
package com.iflytek.sparkchain.core.asr;

public interface ASRCallbacks {
    void onResult(ASR.ASRResult result, Object usrTag);

    void onError(ASR.ASRError error, Object usrTag);
}
