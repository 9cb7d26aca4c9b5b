/*
 * Two-outcome listener used by the user callbacks: onFailure carries nothing, while onSuccess
 * carries an untyped result.
 */
package app.user;

public interface UserViewCallback
{
    void onFailure();

    void onSuccess(Object result);
}
