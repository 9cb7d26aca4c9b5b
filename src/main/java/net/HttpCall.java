package net;

// okhttp3.Call as the app's okhttp callbacks receive it.
public final class HttpCall {
    public final okhttp3.Call call;

    public HttpCall(okhttp3.Call call) {
        this.call = call;
    }
}
