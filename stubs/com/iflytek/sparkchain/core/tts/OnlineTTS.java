// Stand-in for the iFlytek SparkChain SDK: synthesis as a quiet tone of 16 kHz 16-bit mono PCM, ~150 ms a character at speed 50, in 100 ms chunks (last status 2).
package com.iflytek.sparkchain.core.tts;

import com.iflytek.sparkchain.core.Engine;

public class OnlineTTS extends TTS {
    private final String vcn;
    private final Engine.Serial worker = new Engine.Serial();
    private volatile TTSCallbacks callbacks;
    private volatile int pitch = 50, speed = 50, run;

    public OnlineTTS(String vcn) {
        this.vcn = vcn;
    }

    public void registerCallbacks(TTSCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /** Only "audio/L16;rate=16000" with aue "raw" is produced; other formats are not offered. */
    public void auf(String v) { }

    public void aue(String v) { }

    public void pitch(int v) { pitch = v; }

    public void speed(int v) { speed = v; }

    /**
     * bgs is ignored, so no background sound is ever mixed in, whereas iFlytek's online synthesis
     * adds background audio when it is 1.
     */
    public void bgs(int v) { }

    public int aRun(String text, Object usrTag) {
        if (!Engine.ready()) return Engine.ERR_NOT_INIT;
        if (Engine.isEmpty(vcn) || Engine.isEmpty(text)) return Engine.ERR_PARAM;
        final int id = ++run;
        worker.execute(() -> {
            int perChar = 16 * 150 * 50 / Math.max(10, Math.min(100, speed <= 0 ? 50 : speed));
            int total = text.length() * perChar;
            for (int done = 0; done < total && id == run; done += 1600) {
                int n = Math.min(1600, total - done);
                byte[] pcm = new byte[n * 2];
                for (int i = 0; i < n; i++) {
                    int at = done + i, c = text.charAt(at / perChar);
                    double hz = 120 + 2 * pitch + c % 12 * 15, fade = Math.min(1, Math.min(at % perChar, perChar - at % perChar) / 160.0);
                    short s = (short) (800 * fade * Math.sin(2 * Math.PI * hz * at / 16000));
                    pcm[2 * i] = (byte) s;
                    pcm[2 * i + 1] = (byte) (s >> 8);
                }
                TTSCallbacks cb = callbacks;
                if (cb != null) cb.onResult(new TTSResult(pcm, done + n >= total ? 2 : 1), usrTag);
            }
        });
        return 0;
    }

    public void stop() {
        run++;
    }
}
