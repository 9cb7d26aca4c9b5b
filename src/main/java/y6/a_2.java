package y6;

import com.king.zxing.analyze.QRCodeAnalyzer;

/** ZXingLite's QRCodeAnalyzer under its obfuscated name, built from an x6.a_2 decode config. */
public class a_2 extends QRCodeAnalyzer {
    public a_2(x6.a_2 config) {
        super(config.applied());
    }
}
