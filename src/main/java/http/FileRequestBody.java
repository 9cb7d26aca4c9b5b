package http;

import java.io.File;
import java.io.IOException;

import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

// okhttp3's file request body (RequestBody.create(file, type)) as the code names it.
public final class FileRequestBody extends RequestBody {
    public final MediaType mediaType;
    public final File file;

    public FileRequestBody(MediaType mediaType, File file) {
        this.mediaType = mediaType;
        this.file = file;
    }

    @Override
    public okhttp3.MediaType contentType() {
        return mediaType == null ? null : mediaType.type;
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        try (Source source = Okio.source(file)) {
            sink.writeAll(source);
        }
    }
}
