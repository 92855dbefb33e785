/*
 * Opens one page under a fixed base URL in a WebView, picking the page path from the
 * "webview_from" int extra.
 */
package com.easemob.redpacketui.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.easemob.redpacketui.R;

/**
 * The red-packet server's web pages, chosen by "webview_from".
 */
public class RPWebViewActivity extends Activity {

    public static final int FROM_PAY_AGREEMENT = 1001;
    public static final int FROM_USER_AGREEMENT = 1002;
    public static final int FROM_COMMON_PROBLEM = 1003;
    public static final int FROM_CHANGE_DETAILS = 1006;

    /**
     * Base URL; page() supplies the last path segment.
     */
    private static final String PAGES = "https://rpv2.easemob.com/page/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rp_activity_webview);
        WebView webView = (WebView) findViewById(R.id.web_view);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(PAGES + page(getIntent().getIntExtra("webview_from", FROM_COMMON_PROBLEM)));
    }

    /**
     * Any code without its own case, a missing extra included, gives "common-problems".
     */
    private static String page(int from) {
        switch (from) {
            case FROM_PAY_AGREEMENT:
                return "pay-agreement";
            case FROM_USER_AGREEMENT:
                return "user-agreement";
            case FROM_CHANGE_DETAILS:
                return "change-details";
            default:
                return "common-problems";
        }
    }
}
