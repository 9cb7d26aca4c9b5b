// Stand-in for BubbleLayout (com.daasuu.bl), under the member names the code uses: a arrow direction, f arrow offset, b()/a() before/after a change, c() arrow on top, d(x) arrow offset.
package com.daasuu.bl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {
    public z3.a_2 a = z3.a_2.TOP;
    public float f;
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
        f = 12 * d;
        fill.setColor(Color.WHITE);
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeWidth(d);
        line.setColor(0xFFDDDDDD);
        setWillNotDraw(false);
        a();
    }

    public void b() {
        setPadding(getPaddingLeft(), getPaddingTop() - added, getPaddingRight(), getPaddingBottom());
        added = 0;
    }

    public void a() {
        added = a == z3.a_2.TOP ? (int) arrow : 0;
        setPadding(getPaddingLeft(), getPaddingTop() + added, getPaddingRight(), getPaddingBottom());
        invalidate();
    }

    public void c() {
        b();
        a = z3.a_2.TOP;
        a();
    }

    public void d(float offset) {
        b();
        f = offset;
        a();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        path.addRoundRect(0, added, getWidth(), getHeight(), radius, radius, Path.Direction.CW);
        if (added > 0) {
            Path tip = new Path();
            tip.moveTo(f, added);
            tip.lineTo(f + arrow, 0);
            tip.lineTo(f + 2 * arrow, added);
            tip.close();
            path.op(tip, Path.Op.UNION);
        }
        canvas.drawPath(path, fill);
        canvas.drawPath(path, line);
    }
}
