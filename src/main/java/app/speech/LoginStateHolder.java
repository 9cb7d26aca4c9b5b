package app.speech;

public abstract class LoginStateHolder {
    /**
     * Shared login state; cleared by ResponseCallback after a user delete succeeds.
     */
    public static final com.bumptech.glide.manager.s_2 loginState = new com.bumptech.glide.manager.s_2();
    public static final com.bumptech.glide.manager.s_2 state = loginState;
    public static final com.bumptech.glide.manager.s_2 instance = loginState;
}
