// Stand-in for BubbleLayout (com.daasuu.bl): a frame drawn as a rounded bubble whose arrow sits on top at arrowPosition; resetPadding()/initPadding() go before/after a change of the arrow.
package com.daasuu.bl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Only the TOP arrow exists here, and sizes and colours are fixed, with no layout attributes read.
 * BubbleLayout itself offers arrows on all four sides and reads these values from its attributes.
 */
public class BubbleLayout extends FrameLayout {
    public ArrowDirection arrowDirection = ArrowDirection.TOP;
    public float arrowPosition;
    private final float arrow, radius;
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG), line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int added;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        arrow = 8 * d;
        radius = 8 * d;
        arrowPosition = 12 * d;
        fill.setColor(Color.WHITE);
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeWidth(d);
        line.setColor(0xFFDDDDDD);
        setWillNotDraw(false);
        initPadding();
    }

    public void resetPadding() {
        setPadding(getPaddingLeft(), getPaddingTop() - added, getPaddingRight(), getPaddingBottom());
        added = 0;
    }

    public void initPadding() {
        added = arrowDirection == ArrowDirection.TOP ? (int) arrow : 0;
        setPadding(getPaddingLeft(), getPaddingTop() + added, getPaddingRight(), getPaddingBottom());
        invalidate();
    }

    public void setArrowDirectionTop() {
        resetPadding();
        arrowDirection = ArrowDirection.TOP;
        initPadding();
    }

    public void setArrowPosition(float offset) {
        resetPadding();
        arrowPosition = offset;
        initPadding();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        path.addRoundRect(0, added, getWidth(), getHeight(), radius, radius, Path.Direction.CW);
        if (added > 0) {
            Path tip = new Path();
            tip.moveTo(arrowPosition, added);
            tip.lineTo(arrowPosition + arrow, 0);
            tip.lineTo(arrowPosition + 2 * arrow, added);
            tip.close();
            path.op(tip, Path.Op.UNION);
        }
        canvas.drawPath(path, fill);
        canvas.drawPath(path, line);
    }
}
