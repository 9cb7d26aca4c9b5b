package app.barcode;

import com.google.zxing.Result;

/** ZXing Result under the name the QR-image decode uses; `text` is the decoded text. */
public final class DecodeResult {
    public final Result result;
    public final String text;

    public DecodeResult(Result result) {
        this.result = result;
        this.text = result.getText();
    }
}
