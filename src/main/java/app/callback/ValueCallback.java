/*
 * Single-method callback that passes one untyped value to its receiver.
 */
package app.callback;

public interface ValueCallback {

    void accept(Object value);
}
