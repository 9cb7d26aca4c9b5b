// Stand-in for ViewfinderView (com.king.view.viewfinderview), zxing-lite's scan overlay: dims outside a centred square frame and sweeps a scan line.
package com.king.view.viewfinderview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class ViewfinderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        // attrs reaches only View. None of the library's own styleable attributes (frame, laser
        // and mask colours or styles) are read, so XML customisation has no effect in this stub.
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight(), size = Math.min(w, h) * 5 / 8, l = (w - size) / 2, t = (h - size) / 2, r = l + size, b = t + size;
        paint.setColor(0x60000000);
        canvas.drawRect(0, 0, w, t, paint);
        canvas.drawRect(0, b, w, h, paint);
        canvas.drawRect(0, t, l, b, paint);
        canvas.drawRect(r, t, w, b, paint);
        paint.setColor(0xFF1FB3E2);
        float c = size / 10f, s = getResources().getDisplayMetrics().density * 4;
        canvas.drawRect(l, t, l + c, t + s, paint);
        canvas.drawRect(l, t, l + s, t + c, paint);
        canvas.drawRect(r - c, t, r, t + s, paint);
        canvas.drawRect(r - s, t, r, t + c, paint);
        canvas.drawRect(l, b - s, l + c, b, paint);
        canvas.drawRect(l, b - c, l + s, b, paint);
        canvas.drawRect(r - c, b - s, r, b, paint);
        canvas.drawRect(r - s, b - c, r, b, paint);
        float y = t + size * (SystemClock.uptimeMillis() % 2000) / 2000f;
        canvas.drawRect(l + s, y, r - s, y + s / 2, paint);
        postInvalidateDelayed(20, l, t, r, b);
    }
}
