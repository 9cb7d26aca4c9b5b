package manager;

import android.app.Activity;

import java.util.ArrayList;

/** The screens currently alive, oldest first (BaseActivity adds in onCreate, removes in onDestroy). */
public final class ActivityStack {
    public static final ActivityStack INSTANCE = new ActivityStack();
    public final ArrayList<Activity> activities = new ArrayList<>();

    public void add(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }
}
