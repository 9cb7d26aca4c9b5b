// Stand-in for the iFlytek SparkChain SDK: real-time transcription callbacks.
package com.iflytek.sparkchain.core.rtasr;

public interface RTASRCallbacks {
    void onResult(RTASR.RtAsrResult result, Object usrTag);

    void onError(RTASR.RtAsrError error, Object usrTag);
}
