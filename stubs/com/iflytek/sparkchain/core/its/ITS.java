// Stand-in for the iFlytek SparkChain SDK: machine translation as "[to] text", answered on a worker thread with status 2.
package com.iflytek.sparkchain.core.its;

import com.iflytek.sparkchain.core.Engine;

public class ITS {
    private final String from, to;
    private final Engine.Serial worker = new Engine.Serial();
    private volatile ITSCallbacks callbacks;

    public ITS(String from, String to, TransType type) {
        this.from = from;
        this.to = to;
    }

    public void registerCallbacks(ITSCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Returns 0 and answers on a worker thread without contacting any service. The result text is
     * the input tagged by Engine.translate, unlike the SDK, whose result is a real translation.
     */
    public int arun(String text, Object usrTag) {
        if (!Engine.ready()) return Engine.ERR_NOT_INIT;
        if (Engine.isEmpty(text)) return Engine.ERR_PARAM;
        String sid = Engine.sid("its");
        worker.execute(() -> {
            ITSCallbacks cb = callbacks;
            if (cb == null) return;
            if (Engine.isEmpty(from) || Engine.isEmpty(to)) cb.onError(new ITSError(sid, Engine.ERR_PARAM), usrTag);
            else cb.onResult(new ITSResult(sid, 2, new TransResult(text, Engine.translate(from, to, text))), usrTag);
        });
        return 0;
    }

    public static class TransResult {
        private final String src, dst;

        TransResult(String src, String dst) {
            this.src = src;
            this.dst = dst;
        }

        public String getSrc() { return src; }

        public String getDst() { return dst; }
    }

    public static class ITSResult {
        private final String sid;
        private final int status;
        private final TransResult transResult;

        ITSResult(String sid, int status, TransResult transResult) {
            this.sid = sid;
            this.status = status;
            this.transResult = transResult;
        }

        public String getSid() { return sid; }

        public int getStatus() { return status; }

        public TransResult getTransResult() { return transResult; }
    }

    public static class ITSError {
        private final String sid;
        private final int code;

        ITSError(String sid, int code) {
            this.sid = sid;
            this.code = code;
        }

        public String getSid() { return sid; }

        public int getCode() { return code; }
    }
}
