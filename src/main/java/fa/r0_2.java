package fa;

// The response that fa.h_2 callbacks read: c = body(), u() = isSuccessful().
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
