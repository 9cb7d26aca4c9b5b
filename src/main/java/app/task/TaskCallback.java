package app.task;

import com.permissionx.guolindev.callback.RequestCallback;

import java.util.List;

/**
 * PermissionX request result as the dispatchers take it: only whether every permission was granted.
 */
public interface TaskCallback extends RequestCallback {
    void onResult(boolean allGranted);

    @Override
    default void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
        onResult(allGranted);
    }
}
