/*
 * Holds one shared a0_2 instance, created with the argument 3.
 */
package app.speech;

import androidx.lifecycle.a0_2;

public abstract class LifecycleHolder {
    public static final a0_2 registry = new a0_2(3);
}
