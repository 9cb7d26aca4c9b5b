/*
 * Lets Retrofit interfaces return e_2 while the app works with this wrapper. FACTORY is registered
 * on the Retrofit builder. adapt() wraps each retrofit2.Call, and every other method forwards to
 * that delegate. enqueue() posts both outcomes to the main looper. execute() stays synchronous on
 * the caller's thread.
 */
package net.api;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import fa.e_2;
import okhttp3.Request;
import okio.Timeout;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Retrofit;

/**
 * The call every app HTTP interface returns: a retrofit2.Call under each name the callbacks use.
 * Callbacks run on the main thread and receive this call.
 */
public final class ApiCall<T> implements fa.Call<T> {

    static final CallAdapter.Factory FACTORY = new CallAdapter.Factory() {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Returning null tells Retrofit this factory does not handle the type, so other return
            // types go to the next factory.
            if (getRawType(returnType) != e_2.class) {
                return null;
            }
            // The body type is e_2's first type argument; for e_2<CommonResponse<OrderInfo>> the
            // converter parses a CommonResponse<OrderInfo>.
            final Type bodyType = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Object, Object>() {
                @Override
                public Type responseType() {
                    return bodyType;
                }

                @Override
                public Object adapt(retrofit2.Call<Object> call) {
                    return new ApiCall<>(call);
                }
            };
        }
    };

    private final retrofit2.Call<T> delegate;

    ApiCall(retrofit2.Call<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        // Built per call on the main looper, so callbacks can touch views whatever thread OkHttp
        // delivers on.
        final Handler main = new Handler(Looper.getMainLooper());
        delegate.enqueue(new Callback<T>() {
            @Override
            public void onResponse(retrofit2.Call<T> call, retrofit2.Response<T> response) {
                // Passes this wrapper, not the raw Retrofit call, so a callback that clones or
                // cancels stays on the wrapped call.
                main.post(() -> callback.onResponse(ApiCall.this, response));
            }

            @Override
            public void onFailure(retrofit2.Call<T> call, Throwable t) {
                // Failures, including cancellation and network errors, also arrive on the main
                // thread.
                main.post(() -> callback.onFailure(ApiCall.this, t));
            }
        });
    }

    @Override
    public retrofit2.Response<T> execute() throws IOException {
        // No thread hop here: the response returns on the calling thread.
        return delegate.execute();
    }

    @Override
    public boolean isExecuted() {
        return delegate.isExecuted();
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }

    @Override
    public boolean isCanceled() {
        return delegate.isCanceled();
    }

    @Override
    public ApiCall<T> clone() {
        // Wraps the delegate's clone, so a retried call still delivers on the main thread.
        return new ApiCall<>(delegate.clone());
    }

    @Override
    public Request request() {
        return delegate.request();
    }

    @Override
    public Timeout timeout() {
        return delegate.timeout();
    }
}
