package app.speech;

public abstract class SessionHolder {
    /**
     * Single shared Session, created when this class first loads.
     */
    public static final Session session = new Session();
}
