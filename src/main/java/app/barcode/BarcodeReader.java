package app.barcode;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;

import java.util.Map;

/** ZXing MultiFormatReader under the name the QR-image decode uses. */
public final class BarcodeReader {
    public final MultiFormatReader reader = new MultiFormatReader();

    public void setHints(Map hints) {
        reader.setHints(hints);
    }

    public DecodeResult decodeWithState(BinaryBitmap bitmap) throws NotFoundException {
        return new DecodeResult(reader.decodeWithState(bitmap));
    }

    public void reset() {
        reader.reset();
    }
}
