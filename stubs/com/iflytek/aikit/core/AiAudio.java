// Stand-in for the iFlytek AIKit SDK: an audio payload (16 kHz 16-bit mono PCM).
package com.iflytek.aikit.core;

public class AiAudio {
    final String encoding;
    byte[] data;
    AiStatus status = AiStatus.CONTINUE;

    private AiAudio(String encoding) {
        this.encoding = encoding;
    }

    public static AiAudio get(String encoding) {
        return new AiAudio(encoding);
    }

    public AiAudio data(byte[] v) { data = v; return this; }

    public AiAudio status(AiStatus v) { status = v; return this; }

    public AiAudio valid() { return this; }
}
