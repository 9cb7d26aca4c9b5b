package app.http;

import okhttp3.ResponseBody;

// Thin name for okhttp3.ResponseBody as the code calls it: a0() = source().
public final class k0_2 {
    public final ResponseBody body;

    public k0_2(ResponseBody body) {
        this.body = body;
    }

    public da.e_2 a0() {
        return new da.e_2(body.source());
    }
}
