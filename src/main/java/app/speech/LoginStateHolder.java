package app.speech;

public abstract class LoginStateHolder {
    /**
     * Shared login state; cleared by ResponseCallback after a user delete succeeds.
     */
    public static final app.speech.LoginState loginState = new app.speech.LoginState();
    public static final app.speech.LoginState state = loginState;
    public static final app.speech.LoginState instance = loginState;
}
