package app.drawable;

import androidx.appcompat.app.g0_2;
import androidx.appcompat.widget.c3_2;

/// Base class that sets up an "animationFraction" float property.
public abstract class FractionAnimatorA extends g0_2 {
    public static final int ANIMATION_FRACTION_ID;

    static {
        ANIMATION_FRACTION_ID = 0;
        // The created property is not kept, and the ID stays 0. Only the first argument, 12,
        // differs from FractionAnimatorB.
        new c3_2(12, Float.class, "animationFraction");
    }
}
