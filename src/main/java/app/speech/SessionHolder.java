/*
 * Holds the one shared WechatSession instance, created when the class loads.
 */
package app.speech;

public abstract class SessionHolder {
    public static final WechatSession session = new WechatSession();
}
