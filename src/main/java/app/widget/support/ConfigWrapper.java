/*
 * Holds an InputSource and an int kind, both final and set once in the constructor, as a
 * TaskCallback subclass.
 */
package app.widget.support;

import app.input.InputSource;
import app.task.TaskCallback;

public final class ConfigWrapper extends TaskCallback {
    public final int kind;
    public final InputSource source;

    public ConfigWrapper(InputSource inputSource, int i) {
        super();
        this.kind = i;
        this.source = inputSource;
    }
}
