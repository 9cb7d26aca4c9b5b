package http;

// okhttp3.MediaType as the code names it.
public final class MediaType {
    public final okhttp3.MediaType type;

    public MediaType(okhttp3.MediaType type) {
        this.type = type;
    }
}
