/*
 * Holds the one LoginState that ResponseCallback clears when a user is deleted.
 */
package app.speech;

public abstract class LoginStateHolder {
    public static final app.speech.LoginState loginState = new app.speech.LoginState();
}
