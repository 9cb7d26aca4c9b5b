/*
 * Opens links whose scheme lacks "http" with an ACTION_VIEW intent started from the web screen's
 * activity, and leaves every other link to the WebView's default handling.
 */
package app.ui.callback;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selviro.ai.ui.WebActivity;

public final class WebViewExternalLinkClient extends WebViewClient {

    public final WebActivity activity;

    public WebViewExternalLinkClient(WebActivity webActivity) {
        this.activity = webActivity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        Uri url = webResourceRequest.getUrl();
        String scheme = url.getScheme();
        // Non-http links are handed to other apps
        if (scheme == null || !scheme.contains("http")) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW", url);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning true keeps the WebView from loading the URL itself, even when
            // startActivity threw and was caught.
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, webResourceRequest);
    }
}
