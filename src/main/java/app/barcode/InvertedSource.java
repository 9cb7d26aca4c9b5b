package app.barcode;

import com.google.zxing.InvertedLuminanceSource;
import com.google.zxing.LuminanceSource;

/** ZXing InvertedLuminanceSource (light-on-dark codes) under the name the QR-image decode uses. */
public final class InvertedSource extends LuminanceSource {
    public final InvertedLuminanceSource source;

    public InvertedSource(LuminanceSource delegate) {
        super(delegate.getWidth(), delegate.getHeight());
        source = new InvertedLuminanceSource(delegate);
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        return source.getRow(y, row);
    }

    @Override
    public byte[] getMatrix() {
        return source.getMatrix();
    }
}
