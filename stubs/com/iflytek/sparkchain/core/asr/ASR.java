// Stand-in for the iFlytek SparkChain SDK: one-utterance dictation from the PCM written; each result carries only its new text.
package com.iflytek.sparkchain.core.asr;

import com.iflytek.sparkchain.core.Engine;

public class ASR {
    private final String language;
    private final Engine.Serial worker = new Engine.Serial();
    private volatile ASRCallbacks callbacks;
    private volatile boolean running;
    private Engine.Vad vad;
    private String sid;
    private Object tag;

    public ASR(String language, String domain, String accent) {
        this.language = language;
    }

    public void registerCallbacks(ASRCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public synchronized int start(AudioAttributes attributes, Object usrTag) {
        if (!Engine.ready()) return Engine.ERR_NOT_INIT;
        if (running) return Engine.ERR_BUSY;
        vad = new Engine.Vad();
        sid = Engine.sid("iat");
        tag = usrTag;
        running = true;
        return 0;
    }

    /**
     * Unlike the SDK, this stub recognises no words: results carry only a segment heading when the
     * energy detector finds voice and the length in seconds when it ends.
     */
    public int write(byte[] data) {
        if (!running || data == null) return Engine.ERR_NOT_STARTED;
        byte[] copy = data.clone();
        worker.execute(() -> {
            if (!running) return;
            vad.feed(copy, copy.length, ev -> {
                if (ev == Engine.Vad.START) result(Engine.head(language, 1), 1);
                else if (ev == Engine.Vad.END) result(Engine.tail(language, vad.ms(), true), 2);
            });
            if (running && vad.segments == 0 && vad.totalSamples > 160000) error(Engine.ERR_NO_SPEECH, "no speech in 10 s");
        });
        return 0;
    }

    public void stop() {
        worker.execute(() -> {
            if (!running) return;
            if (vad.speaking) result(Engine.tail(language, vad.ms(), true), 2);
            else error(Engine.ERR_NO_SPEECH, "no speech detected");
        });
    }

    private void result(String text, int status) {
        if (status == 2) running = false;
        ASRCallbacks cb = callbacks;
        if (cb != null) cb.onResult(new ASRResult(sid, text, status), tag);
    }

    private void error(int code, String msg) {
        running = false;
        ASRCallbacks cb = callbacks;
        if (cb != null) cb.onError(new ASRError(sid, code, msg), tag);
    }

    public static class ASRResult {
        private final String sid, text;
        private final int status;

        ASRResult(String sid, String text, int status) {
            this.sid = sid;
            this.text = text;
            this.status = status;
        }

        public String getSid() { return sid; }

        public String getBestMatchText() { return text; }

        public int getStatus() { return status; }
    }

    public static class ASRError {
        private final String sid, errMsg;
        private final int code;

        ASRError(String sid, int code, String errMsg) {
            this.sid = sid;
            this.code = code;
            this.errMsg = errMsg;
        }

        public String getSid() { return sid; }

        public int getCode() { return code; }

        public String getErrMsg() { return errMsg; }
    }
}
