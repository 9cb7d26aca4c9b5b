/*
 * Receives the outcome of a payment request: either a result object or failure.
 */
package app.user;

public interface PayResultCallback {
    void onFailure();

    void onResult(Object result);
}
