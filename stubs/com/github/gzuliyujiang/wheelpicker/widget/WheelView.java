// Stand-in for AndroidPicker's wheel (com.github.gzuliyujiang): draws the visible rows around the selection and scrolls by drag.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
    List<?> data = new ArrayList<>();
    int position, visible = 5, textColor = 0xFF888888, selectedTextColor = 0xFF333333, curtainColor = 0x1A000000, curtainCorner;
    float textSize, selectedTextSize, curtainRadius;
    boolean indicator = true, curtain, atmospheric, selectedBold = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float offset, lastY;

    public WheelView(Context context) {
        super(context);
        float sp = getResources().getDisplayMetrics().scaledDensity;
        textSize = 15 * sp;
        selectedTextSize = 17 * sp;
    }

    public int getCurrentPosition() {
        return position;
    }

    @SuppressWarnings("unchecked")
    public <T> T getCurrentItem() {
        return position < data.size() ? (T) data.get(position) : null;
    }

    private float row() {
        return Math.max(textSize, selectedTextSize) * 2;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthSpec), resolveSize((int) (row() * visible), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = row(), cy = getHeight() / 2f;
        if (curtain) {
            paint.setColor(curtainColor);
            float r = curtainCorner == 0 ? 0 : curtainRadius;
            canvas.drawRoundRect(0, cy - h / 2, getWidth(), cy + h / 2, r, r, paint);
        }
        if (indicator) {
            paint.setColor(0xFFDDDDDD);
            canvas.drawLine(0, cy - h / 2, getWidth(), cy - h / 2, paint);
            canvas.drawLine(0, cy + h / 2, getWidth(), cy + h / 2, paint);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = -visible / 2 - 1; i <= visible / 2 + 1; i++) {
            int index = position + i;
            if (index < 0 || index >= data.size()) continue;
            boolean selected = i == 0;
            paint.setTextSize(selected ? selectedTextSize : textSize);
            paint.setColor(selected ? selectedTextColor : textColor);
            paint.setFakeBoldText(selected && selectedBold);
            if (atmospheric && !selected) paint.setAlpha(Math.max(40, 255 - 90 * Math.abs(i)));
            float y = cy + i * h + offset - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(String.valueOf(data.get(index)), getWidth() / 2f, y, paint);
        }
    }

    /**
     * On release the offset snaps straight back to zero with no fling or settling animation,
     * unlike the library's wheel, which keeps scrolling after a fling and eases onto the nearest
     * item.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float h = row();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            offset += event.getY() - lastY;
            lastY = event.getY();
            for (; offset > h / 2 && position > 0; offset -= h) position--;
            for (; offset < -h / 2 && position < data.size() - 1; offset += h) position++;
            offset = Math.max(-h / 2, Math.min(h / 2, offset));
        } else {
            offset = 0;
        }
        invalidate();
        return true;
    }
}
