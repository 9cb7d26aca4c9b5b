/*
 * Click handler for the folder window: action 0 calls the window's dismiss, and any other action
 * value, such as the 1 used for the root view, does nothing.
 */
package ui.picker;

import android.view.View;

public final class FolderWindowClickListener implements View.OnClickListener {
    public final int action;
    public final FolderPopupWindow window;

    public FolderWindowClickListener(FolderPopupWindow folderPopupWindow, int i) {
        this.action = i;
        this.window = folderPopupWindow;
    }

    @Override
    public final void onClick(View view) {
        FolderPopupWindow popupWindow = this.window;
        switch (this.action) {
            case 0:
                popupWindow.dismiss();
                return;
            default:
                return;
        }
    }
}
