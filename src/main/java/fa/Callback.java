package fa;

// retrofit2.Callback under the name these callers use (onResponse/onFailure over fa.Call and fa.Response).
public interface Callback<T> extends h_2<T> {

    void onResponse(Call<T> call, Response<T> response);

    void onFailure(Call<T> call, Throwable t);

    @Override
    default void a(e_2<T> call, Throwable t) {
        onFailure((Call<T>) call, t);
    }

    @Override
    default void b(e_2<T> call, r0_2<T> response) {
        onResponse((Call<T>) call, response);
    }
}
