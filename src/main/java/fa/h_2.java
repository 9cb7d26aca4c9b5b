package fa;

// retrofit2.Callback with a = onFailure and b = onResponse over fa.e_2 and fa.r0_2.
public interface h_2<T> extends retrofit2.Callback<T> {

    void a(e_2<T> call, Throwable t);

    void b(e_2<T> call, r0_2<T> response);

    @Override
    default void onFailure(retrofit2.Call<T> call, Throwable t) {
        a((e_2<T>) call, t);
    }

    @Override
    default void onResponse(retrofit2.Call<T> call, retrofit2.Response<T> response) {
        b((e_2<T>) call, new r0_2<>(response));
    }
}
