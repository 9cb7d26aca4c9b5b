package http;

// An okhttp3.MediaType, as the upload code passes it around.
public final class MediaType {
    public final okhttp3.MediaType type;

    public MediaType(okhttp3.MediaType type) {
        this.type = type;
    }
}
