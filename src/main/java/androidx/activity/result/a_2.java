package androidx.activity.result;

/**
 * ActivityResultCallback under its obfuscated name (`b(o)` = onActivityResult).
 */
public interface a_2<O> extends ActivityResultCallback<O> {
    void b(O o);

    @Override
    default void onActivityResult(O o) {
        b(o);
    }
}
