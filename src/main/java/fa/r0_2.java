package fa;

// Thin name for retrofit2.Response as the code reads it: c = body(), u() = isSuccessful().
public class r0_2<T> extends Response<T> {
    public final T c;

    public r0_2(retrofit2.Response<T> raw) {
        super(raw);
        c = body;
    }

    public boolean u() {
        return isSuccessful();
    }
}
