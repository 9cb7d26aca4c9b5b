package app.barcode;

import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;

/** ZXing RGBLuminanceSource (ARGB pixel array) under the name the QR-image decode uses. */
public final class PixelLuminanceSource extends LuminanceSource {
    public final RGBLuminanceSource source;

    public PixelLuminanceSource(int width, int height, int[] pixels) {
        super(width, height);
        source = new RGBLuminanceSource(width, height, pixels);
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
