/*
 * Counts a get-code button down with a one-second tick. Each tick disables the button, writes the
 * whole seconds left and calls a per-screen hook so that screen can restyle the button. When the
 * count ends, the button's first text comes back, it is enabled again and the hook runs once more.
 * idleText is the only state kept between ticks. The timer works only on a live activity, since
 * every callback first checks isDestroyed.
 */
package listener;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.selviro.ai.ui.BindPhoneActivity;
import com.selviro.ai.ui.EditEmailActivity;
import com.selviro.ai.ui.EditPasswordActivity;
import com.selviro.ai.ui.EditPhoneActivity;
import com.selviro.ai.ui.RegisterActivity;
import com.selviro.ai.ui.RetrievePasswordActivity;
import com.selviro.aitrans.R;

/**
 * 60 s cooldown of a get-code button, one second per tick: the button is disabled and shows the seconds
 * left, then gets its text and state back. Kinds: 0 BindPhone, 1 EditEmail, 2 EditPassword, 3 EditPhone,
 * 4 Register, 5 RetrievePassword.
 */
public final class CodeCountDownTimer extends CountDownTimer {
    public final int kind;
    public final Activity activity;
    /**
     * Stays null until the first tick saves the button's text, so onFinish can only restore text
     * that a tick replaced.
     */
    public CharSequence idleText;

    public CodeCountDownTimer(Activity activity, int kind) {
        // 60000 ms in total, with onTick about every 1000 ms.
        super(60000L, 1000L);
        this.kind = kind;
        this.activity = activity;
    }

    /** The get-code button (id tv_get_vcode on every one of these screens). */
    public final TextView button() {
        return activity.findViewById(R.id.tv_get_vcode);
    }

    /**
     * Picks the screen's button-styling method by kind. Any kind outside 0 to 4 lands in the
     * default branch and is cast to RetrievePasswordActivity.
     */
    public final void refresh() {
        switch (kind) {
            case 0:
                BindPhoneActivity.updateCodeButton((BindPhoneActivity) activity);
                break;
            case 1:
                EditEmailActivity.updateCodeButton((EditEmailActivity) activity);
                break;
            case 2:
                ((EditPasswordActivity) activity).updateVcodeButtonColor();
                break;
            case 3:
                EditPhoneActivity.updateCodeButton((EditPhoneActivity) activity);
                break;
            case 4:
                ((RegisterActivity) activity).updateVcodeButtonColor();
                break;
            default:
                ((RetrievePasswordActivity) activity).updateVcodeButtonColor();
                break;
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Once the activity is destroyed the timer cancels itself, so no later tick or finish
        // touches its views.
        if (activity.isDestroyed()) {
            cancel();
            return;
        }
        TextView button = button();
        if (idleText == null) {
            idleText = button.getText();
        }
        button.setEnabled(false);
        // Rounds up to whole seconds. For example, 59400 ms gives (59400 + 999) / 1000 = 60, shown
        // as "60s", and 400 ms gives "1s", so "0s" never appears.
        button.setText((millisUntilFinished + 999L) / 1000L + "s");
        refresh();
    }

    @Override
    public void onFinish() {
        if (activity.isDestroyed()) {
            return;
        }
        TextView button = button();
        if (idleText != null) {
            button.setText(idleText);
        }
        button.setEnabled(true);
        refresh();
    }
}
