/*
 * Adapts okhttp3.Callback to the app's typed overloads by wrapping the call and response before
 * delegating to them.
 */
package net;

import java.io.IOException;

// okhttp3.Callback as the app's okhttp callbacks implement it (over HttpCall and HttpResponse).
public interface HttpCallback extends okhttp3.Callback {

    void onResponse(HttpCall call, HttpResponse response);

    void onFailure(HttpCall call, IOException e);

    @Override
    default void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
        // try-with-resources closes the response once the typed callback returns; HttpResponse has
        // already read the body by then.
        try (okhttp3.Response r = response) {
            onResponse(new HttpCall(call), new HttpResponse(r));
        }
    }

    @Override
    default void onFailure(okhttp3.Call call, IOException e) {
        onFailure(new HttpCall(call), e);
    }
}
