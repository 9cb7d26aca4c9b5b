package app.http;

import java.io.Closeable;

import okhttp3.Response;
import okhttp3.ResponseBody;

// Thin name for okhttp3.Response as the code reads it: G() = isSuccessful(), g = body().
public final class h0_2 implements Closeable {
    public final Response raw;
    public final k0_2 g;

    public h0_2(Response raw) {
        this.raw = raw;
        ResponseBody body = raw.body();
        g = body == null ? null : new k0_2(body);
    }

    public boolean G() {
        return raw.isSuccessful();
    }

    @Override
    public void close() {
        raw.close();
    }

    @Override
    public String toString() {
        return raw.toString();
    }
}
