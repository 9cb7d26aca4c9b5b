/*
 * Key listener that sends a released back key to the given activity's onBackPressed and consumes
 * it; key-down events and all other keys return false, so other handlers still see them.
 */
package app.input;

import android.view.KeyEvent;
import android.view.View;

public final class BackKeyListener implements View.OnKeyListener {
    public final android.app.Activity activity;

    public BackKeyListener(android.app.Activity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            this.activity.onBackPressed();
            return true;
        }
        return false;
    }
}
