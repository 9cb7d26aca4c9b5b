/*
 * Streams a file as a request body, reporting the wrapped okhttp type and the file's length.
 */
package http;

import java.io.File;
import java.io.IOException;

import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

// A request body holding a file's bytes, like okhttp3's RequestBody.create(file, type).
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
        // File.length returns 0 for a missing file, so such a file reports an empty body.
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Opens a fresh source on each call and closes it afterwards, so the body can be written
        // more than once.
        try (Source source = Okio.source(file)) {
            sink.writeAll(source);
        }
    }
}
