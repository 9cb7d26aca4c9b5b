/*
 * Context wrapper that answers requests for the "audio" system service from the application
 * context and passes every other service name to the wrapped base.
 */
package app.input;

import android.content.ContextWrapper;

public final class AudioContextWrapper extends ContextWrapper {
    @Override
    public final Object getSystemService(String name) {
        if ("audio".equals(name)) {
            return getApplicationContext().getSystemService(name);
        }
        return super.getSystemService(name);
    }

    protected AudioContextWrapper() {
        super(null);
    }
}
