package net;

// retrofit2.Call under the name these callers use.
public interface Call<T> extends fa.e_2<T> {
}
