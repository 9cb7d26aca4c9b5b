/*
 * Pairs an AuthPayActivity with a URL string. It declares no methods beyond its constructor and
 * only carries the two final fields.
 */
package app.ui.callback;

import com.selviro.ai.ui.AuthPayActivity;

import java.util.EventListener;

public final class AuthPayEvent implements EventListener {
    public final AuthPayActivity activity;
    public final String url;

    public AuthPayEvent(AuthPayActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }
}
