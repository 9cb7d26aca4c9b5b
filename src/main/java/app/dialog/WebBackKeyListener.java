package app.dialog;

import android.view.KeyEvent;
import android.view.View;

import app.databinding.WebBinding;

import com.selviro.ai.ui.WebActivity;
import com.selviro.ai.ui.base.BaseActivity;

public final class WebBackKeyListener implements View.OnKeyListener {
    public final Object activity;

    public WebBackKeyListener(
        final  Object activity
    ) { this.activity = activity; }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(
        View view,
        int keyCode,
        KeyEvent keyEvent
    ) {
        // The activity must be a WebActivity whose binding is a WebBinding.
        BaseActivity baseActivity = (WebActivity) this.activity;
        baseActivity.getClass();

        boolean goodEvent;
        // Action 0 is ACTION_DOWN and key code 4 is KEYCODE_BACK, so one press navigates once.
        // Returning false leaves the key to the default handling.
        if (keyEvent.getAction() == 0 && keyCode == 4 && ((WebBinding) baseActivity.binding).webView.canGoBack()) {
            // Back key pressed
            ((WebBinding) baseActivity.binding).webView.goBack(); // Go back
            goodEvent = true;
        } else {
            goodEvent = false;
        }
        return goodEvent;
    }
}
