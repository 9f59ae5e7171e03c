/*
 * Embedded web page with JavaScript enabled, loading the address found under the "url" argument
 * once the view is set up.
 */
package com.talvatia.pay.saas.fragment;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 主界面内嵌网页，网址取自 arguments 的 "url"
 */
public class WebViewFragment extends BaseFragment {
    public static final String KEY_URL = "url";

    private WebView webView;

    @Override
    protected int contentViewId() {
        return 0;
    }

    @Override
    protected View createContentView(Context context) {
        // The WebView is kept in a field so that initView and onDestroyView can reach it.
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接在本页打开
        webView.setWebViewClient(new WebViewClient());
        return webView;
    }

    @Override
    protected void initView() {
        // With no arguments or no url entry, nothing is loaded and the page stays blank.
        if (getArguments() != null && getArguments().getString(KEY_URL) != null) {
            webView.loadUrl(getArguments().getString(KEY_URL));
        }
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed before the superclass call, together with the view.
        webView.destroy();
        super.onDestroyView();
    }
}
