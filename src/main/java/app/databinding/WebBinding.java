/*
 * Holds typed references to the web layout's back icon, title TextView and WebView as passed to
 * the constructor, and returns the ConstraintLayout root from getRoot; the caller finds and passes
 * each view.
 */
package app.databinding;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** View binding for layout/ai_activity_web.xml. */
public final class WebBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView ivBack;
    public final TextView tvTitle;
    public final WebView webView;

    public WebBinding(ConstraintLayout rootView, ImageView ivBack, TextView tvTitle, WebView webView) {
        this.rootView = rootView;
        this.ivBack = ivBack;
        this.tvTitle = tvTitle;
        this.webView = webView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
