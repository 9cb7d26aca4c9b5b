package app.capture;

import androidx.recyclerview.widget.g2_2;

import app.dispatch.CaptureListener;

import barcode.CodewordColumn;

import camera.CaptureResult;
import camera.ExposureState;
import camera.FocusState;
import camera.WhiteBalanceState;

import detect.ColumnBounds;
import detect.IndicatorColumn;

import frame.FrameInfo;
import frame.ImageFrame;

import geometry.ResultPoint;

import java.util.ArrayDeque;
import java.util.Formatter;

import metadata.CaptureResultInfo;

/// Either a fixed-size buffer of recent images received from the camera,
/// or a grid of codeword columns that can be printed for debugging.
public final class CaptureQueue {
    // region Instance Fields

    public final int        kind;
    /**
     * The meaning of these fields depends on kind. With kind 0, context is the deque, slots the
     * lock and owner the listener. With kind 2, context is the g2_2 limits, slots the column array
     * and owner the bounds.
     */
    public              Object context;
    public              int  capacity;
    public              Object owner;
    public              Object slots;

    // endregion

    // region Instance Methods

    public CaptureQueue(
        g2_2         context,
        ColumnBounds bounds
    ) {
        this.kind     = 2;
        this.context  = context;
        this.capacity = context.b;
        this.owner    = bounds;
        // Has two more slots than context.b. toString reads slot 0 and slot capacity + 1 as the
        // first and last columns.
        this.slots    = new CodewordColumn[capacity + 2];
    }

    public CaptureQueue(
        /*Nullable*/ CaptureListener owner
    ) {
        this.kind    = 0;
        // This plain object serves only as the monitor that guards the deque.
        this.slots    = new Object();
        this.capacity = 3;
        this.context   = new ArrayDeque<>(capacity);
        this.owner    = owner;
    }

    /// Derives the row number of every codeword in the given column and
    /// drops codewords whose row does not fit the rows of their neighbours.
    ///
    /// @param matrix A [CodewordColumn] that must be an [IndicatorColumn]
    public final void backtrace(CodewordColumn matrix) {
        if (matrix == null) {
            return;
        }

        IndicatorColumn quantized = (IndicatorColumn) matrix;
        g2_2 limits = (g2_2) context;

        g2_2[] resolvedTypes = (g2_2[]) quantized.codewords;
        // Row number from the codeword value and its bucket
        for (final g2_2 type : resolvedTypes) {
            if (type == null) { continue; }
            // Uses integer division. For example, e = 65 and d = 7 give 65 / 30 * 3 = 6, so f = 7
            // / 3 + 6 = 8.
            int quotient = type.e / 30 * 3;
            type.f = type.d / 3 + quotient;
        }
        // Row numbers must be set before this point, since the pass below reads f.
        quantized.removeIncorrectCodewords(resolvedTypes, limits);

        ColumnBounds alignmentPatterns = (ColumnBounds) quantized.bounds;

        boolean  isNotUpsidedown    = quantized.isLeft;
        ResultPoint startPoint     = isNotUpsidedown ? alignmentPatterns.leftTop : alignmentPatterns.rightTop;

        ResultPoint endPoint       = isNotUpsidedown ? alignmentPatterns.leftBottom : alignmentPatterns.rightBottom;

        int                                     startX   = quantized.rowToIndex((int) startPoint.y);

        int                                     endX     = quantized.rowToIndex((int) endPoint.y);

        // Starting at -1 lets a first codeword in row 0 count as the next row, a difference of 1.
        int lastMajorX  = -1;
        int longest     = 1;
        int consecutive = 0;

        // Only indices from the start row up to, but not including, the end row are checked.
        for (int x = startX; x < endX; x++) {
            g2_2 type = resolvedTypes[x];

            // Skips nulls
            if (type == null) { continue; }

            int row = type.f;
            int rowDifference = row - lastMajorX;
            if (rowDifference == 0) {
                consecutive++;
            } else {
                if (rowDifference == 1) {
                    // longest holds the longest run of codewords sharing one row, and it is
                    // updated only when stepping to the next row.
                    longest = Math.max(longest, consecutive);
                    lastMajorX = type.f;
                } else {
                    // Drops the codeword if its row goes backwards, reaches limits.f, or jumps
                    // more rows than there are indices before x.
                    if (rowDifference < 0 || row >= limits.f || rowDifference > x) {
                        resolvedTypes[x] = null;
                        continue;
                    }

                    // Larger row jumps need more empty codewords before them
                    if (longest > 2) {
                        // For example, with longest = 4 a jump of 3 rows needs 3 * 2 = 6 empty
                        // codewords before it.
                        rowDifference *= longest - 2;
                    }

                    // When the required gap reaches index 0 the codeword is dropped. Otherwise j
                    // stays below x, so x - j is at least 1.
                    boolean hasHigherReachX = rowDifference >= x;
                    for (int j = 1; j <= rowDifference && !hasHigherReachX; j++) {
                        hasHigherReachX = resolvedTypes[x - j] != null;
                    }

                    if (hasHigherReachX) {
                        resolvedTypes[x] = null;
                        continue;
                    }

                    lastMajorX = type.f;
                }
                // The new row starts a run of one codeword.
                consecutive = 1;
            }
        }
    }

    // endregion

    // region Public Methods

    public final void onImageCaptured(
        ImageFrame image
    ) throws Exception {
        final FrameInfo result = image.getFrameInfo();
        final CaptureResult actualState;
        if (result instanceof CaptureResultInfo) {
            actualState = ((CaptureResultInfo) result).captureResult;
        } else {
            actualState = null;
        }

        // A frame is kept only if focus is locked or passively focused and both exposure and white
        // balance have converged. A frame without capture result metadata is not kept.
        final boolean         isStatic = actualState != null &&
            (actualState.getFocusState() == FocusState.LOCKED_FOCUSED
                || actualState.getFocusState() == FocusState.PASSIVE_FOCUSED)
                &&
                actualState.getExposureState() == ExposureState.CONVERGED
                &&
                actualState.getWhiteBalanceState() == WhiteBalanceState.CONVERGED;


        if (isStatic) {
            enqueueImage(image);
        }


        else {
            ((CaptureListener) this.owner).getClass();

            // A rejected frame is closed here. A frame that was enqueued is closed later, when it
            // is dropped from the queue.
            image.close(); // Close image if unused
        }
    }

    public final void enqueueImage(Object taskObject) throws Exception {

        Object droppedObject = null;

        synchronized (this.slots) {

            // Drop LAST image from queue if capacity reached
            if (((ArrayDeque<Object>) this.context).size() >= this.capacity) {
                synchronized (this.slots) {
                    droppedObject = ((ArrayDeque<Object>) this.context).removeLast();
                }
            }

            // Add its reference to queue as the first element
            ((ArrayDeque<Object>) this.context).addFirst(taskObject);
        }

        // Release the dropped image
        CaptureListener listener = (CaptureListener) this.owner;
        // The dropped image is closed after the lock is released, so close does not run while the
        // queue is locked. It is closed with or without a listener.
        if (droppedObject != null) {
            if (listener != null) {
                listener.getClass();
            }
            ((ImageFrame) droppedObject).close(); // Close image if unused
        }
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 2:
                // First column, or the last one if the first is missing
                CodewordColumn curz          = ((CodewordColumn[]) this.slots)[0];
                if (curz == null) {
                    curz = ((CodewordColumn[]) this.slots)[this.capacity + 1];
                }

                Formatter formatter = new Formatter();
                String text;

                try {
                    // Every non-null column must hold at least as many codewords as this one,
                    // because index i is read from each column.
                    for (int i = 0; i < ((g2_2[]) curz.codewords).length; i++) {
                        formatter.format("CW %3d:", i);
                        for (int j = 0; j < this.capacity + 2; j++) {
                            if (((CodewordColumn[]) this.slots)[j] == null) {
                                formatter.format("    |   ");
                            } else {
                                g2_2 currentNode = ((g2_2[]) ((CodewordColumn[]) this.slots)[j].codewords)[i];
                                if (currentNode == null) {
                                    formatter.format("    |   ");
                                } else {
                                    // Prints f, then e. For example, f = 8 and e = 65 print as "
                                    // 8| 65".
                                    formatter.format(" %3d|%3d", currentNode.f, currentNode.e);
                                }
                            }
                        }

                        formatter.format("%n");
                    }

                    text = formatter.toString();
                } catch ( Throwable throwable ) {
                    try {
                        throw throwable;
                    } finally {
                        try {
                            formatter.close();
                        } catch ( Throwable ignored) {
                            throwable.addSuppressed(ignored);
                        }
                    }
                }
                formatter.close();
                return text;
            default:
                return super.toString();
        }
    }

    // endregion
}
