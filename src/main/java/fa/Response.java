package fa;

// retrofit2.Response as the callbacks read it: the field body = body().
public class Response<T> {
    public final retrofit2.Response<T> raw;
    public final T body;

    public Response(retrofit2.Response<T> raw) {
        this.raw = raw;
        body = raw.body();
    }

    public boolean isSuccessful() {
        return raw.isSuccessful();
    }

    @Override
    public String toString() {
        return raw.toString();
    }
}
