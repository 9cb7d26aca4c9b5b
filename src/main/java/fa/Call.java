package fa;

// retrofit2.Call under the name these callers use.
public interface Call<T> extends e_2<T> {
}
