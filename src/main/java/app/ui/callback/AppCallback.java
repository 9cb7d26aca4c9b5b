/*
 * Default hooks forward to two abstract actions: onReady to openAiDraw, while onFinished and
 * onCancel2 go to onOtherAction.
 */
package app.ui.callback;

public interface AppCallback {
    void openAiDraw();
    void onOtherAction();

    default void onReady() {
        openAiDraw();
    }

    default void onFinished() {
        onOtherAction();
    }

    default void onCancel2() {
        onOtherAction();
    }
}
