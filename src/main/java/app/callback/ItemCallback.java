/*
 * Single-method callback that hands one untyped item to its receiver.
 */
package app.callback;

public interface ItemCallback {
    void accept(Object item);
}
