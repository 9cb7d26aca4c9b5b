package app.callback;

import java.util.ArrayList;

/**
 * Either onLoaded delivers the list or onCancel reports cancellation.
 */
public interface ArrayListCallback {
    void onLoaded(ArrayList list);

    void onCancel();
}
