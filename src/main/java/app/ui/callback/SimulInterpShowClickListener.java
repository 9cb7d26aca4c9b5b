/*
 * Click handler for SimulInterpShowActivity: mode 0 closes the screen, and any other mode asks for
 * delete confirmation. The confirmation uses the activity's shared dialog, whose listener becomes
 * a MultiCallback of code 10.
 */
package app.ui.callback;

import android.view.View;

import com.selviro.ai.ui.SimulInterpShowActivity;
import com.selviro.aitrans.R;

public final class SimulInterpShowClickListener implements View.OnClickListener {
    public final int mode;

    public final SimulInterpShowActivity activity;

    public SimulInterpShowClickListener(SimulInterpShowActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0 -> {
                activity.finish();
            }
            default -> {
                // The dialog is configured and shown only when not already visible, so a double
                // tap does not show it twice.
                if (!activity.dialog.isShowing()) {
                    activity.dialog.title = activity.getString(R.string.tip);
                    activity.dialog.message = activity.getString(R.string.delete_confirm_tip);
                    activity.dialog.listener = new MultiCallback(10, activity);
                    activity.dialog.show(activity.getSupportFragmentManager(), activity.tag);
                }
            }
        }
    }
}
