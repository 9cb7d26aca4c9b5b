package app.ui.callback;

/**
 * Outcome of an AI home permission request: onAction runs once the permissions are granted.
 */
public interface ActionCallback {
    void onAction();

    default void onGranted() {
        onAction();
    }

    default void onAccept() {
        onAction();
    }

    default void onReject() {
    }
}
