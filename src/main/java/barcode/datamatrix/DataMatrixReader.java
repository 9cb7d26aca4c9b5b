/*
 * Implements the ZXing Reader interface for Data Matrix symbols along two paths. With the
 * PURE_BARCODE hint, the matrix is read as an unrotated symbol: the module size is measured along
 * one row and one sample is taken per module. Otherwise the corner points from a detection step
 * are reordered and a fourth corner is chosen. Module counts are then estimated and the image is
 * resampled through a perspective grid. Both paths end in decoder.decodeMatrix, whose
 * DecoderResult becomes a Result with metadata attached.
 */
package barcode.datamatrix;

import g3.h0_2;

import java.util.List;
import java.util.Map;

import app.decode.TaggedAdapter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;

/**
 * This implementation can detect and decode Data Matrix codes in an image.
 *
 * 此实现可以检测和解码图像中的数据矩阵代码
 */
public final class DataMatrixReader implements Reader {

    // 默认无定位点
    public static final ResultPoint[] NO_POINTS = new ResultPoint[0];

    // 解码
    public final TaggedAdapter decoder;

    /**
     * One TaggedAdapter is built per reader and reused by every decode call.
     */
    public DataMatrixReader() {
        this.decoder = new TaggedAdapter(19);
    }

    /**
     * Locates and decodes a Data Matrix code in an image.
     * 在图像中定位并解码数据矩阵代码
     *
     * @return 解析后的结果
     */
    @Override
    public Result decode(h0_2 image, Map hints)
            throws NotFoundException, ChecksumException, FormatException {

        DecoderResult decoderResult;
        ResultPoint[] points;
        // 如果是纯二维码,也就是没有定位点图形,也可以当做一幅矩阵图来进行纯粹处理 PURE_BARCODE: "是否是无定位点的 QR 码", "是否是无定位无校准图案的数据矩阵码"
        if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            BitMatrix bits = image.v();
            int[] leftTopBlack = bits.e();
            int[] rightBottomBlack = bits.c();
            if (leftTopBlack == null || rightBottomBlack == null) {
                throw NotFoundException.getNotFoundInstance();
            }
            // 从左上角黑点向右扫描到第一个白点，得到模块宽度
            int width = bits.a;
            // The scan starts at the column and row held in the first array and walks right to the
            // first unset bit; the distance walked is the module size. For example, a start of
            // (10,20) with the first unset bit at x=14 gives moduleSize 4.
            int scanX = leftTopBlack[0];
            int scanY = leftTopBlack[1];
            while (scanX < width && bits.get(scanX, scanY)) {
                scanX++;
            }
            // Reaching the right edge without an unset bit leaves no module boundary to measure,
            // so the image is rejected.
            if (scanX == width) {
                throw NotFoundException.getNotFoundInstance();
            }
            int moduleSize = scanX - leftTopBlack[0];
            if (moduleSize == 0) {
                throw NotFoundException.getNotFoundInstance();
            }

            int top = leftTopBlack[1];
            int bottom = rightBottomBlack[1];
            int left = leftTopBlack[0];
            int right = rightBottomBlack[0];
            // Integer division drops a trailing partial module. Continuing the example with the
            // second array at (49,59), (49-10+1)/4 gives 10 modules each way.
            int matrixWidth = (right - left + 1) / moduleSize;
            int matrixHeight = (bottom - top + 1) / moduleSize;
            if (matrixWidth <= 0 || matrixHeight <= 0) {
                throw NotFoundException.getNotFoundInstance();
            }
            // Push in the "border" by half the module width so that we start
            // sampling in the middle of the module. Just in case the image is a
            // little off, this will help recover.
            // 将“边框”压缩模块宽度的一半，以便我们在模块的中间开始采样。 以防万一，这将有助于恢复。
            int nudge = moduleSize / 2;
            top += nudge;
            left += nudge;

            // Now just read off the bits
            // 现在逐位读取
            BitMatrix bits2 = new BitMatrix(matrixWidth, matrixHeight);
            for (int y = 0; y < matrixHeight; y++) {
                int iOffset = top + y * moduleSize;
                for (int x = 0; x < matrixWidth; x++) {
                    if (bits.get(left + x * moduleSize, iOffset)) {
                        bits2.h(x, y);
                    }
                }
            }
            decoderResult = decoder.decodeMatrix(bits2);
            // A pure symbol has no located corners, so the result carries an empty point array.
            points = NO_POINTS;
        } else {
            // 获取矩阵图像
            BitMatrix bits = image.v();

            // 用矩形检测器取出四个角点
            h0_2 d = new h0_2(bits, 23);
            // Index 3 becomes pointC and index 2 becomes pointD, so the ring A, B, C, D follows
            // array order 0, 1, 3, 2.
            ResultPoint[] cornerPoints = ((w5.a_2) d.c).b();
            ResultPoint pointA = cornerPoints[0];
            ResultPoint pointB = cornerPoints[1];
            ResultPoint pointC = cornerPoints[3];
            ResultPoint pointD = cornerPoints[2];

            // 计算相邻角点之间的值
            int tr = d.S(pointA, pointB);
            int tl = d.S(pointB, pointC);
            int br = d.S(pointC, pointD);
            int bl = d.S(pointD, pointA);

            // 以取值最小的边确定角点顺序
            int minDimension = tr;
            ResultPoint[] points2 = {pointD, pointA, pointB, pointC};
            if (minDimension > tl) {
                minDimension = tl;
                points2[0] = pointA;
                points2[1] = pointB;
                points2[2] = pointC;
                points2[3] = pointD;
            }
            if (minDimension > br) {
                minDimension = br;
                points2[0] = pointB;
                points2[1] = pointC;
                points2[2] = pointD;
                points2[3] = pointA;
            }
            if (minDimension > bl) {
                points2[0] = pointC;
                points2[1] = pointD;
                points2[2] = pointA;
                points2[3] = pointB;
            }

            // 比较两个方向的偏移点，决定是否旋转角点顺序
            ResultPoint originalBottomLeft = points2[0];
            ResultPoint originalTopLeft = points2[1];
            ResultPoint originalTopRight = points2[2];
            ResultPoint originalBottomRight = points2[3];
            // shift is one more than the S value of the first and last points, times 4; S = 9
            // gives 40. The comparison below either keeps the order or rotates it one step, moving
            // the old first point to last.
            int shift = (d.S(originalBottomLeft, originalBottomRight) + 1) * 4;
            ResultPoint topRight1 = h0_2.O(originalTopLeft, originalTopRight, shift);
            ResultPoint topLeft1 = h0_2.O(originalTopRight, originalTopLeft, shift);
            if (d.S(topRight1, originalBottomLeft) < d.S(topLeft1, originalBottomRight)) {
                points2[0] = originalBottomLeft;
                points2[1] = originalTopLeft;
                points2[2] = originalTopRight;
                points2[3] = originalBottomRight;
            } else {
                points2[0] = originalTopLeft;
                points2[1] = originalTopRight;
                points2[2] = originalBottomRight;
                points2[3] = originalBottomLeft;
            }

            // 计算两个可能的第四个角点，并选出最合适的一个
            ResultPoint bottomLeft = points2[0];
            ResultPoint topLeft = points2[1];
            ResultPoint topRight = points2[2];
            ResultPoint bottomRight = points2[3];
            // Each fourth-corner candidate starts at bottomRight and adds a vector divided by one
            // more than the matching S value. The first adds topLeft→topRight, the second
            // topLeft→bottomLeft. For example, topRight.x - topLeft.x = 50 with topToCorner = 9
            // moves x by 5.
            int bottomLeftToRight = d.S(bottomLeft, bottomRight);
            ResultPoint shiftedTop = h0_2.O(bottomLeft, topLeft, (d.S(topLeft, bottomRight) + 1) * 4);
            ResultPoint shiftedRight = h0_2.O(topRight, topLeft, (bottomLeftToRight + 1) * 4);
            int topToCorner = d.S(shiftedTop, bottomRight);
            int rightToCorner = d.S(shiftedRight, bottomRight);
            ResultPoint candidate = new ResultPoint(
                    (topRight.x - topLeft.x) / (float) (topToCorner + 1) + bottomRight.x,
                    (topRight.y - topLeft.y) / (float) (topToCorner + 1) + bottomRight.y);
            ResultPoint candidateOther = new ResultPoint(
                    (bottomLeft.x - topLeft.x) / (float) (rightToCorner + 1) + bottomRight.x,
                    (bottomLeft.y - topLeft.y) / (float) (rightToCorner + 1) + bottomRight.y);

            // A candidate is kept only if d.D accepts it. If neither passes, candidate becomes
            // null and NotFoundException follows. If both pass, the one with the larger summed S
            // value to shiftedTop and shiftedRight wins, and ties go to candidateOther: sums of 10
            // and 12 pick candidateOther.
            if (!d.D(candidate)) {
                if (!d.D(candidateOther)) {
                    candidate = null;
                } else {
                    candidate = candidateOther;
                }
            } else if (d.D(candidateOther)) {
                int corners = d.S(shiftedTop, candidate) + d.S(shiftedRight, candidate);
                int cornersOther = d.S(shiftedTop, candidateOther) + d.S(shiftedRight, candidateOther);
                if (corners <= cornersOther) {
                    candidate = candidateOther;
                }
            }
            points2[3] = candidate;

            if (candidate == null) {
                throw NotFoundException.getNotFoundInstance();
            }

            // 计算模块数量（取偶数）
            bottomLeft = points2[0];
            topLeft = points2[1];
            topRight = points2[2];
            bottomRight = candidate;
            int dimensionTop = d.S(bottomLeft, bottomRight) + 1;
            ResultPoint extendedA = h0_2.O(bottomLeft, topLeft, (d.S(topRight, bottomRight) + 1) * 4);
            ResultPoint extendedB = h0_2.O(topRight, topLeft, dimensionTop * 4);
            int dimensionLeft = d.S(extendedA, bottomRight) + 1;
            int dimensionRight = d.S(extendedB, bottomRight) + 1;
            // Data Matrix symbol sizes are even, so odd counts round up, for example 13 becomes
            // 14.
            int dimensionCorrected = (dimensionLeft & 0x01) == 1 ? dimensionLeft + 1 : dimensionLeft;
            int dimensionRotated = (dimensionRight & 0x01) == 1 ? dimensionRight + 1 : dimensionRight;

            // 以四个角点的中心为参照移动各角点，再移到模块中心
            float centerX = (bottomLeft.x + topLeft.x + topRight.x + bottomRight.x) / 4.0f;
            float centerY = (bottomLeft.y + topLeft.y + topRight.y + bottomRight.y) / 4.0f;
            ResultPoint movedBottomLeft = h0_2.F(bottomLeft, centerX, centerY);
            ResultPoint movedTopLeft = h0_2.F(topLeft, centerX, centerY);
            ResultPoint movedTopRight = h0_2.F(topRight, centerX, centerY);
            ResultPoint movedBottomRight = h0_2.F(bottomRight, centerX, centerY);
            int shiftRotated = dimensionRotated * 4;
            ResultPoint shiftedBottomLeft = h0_2.O(movedBottomLeft, movedTopLeft, shiftRotated);
            int shiftCorrected = dimensionCorrected * 4;
            ResultPoint p_topLeft = h0_2.O(shiftedBottomLeft, movedBottomRight, shiftCorrected);
            ResultPoint p_bottomLeft = h0_2.O(h0_2.O(movedTopLeft, movedBottomLeft, shiftRotated), movedTopRight, shiftCorrected);
            ResultPoint p_bottomRight = h0_2.O(h0_2.O(movedTopRight, movedBottomRight, shiftRotated), movedTopLeft, shiftCorrected);
            ResultPoint p_topRight = h0_2.O(h0_2.O(movedBottomRight, movedTopRight, shiftRotated), movedBottomLeft, shiftCorrected);

            int dimensionX = d.S(p_topLeft, p_topRight) + 1;
            int dimensionY = d.S(p_bottomRight, p_topRight) + 1;
            // 偶数
            if ((dimensionX & 0x01) == 1) {
                dimensionX++;
            }
            if ((dimensionY & 0x01) == 1) {
                dimensionY++;
            }
            // 两个方向的模块数接近时按正方形处理
            if (dimensionX * 4 < dimensionY * 6 && dimensionY * 4 < dimensionX * 6) {
                dimensionX = Math.max(dimensionX, dimensionY);
                dimensionY = dimensionX;
            }

            // 从原始图像到模块坐标系统透视变换并采样
            BitMatrix imageBits = (BitMatrix) d.b;
            final float offset = 0.5f;
            // The first four coordinate pairs span the grid 0.5 inside each edge, ordered
            // top-left, top-right, bottom-right, bottom-left, and they pair with the four image
            // points that follow in the same order.
            BitMatrix bitMatrix = com.bumptech.glide.c_2.c0(imageBits, dimensionX, dimensionY,
                    z0.a_2.c(
                            offset, offset,
                            dimensionX - offset, offset,
                            dimensionX - offset, dimensionY - offset,
                            offset, dimensionY - offset,
                            p_topLeft.x, p_topLeft.y,
                            p_topRight.x, p_topRight.y,
                            p_bottomRight.x, p_bottomRight.y,
                            p_bottomLeft.x, p_bottomLeft.y));
            // The points go in as topLeft, bottomLeft, bottomRight, topRight together with the
            // sampled matrix. Decoding reads the matrix back from field b and the result points
            // from field c.
            ResultPoint[] rotatePoints4 = {p_topLeft, p_bottomLeft, p_bottomRight, p_topRight};
            h0_2 detectorResult = new h0_2(bitMatrix, rotatePoints4, 21);
            decoderResult = decoder.decodeMatrix((BitMatrix) detectorResult.b);
            points = (ResultPoint[]) detectorResult.c;
        }

        // Both branches meet here. Byte segments and error-correction level are attached only when
        // present, while the error count is always attached.
        Result result = new Result(decoderResult.text, decoderResult.rawBytes, points, BarcodeFormat.DATA_MATRIX);
        List byteSegments = decoderResult.byteSegments;
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.ecLevel;
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel);
        }
        result.putMetadata(ResultMetadataType.ERRORS_CORRECTED, decoderResult.errorsCorrected);
        // The identifier is "]d" followed by the modifier, for example "]d1" for modifier 1.
        result.putMetadata(ResultMetadataType.SYMBOLOGY_IDENTIFIER, "]d" + decoderResult.symbologyModifier);
        return result;
    }

    /**
     * The reader's own fields hold nothing per call beyond the reused decoder, so reset clears
     * nothing.
     */
    @Override
    public void reset() {
        // do nothing
    }

}
