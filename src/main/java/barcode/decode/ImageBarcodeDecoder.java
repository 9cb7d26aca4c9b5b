/*
 * Decodes a barcode from a raw frame whose leading bytes PlanarYUVLuminanceSource reads as
 * luminance. Settings come from a DecodeConfig when one is given, otherwise from DefaultHints and
 * the field defaults. a picks the crop window, and decodeInternal runs the shared
 * MultiFormatReader with HybridBinarizer, then with GlobalHistogramBinarizer when tryHarder is
 * set.
 */
package barcode.decode;

import androidx.appcompat.app.g0_2;

import barcode.config.DecodeConfig;
import barcode.config.DefaultHints;

import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.king.logx.LogX;

import g3.h0_2;

import java.util.Map;

/**
 * 二维码解码
 */
public final  class ImageBarcodeDecoder extends g0_2 {
    public final Map hints;
    public final DecodeConfig config;
    public MultiFormatReader multiFormatReader;
    public boolean tryHarder = true;
    public float cropRatio = 0.8F; // 默认裁剪80%区域
    public int cropLeft = 0;
    public int cropTop = 0;

    /**
     * With a null config, tryHarder stays true, cropRatio stays 0.8 and both offsets stay 0.
     */
    public ImageBarcodeDecoder(DecodeConfig config) {
        this.config = config;
        // 从配置中获取参数
        if (config != null) {
            this.hints = config.hints;
            this.tryHarder = config.tryHarder;
            this.cropRatio = config.cropRatio;
            this.cropLeft = config.cropLeft;
            this.cropTop = config.cropTop;
        } else {
            // 默认提示
            this.hints = DefaultHints.HINTS;
        }
        multiFormatReader = new MultiFormatReader();
    }

    /**
     * 解码
     */
    @Override
    public Result a(byte[] data, int width, int height) {
        // 计算有效区域尺寸
        int newWidth, newHeight;
        if (config != null && config.fullImage) {
            // 全屏幕识别
            newWidth = width;
            newHeight = height;
            return decodeInternal(data, width, height, 0, 0, newWidth, newHeight);
        }else {
            // The crop is a centred square sized from the shorter side and then shifted by
            // cropLeft and cropTop. For example, 1280×720 with ratio 0.8 gives a side of 576, left
            // 352 and top 72 before the offsets.
            int minSize = Math.min(width, height);
            newWidth = newHeight = (int) (minSize * cropRatio);
            int left = (width - newWidth) / 2 + cropLeft;
            int top = (height - newHeight) / 2 + cropTop;
            return decodeInternal(data, width, height, left, top, newWidth, newHeight);
        }


    }

    /**
     * 解码内部方法，处理具体的解码逻辑
     */
    public Result decodeInternal(byte[] data, int dataWidth, int dataHeight,
                                  int cropLeft, int cropTop,
                                  int cropWidth, int cropHeight){
        Result rawResult = null;
        try {
            long start = System.currentTimeMillis();
            // Hints are set on every call because the shared reader is reset in finally after each
            // attempt.
            multiFormatReader.setHints(hints);
            // 裁剪图像
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, dataWidth, dataHeight,
                    cropLeft, cropTop, cropWidth, cropHeight);

            // 先用 HybridBinarizer 识别，失败且 tryHarder 时再用 GlobalHistogramBinarizer
            try {
                // An exception from this attempt is swallowed so that the second binarizer still
                // gets its turn.
                rawResult = multiFormatReader.d(new h0_2(new HybridBinarizer(source)));
            } catch (Exception re) {
                // continue
            }

            if (tryHarder && rawResult == null) {
                try {
                    rawResult = multiFormatReader.d(new h0_2(new GlobalHistogramBinarizer(source)));
                } catch (Exception re1) {
                    // continue
                }
            }
            if (rawResult != null) {
                long end = System.currentTimeMillis();
                LogX.d("Found barcode in " + (end - start) + " ms");
            }
        } catch (Exception re) {
        } finally {
            multiFormatReader.reset();
        }
        // Null when neither attempt succeeded, or when the crop window did not fit the frame,
        // because PlanarYUVLuminanceSource throws for out-of-range crops and the outer catch
        // swallows it.
        return rawResult;
    }

}
