package x6;

import com.king.zxing.DecodeConfig;

import java.util.Map;

/**
 * ZXingLite's DecodeConfig under its obfuscated name, with the fields the code sets: a hints,
 * c full-area scan, d area ratio, e/f vertical/horizontal offsets (applied by y6.a_2).
 */
public class a_2 extends DecodeConfig {
    public Map a;
    public boolean c;
    public float d = DEFAULT_AREA_RECT_RATIO;
    public int e;
    public int f;

    public final DecodeConfig applied() {
        return setHints(a).setFullAreaScan(c).setAreaRectRatio(d).setAreaRectVerticalOffset(e).setAreaRectHorizontalOffset(f);
    }
}
