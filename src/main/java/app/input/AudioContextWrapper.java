package app.input;

import android.content.ContextWrapper;

public final class AudioContextWrapper extends ContextWrapper {
    @Override
    public final Object getSystemService(String str) {
        // Only the audio service comes from the application context; all other names go to the
        // wrapped base.
        if ("audio".equals(str)) {
            return getApplicationContext().getSystemService(str);
        }
        return super.getSystemService(str);
    }

    protected AudioContextWrapper() {
        super(null);
    }
}
