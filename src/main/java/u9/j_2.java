package u9;

import java.io.IOException;

import app.http.h0_2;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

// Thin name for okhttp3's RealCall as the code calls it: d(cb) = enqueue, e() = execute.
public final class j_2 {
    public final okhttp3.Call call;

    public j_2(OkHttpClient client, Request request, boolean forWebSocket) {
        call = client.newCall(request);
    }

    public void d(Callback callback) {
        call.enqueue(callback);
    }

    public h0_2 e() throws IOException {
        return new h0_2(call.execute());
    }
}
