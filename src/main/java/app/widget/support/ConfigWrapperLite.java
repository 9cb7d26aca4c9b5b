/*
 * Holds an InputSource and an int kind, both final and set once in the constructor, as a
 * TaskListener subclass.
 */
package app.widget.support;

import app.input.InputSource;
import app.task.TaskListener;

public final class ConfigWrapperLite extends TaskListener {
    public final int kind;
    public final InputSource source;

    public ConfigWrapperLite(InputSource inputSource, int i) {
        super();
        this.kind = i;
        this.source = inputSource;
    }
}
