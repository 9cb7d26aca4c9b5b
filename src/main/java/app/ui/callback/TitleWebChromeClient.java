package app.ui.callback;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.util.AppUtils;
import com.selviro.ai.ui.WebActivity;

public final class TitleWebChromeClient extends WebChromeClient {
    public final WebActivity activity;

    public TitleWebChromeClient(WebActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The page title is used only when AppUtils.isEmpty returns true for activity.title. Titles
        // containing "vendor.example" are never shown.
        if (AppUtils.isEmpty(activity.title)) {
            if (title.contains("vendor.example")) {
                return;
            }
            activity.binding.tvTitle.setText(title);
        }
    }
}
