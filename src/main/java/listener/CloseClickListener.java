package listener;

import android.app.Activity;
import android.view.View;

import app.dialog2.BaseDialogFragment;

/**
 * Click listener that closes: kinds 6 to 8 close the screen (device list,
 * list and record screens, web page), kinds 9 and 10 close the dialog (country code, edit).
 */
public final class CloseClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public CloseClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        if (kind == 9 || kind == 10) {
            ((BaseDialogFragment) target).dismissSafely(false, false);
        } else {
            ((Activity) target).finish();
        }
    }
}
