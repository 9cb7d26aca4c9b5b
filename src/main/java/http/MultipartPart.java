/*
 * Wraps one multipart part in a form-data MultipartBody built at construction and delegates
 * contentType, contentLength and writeTo to it.
 */
package http;

import java.io.IOException;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;

// An okhttp3.MultipartBody.Part; it goes out as a form-data body holding this one part.
public final class MultipartPart extends RequestBody {
    public final MultipartBody.Part part;
    private final MultipartBody body;

    public MultipartPart(MultipartBody.Part part) {
        this.part = part;
        // Built once so that contentType and writeTo use the same boundary; a new builder would
        // pick a different one.
        body = new MultipartBody.Builder().setType(MultipartBody.FORM).addPart(part).build();
    }

    @Override
    public okhttp3.MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        body.writeTo(sink);
    }
}
