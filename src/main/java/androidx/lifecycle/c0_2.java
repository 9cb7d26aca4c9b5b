package androidx.lifecycle;

/** Observer under its obfuscated name: implementers write `g` (= onChanged). */
public interface c0_2 extends Observer<Object> {
    void g(Object value);

    @Override
    default void onChanged(Object value) {
        g(value);
    }
}
