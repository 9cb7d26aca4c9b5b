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

        boolean handled;
        // Acting on ACTION_DOWN alone navigates once per press. Returning false leaves the key to
        // the default handling.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && ((WebBinding) baseActivity.binding).webView.canGoBack()) {
            // Back key pressed
            ((WebBinding) baseActivity.binding).webView.goBack(); // Go back
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }
}
