package fa;

// The retrofit2.Call type of the API interfaces.
public interface e_2<T> extends retrofit2.Call<T> {
}
