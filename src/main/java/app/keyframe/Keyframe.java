/*
 * Keyframe holds one animation segment: a start and end value, the frame where it starts and
 * optionally where it ends, and up to three interpolators. Its progress bounds are computed on
 * first request from the frames, relative to composition.k and composition.l, and cached in
 * startProgress and endProgress. Float.MIN_VALUE marks a bound that has not been computed yet.
 * Without a composition the segment spans progress 0 to 1, and a keyframe with no interpolator
 * counts as static.
 */
package app.keyframe;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.airbnb.lottie.k_2;

import app.decode.KeyframeValue;

/// A keyframe holds a start value, an end value, the frame range and interpolation information.
public class Keyframe {
    public final k_2   composition;
    public final Object       startValue;
    public       Object       endValue;
    public final Interpolator interpolator;
    public final Interpolator xInterpolator;
    public final Interpolator yInterpolator;
    public final float        startFrame;
    public       Float        endFrame;
    /**
     * Float.MIN_VALUE marks progress not yet computed; getStartProgress and getEndProgress replace
     * it on their first call and return the cached value afterwards.
     */
    public       float        startProgress = Float.MIN_VALUE;
    public       float        endProgress   = Float.MIN_VALUE;
    public       PointF       startPointF   = null;
    public       PointF       endPointF     = null;

    /// Creates a static keyframe whose start and end values are the same.
    public Keyframe( final Object value ) {
        this.composition = null;
        this.startValue  = value;
        this.endValue = value;
        this.interpolator = null;
        this.xInterpolator=null;
        this.yInterpolator=null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    /**
     * No interpolator is set, so isStatic is true even when start and end differ, and with no
     * composition progress runs from 0 to 1.
     */
    public Keyframe( final KeyframeValue start, final KeyframeValue end ) {
        this.composition = null;
        this.startValue  = start;
        this.endValue    = end;
        this.interpolator = null;
        this.xInterpolator=null;
        this.yInterpolator=null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    public Keyframe(
        final k_2          composition,
        /*@Nullable */final Object       startValue,
        /*@Nullable */final Object       endValue,
        /*@Nullable*/final  Interpolator interpolator,
                      final float        startFrame,
        /*@Nullable*/final Float        endFrame) {
        this.composition = composition;
        this.startValue  = startValue;
        this.endValue    = endValue;
        this.interpolator = interpolator;
        this.xInterpolator=null;
        this.yInterpolator=null;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * endFrame stays null here, so getEndProgress returns 1 for this keyframe even when a
     * composition is set.
     */
    public Keyframe(
        final k_2          composition,
        /*@Nullable */final Object       startValue,
        /*@Nullable */final Object       endValue,
        /*@Nullable */final Interpolator xInterpolator,
        /*@Nullable */final Interpolator yInterpolator,
                      final float        startFrame) {
        this.composition = composition;
        this.startValue  = startValue;
        this.endValue    = endValue;
        this.interpolator = null;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = null;
    }

    public Keyframe(
        final k_2          composition,
        /*@Nullable */final PointF       startValue,
        /*@Nullable */final PointF       endValue,
        /*@Nullable */final Interpolator interpolator,
        /*@Nullable */final Interpolator xInterpolator,
        /*@Nullable */final Interpolator yInterpolator,
                      final float        startFrame,
        /*@Nullable*/final Float        endFrame) {
        this.composition = composition;
        this.startValue  = startValue;
        this.endValue    = endValue;
        this.interpolator = interpolator;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    public float startValueFloat = -3.9876458E+6f;
    public float endValueFloat     = -3.9876458E+6f;
    public int   startValueInt = 784923401;
    public int   endValueInt   = 784923401;

    /**
     * Checks all three interpolators, so a keyframe that has only x and y interpolators still
     * counts as animated.
     */
    public final boolean isStatic() {
        return this.interpolator == null && this.xInterpolator == null && this.yInterpolator == null;
    }

    public final float getEndProgress() {
        // A keyframe without a composition has no frame range to scale against, so it ends at full
        // progress.
        if (this.composition == null) {
            return 1f;
        }
        if (endProgress == Float.MIN_VALUE) {
            // A missing end frame means the segment runs to the end, giving progress 1.
            if (endFrame == null) {
                endProgress = 1f;
            } else {
                // The end adds the frame span, scaled by the same divisor, to the start progress;
                // for example startFrame 10, endFrame 30, composition.k 0 and composition.l 100
                // give 0.1 + 20/100 = 0.3. This call also fills the startProgress cache.
                final float startProgress = getStartProgress();
                final float endValueFloat = (endFrame - startFrame) /
                    (composition.l - composition.k) +
                    startProgress;
                endProgress = endValueFloat;
            }
        }
        return endProgress;
    }

    public final float getStartProgress() {
        if (composition == null) {
            return 0f;
        }
        if ( startProgress == Float.MIN_VALUE ) {
            // Maps startFrame onto the range composition.k to composition.l; with k 0, l 100 and
            // startFrame 10 this yields 0.1.
            final float startFrame = (this.startFrame - composition.k) /
                    (composition.l - composition.k) ;
            startProgress = startFrame;
        }
        return startProgress;
    }

    @Override // java.lang.Object
    public final String toString() {
        // Lists only the values, frames and main interpolator; the x and y interpolators and the
        // cached progress are left out.
        final StringBuilder builder = new StringBuilder();
        builder.append("Keyframe{startValue=");
        builder.append( startValue );
        builder.append( ", endValue=" );
        builder.append( endValue );
        builder.append( ", startFrame=" );
        builder.append( startFrame );
        builder.append( ", endFrame=" );
        builder.append( endFrame );
        builder.append( ", interpolator=" );
        builder.append( interpolator );
        builder.append( '}' );
        return builder.toString();
    }
}
