/*
 * Callback a dialog notifies when its confirm or cancel button is pressed.
 */
package app.dialog2;

public interface ConfirmCallback {

    /**
     * 弹窗取消
     */
    void onCancel();

    /**
     * 弹窗确定
     */
    void onConfirm();
}
