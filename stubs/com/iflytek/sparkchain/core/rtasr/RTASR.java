// Stand-in for the iFlytek SparkChain SDK: real-time transcription (and translation) of the PCM written: 1 partial, 2 sentence, 3 end.
package com.iflytek.sparkchain.core.rtasr;

import com.iflytek.sparkchain.core.Engine;

public class RTASR {
    private final String apiKey;
    private final Engine.Serial worker = new Engine.Serial();
    private volatile RTASRCallbacks callbacks;
    private volatile String lang = "cn", targetLang;
    private volatile boolean running;
    private Engine.Vad vad;
    private String sid;
    private Object tag;

    public RTASR(String apiKey) {
        this.apiKey = apiKey;
    }

    public void registerCallbacks(RTASRCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void lang(String v) { lang = v; }

    public void targetLang(String v) { targetLang = v; }

    /** Translation follows targetLang alone; the type and strategy are accepted as given. */
    public void transType(String v) { }

    public void transStrategy(int v) { }

    public synchronized int start(Object usrTag) {
        if (!Engine.ready()) return Engine.ERR_NOT_INIT;
        if (Engine.isEmpty(apiKey) || Engine.isEmpty(lang)) return Engine.ERR_PARAM;
        if (running) return Engine.ERR_BUSY;
        vad = new Engine.Vad();
        sid = Engine.sid("rta");
        tag = usrTag;
        running = true;
        return 0;
    }

    public int write(byte[] data) {
        if (!running || data == null) return Engine.ERR_NOT_STARTED;
        byte[] copy = data.clone();
        worker.execute(() -> {
            if (running) vad.feed(copy, copy.length, ev -> result(ev == Engine.Vad.END ? 2 : 1));
        });
        return 0;
    }

    public void stop() {
        worker.execute(() -> {
            if (!running) return;
            if (vad.speaking) result(2);
            running = false;
            result(3);
        });
    }

    private void result(int status) {
        RTASRCallbacks cb = callbacks;
        if (cb == null) return;
        String text = status == 3 ? "" : Engine.head(lang, vad.segments) + Engine.tail(lang, vad.ms(), status == 2);
        boolean trans = status == 2 && !Engine.isEmpty(targetLang);
        TransResult tr = trans ? new TransResult(text, Engine.translate(lang, targetLang, text), 2) : new TransResult("", "", 0);
        String raw = "{\"sid\":\"" + sid + "\",\"status\":" + status + ",\"data\":\"" + Engine.esc(text) + "\",\"src\":\"" + Engine.esc(tr.src) + "\",\"dst\":\"" + Engine.esc(tr.dst) + "\"}";
        cb.onResult(new RtAsrResult(sid, text, raw, status, tr), tag);
    }

    public static class TransResult {
        private final String src, dst;
        private final int status;

        TransResult(String src, String dst, int status) {
            this.src = src;
            this.dst = dst;
            this.status = status;
        }

        public String getSrc() { return src; }

        public String getDst() { return dst; }

        public int getStatus() { return status; }
    }

    public static class RtAsrResult {
        private final String sid, data, rawResult;
        private final int status;
        private final TransResult transResult;

        RtAsrResult(String sid, String data, String rawResult, int status, TransResult transResult) {
            this.sid = sid;
            this.data = data;
            this.rawResult = rawResult;
            this.status = status;
            this.transResult = transResult;
        }

        public String getSid() { return sid; }

        public String getData() { return data; }

        public String getRawResult() { return rawResult; }

        public int getStatus() { return status; }

        public TransResult getTransResult() { return transResult; }
    }

    public static class RtAsrError {
        private final int code;

        RtAsrError(int code) {
            this.code = code;
        }

        public int getCode() { return code; }
    }
}
