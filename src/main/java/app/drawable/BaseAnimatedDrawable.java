package app.drawable;

/// Base class for animated drawables.
public abstract class BaseAnimatedDrawable extends AnimatedDrawable {}
