package room;

import android.content.Context;

/**
 * Where the app database lives: its context and file name.
 */
public final class OpenHelperConfiguration {
    public final Context context;
    public final String name;

    public OpenHelperConfiguration(Context context, String name) {
        this.context = context;
        this.name = name;
    }
}
