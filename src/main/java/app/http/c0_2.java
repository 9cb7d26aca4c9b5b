package app.http;

import okhttp3.Request;

// Thin name for okhttp3.Request.Builder as the code calls it: f = url(String), b = build().
public class c0_2 extends Request.Builder {

    public c0_2 f(String url) {
        url(url);
        return this;
    }

    public Request b() {
        return build();
    }
}
