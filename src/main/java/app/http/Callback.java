package app.http;

// retrofit2.Callback under the name these callers use (onResponse/onFailure over app.http.Call and app.http.Response).
public interface Callback<T> extends fa.h_2<T> {

    void onResponse(Call<T> call, Response<T> response);

    void onFailure(Call<T> call, Throwable t);

    @Override
    default void a(fa.e_2<T> call, Throwable t) {
        onFailure((Call<T>) call, t);
    }

    @Override
    default void b(fa.e_2<T> call, fa.r0_2<T> response) {
        onResponse((Call<T>) call, new Response<>(response.raw));
    }
}
