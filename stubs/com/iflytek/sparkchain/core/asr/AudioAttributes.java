// Stand-in for the iFlytek SparkChain SDK: dictation audio format (16 kHz 16-bit mono PCM, the only one the stand-in reads).
package com.iflytek.sparkchain.core.asr;

public class AudioAttributes {
}
