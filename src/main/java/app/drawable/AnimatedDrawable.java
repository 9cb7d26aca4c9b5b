package app.drawable;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/// A drawable that can be animated.
public abstract class AnimatedDrawable extends Drawable implements Animatable {}
