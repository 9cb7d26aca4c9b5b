/*
 * Reads the whole body when constructed, so string() still works after the response is closed. A
 * missing body becomes "".
 */
package net;

import java.io.IOException;

import okhttp3.ResponseBody;

// okhttp3.Response as the app's okhttp callbacks read it: isSuccessful() and body.string() (read up front).
public final class HttpResponse {
    public final okhttp3.Response raw;
    public final Body body;

    public HttpResponse(okhttp3.Response raw) throws IOException {
        this.raw = raw;
        ResponseBody responseBody = raw.body();
        // A read failure throws IOException here, and it propagates out of HttpCallback.onResponse
        // before the typed callback runs.
        body = new Body(responseBody == null ? "" : responseBody.string());
    }

    public boolean isSuccessful() {
        return raw.isSuccessful();
    }

    @Override
    public String toString() {
        return raw.toString();
    }

    public static final class Body {
        private final String text;

        Body(String text) {
            this.text = text;
        }

        public String string() {
            return text;
        }
    }
}
