/*
 * Outcome callback for license authorization: onSuccess, or onError with the code that
 * ResponseCallback passes on.
 */
package app.speech;

public interface AuthCallback {
    void onError(int code);

    void onSuccess();
}
