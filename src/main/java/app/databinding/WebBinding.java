package app.databinding;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import m2.a_2;

/** View binding for layout/ai_activity_web.xml. */
public final class WebBinding implements a_2 {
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
