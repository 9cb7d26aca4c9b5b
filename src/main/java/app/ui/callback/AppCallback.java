package app.ui.callback;

/**
 * Actions raised from the AI home screen. MultiCallback implements both, and its onOtherAction
 * does nothing.
 */
public interface AppCallback {
    void openAiDraw();
    void onOtherAction();
}
