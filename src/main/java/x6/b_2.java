package x6;

import com.king.zxing.DecodeFormatManager;

import java.util.Map;

/** ZXingLite's DecodeFormatManager under its obfuscated name: a = QR_CODE_HINTS. */
public final class b_2 {
    public static final Map a = DecodeFormatManager.QR_CODE_HINTS;

    private b_2() {
    }
}
