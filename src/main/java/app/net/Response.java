package app.net;

// retrofit2.Response under the name these callers use (field body).
public class Response<T> extends fa.Response<T> {

    public Response(retrofit2.Response<T> raw) {
        super(raw);
    }
}
