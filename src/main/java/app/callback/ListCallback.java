/*
 * Single-method callback that delivers a raw, untyped List to its receiver.
 */
package app.callback;

import java.util.List;

public interface ListCallback {
    void accept(List value);
}
