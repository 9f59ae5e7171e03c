/*
 * Shows a web page inside the app. toAppWeb and its WebParams wrappers put the URL and title into
 * the intent. onCreate builds a top menu above a WebView that fills the remaining height.
 * initViews reads both extras back to set the title and load the page, and it uses the webView
 * field, so it must run after onCreate has created it. onDestroy releases the WebView.
 */
package com.talvatia.pay.saas.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.params.WebParams;
import com.talvatia.pay.saas.views.TopMenuView;

/**
 * 应用内网页：标题栏显示传入的标题，网页在本页内打开
 */
public class WebActivity extends BaseActivity {
    /**
     * These keys are shared by toAppWeb, which writes the extras, and initViews, which reads them;
     * changing one side breaks the hand-off.
     */
    private static final String KEY_URL = "url";
    private static final String KEY_TITLE = "title";

    private WebView webView;

    public static void toAppWeb(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as an application context; without it startActivity throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void toAppWeb(Context context, WebParams params) {
        toAppWeb(context, params.getUrl(), params.getTitle());
    }

    /**
     * Same as toAppWeb(context, params); showWebView below is another entry with identical
     * behaviour.
     */
    public static void toThere(Context context, WebParams params) {
        toAppWeb(context, params);
    }

    public static void showWebView(Context context, WebParams params) {
        toAppWeb(context, params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        TopMenuView topMenu = new TopMenuView(this, null);
        // Gives this code-built view the id that lookups by R.id.topMenuView expect.
        topMenu.setId(R.id.topMenuView);
        rootLayout.addView(topMenu, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        webView = new WebView(this);
        // Height 0 with weight 1 makes the WebView take all the height left below the top menu.
        rootLayout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(rootLayout);
    }

    @Override
    protected void initViews() {
        setTitle(getIntent().getStringExtra(KEY_TITLE));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra(KEY_URL);
        // With no URL extra the page stays blank, but the title has already been set.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the activity itself is torn down.
        webView.destroy();
        super.onDestroy();
    }
}
