package da;

import java.io.Closeable;
import java.io.IOException;

import okio.BufferedSource;

// Thin name for okio.BufferedSource as the code calls it: X() = inputStream() (this reads as one), read, close.
public final class e_2 implements Closeable {
    public final BufferedSource source;

    public e_2(BufferedSource source) {
        this.source = source;
    }

    public e_2 X() {
        return this;
    }

    public int read(byte[] buffer) throws IOException {
        return source.read(buffer);
    }

    @Override
    public void close() throws IOException {
        source.close();
    }
}
