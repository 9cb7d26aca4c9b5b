package fa;

// Thin name for retrofit2.Call as the code calls it: G(cb) and T(cb) are enqueue(cb).
public interface e_2<T> extends retrofit2.Call<T> {

    default void G(retrofit2.Callback<T> callback) {
        enqueue(callback);
    }

    default void T(retrofit2.Callback<T> callback) {
        enqueue(callback);
    }
}
