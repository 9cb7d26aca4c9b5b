/*
 * Shows a web page named by intent extras. initView sets up the WebView's chrome and page clients,
 * settings and key and long-press listeners. initData fills in the title and loads the url, and
 * initListener makes the back icon close the screen. createBinding checks the required views
 * first.
 */
package com.selviro.ai.ui;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.dialog.WebBackKeyListener;

import listener.CloseClickListener;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.aitrans.R;

import app.databinding.WebBinding;

import app.ui.callback.WebViewExternalLinkClient;
import app.ui.callback.WebLongClickListener;
import app.ui.callback.TitleWebChromeClient;

import app.dialog2.MessageDialogFragment;
import app.dialog2.PermissionDialogFragment;
import app.util.AppUtils;

import util.Logger;

/**
 * 显示URL的页面
 */
public class WebActivity extends BaseActivity<WebBinding> {
    public String title;
    public final MessageDialogFragment tipDialog = new MessageDialogFragment();
    public final PermissionDialogFragment permissionDialog = new PermissionDialogFragment();

    @Override
    public final ViewBinding createBinding() {
        // Checks cl_title_bar, iv_back, tv_title and web_view in order; id tracks the current one,
        // so the exception names the first view missing, e.g. a layout without tv_title fails with
        // that view's resource name.
        View view = getLayoutInflater().inflate(R.layout.ai_activity_web, null, false);
        int id = R.id.cl_title_bar;
        if (Logger.findChildViewById(view, R.id.cl_title_bar) != null) {
            id = R.id.iv_back;
            ImageView ivBack = (ImageView) Logger.findChildViewById(view, R.id.iv_back);
            if (ivBack != null) {
                id = R.id.tv_title;
                TextView tvTitle = (TextView) Logger.findChildViewById(view, R.id.tv_title);
                if (tvTitle != null) {
                    id = R.id.web_view;
                    WebView webView = (WebView) Logger.findChildViewById(view, R.id.web_view);
                    if (webView != null) {
                        return new WebBinding((ConstraintLayout) view, ivBack, tvTitle, webView);
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initData() {
        Intent intent = getIntent();

        // The title is kept in a field as well as shown; an absent or empty title leaves the
        // layout's own text in place.
        title = intent.getStringExtra("title");
        if (!AppUtils.isEmpty(title)) {
            binding.tvTitle.setText(title);
        }
        String url = intent.getStringExtra("url");
        // An absent or empty url leaves the WebView blank.
        if (!AppUtils.isEmpty(url)) {
            binding.webView.loadUrl(url);
        }
    }

    @Override
    public final void initListener() {
        binding.ivBack.setOnClickListener(new CloseClickListener(8, this));
    }

    @Override
    public final void initView() {
        binding.webView.setWebChromeClient(new TitleWebChromeClient(this));
        binding.webView.setWebViewClient(new WebViewExternalLinkClient(this));
        WebSettings settings = binding.webView.getSettings();
        // LOAD_NO_CACHE loads every resource from the network and ignores the cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // JavaScript and DOM storage are on. File access is allowed for the WebView itself, but
        // pages loaded from file URLs cannot read other files or reach other origins.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // A wide viewport with overview mode lays the page out at its declared width and zooms out
        // to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        binding.webView.setOnKeyListener(new WebBackKeyListener(this));
        binding.webView.setOnLongClickListener(new WebLongClickListener(this));
    }

}
