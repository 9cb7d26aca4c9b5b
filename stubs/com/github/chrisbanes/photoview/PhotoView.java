// Stand-in for PhotoView (com.github.chrisbanes.photoview): an ImageView zoomed by pinch (1-4x) or double tap, panned by drag while zoomed.
package com.github.chrisbanes.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Zoom here scales and moves the whole view, up to 4x, with double tap switching between 1x and
 * 2x. PhotoView itself changes the image matrix, with default steps of 1, 1.75 and 3x.
 */
public class PhotoView extends AppCompatImageView {
    private final ScaleGestureDetector scaler;
    private final GestureDetector taps;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(getScaleX() * detector.getScaleFactor());
                return true;
            }
        });
        taps = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoom(getScaleX() > 1 ? 1 : 2);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                pan(getTranslationX() - dx * getScaleX(), getTranslationY() - dy * getScaleY());
                return true;
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaler.onTouchEvent(event);
        if (!scaler.isInProgress()) taps.onTouchEvent(event);
        return true;
    }

    private void zoom(float scale) {
        scale = Math.max(1, Math.min(4, scale));
        setScaleX(scale);
        setScaleY(scale);
        pan(getTranslationX(), getTranslationY());
    }

    private void pan(float x, float y) {
        float mx = (getScaleX() - 1) * getWidth() / 2, my = (getScaleY() - 1) * getHeight() / 2;
        setTranslationX(Math.max(-mx, Math.min(mx, x)));
        setTranslationY(Math.max(-my, Math.min(my, y)));
    }
}
