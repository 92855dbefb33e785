/*
 * WebView host screen whose behaviour is chosen by boolean intent extras. In protocol mode it
 * shows the status bar and loads the given url. Otherwise the bar stays hidden and page titles are
 * copied to it only for the wallet, trade history or envelope detail flags. Links load inside the
 * same WebView. In packetMode a link marks the first opened packet in resultTag. Back presses and
 * the page's close call share handleBack, which either steps back in history or finishes,
 * returning RESULT_TAG for the packet detail page.
 */
package com.velnetor.walletpaylib.ui;

import app.config.AppConfig;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velnetor.walletpaylib.R;
import com.velnetor.walletpaylib.widget.CommonProgressDialog;
import com.velnetor.walletpaylib.widget.StatusBar;

public class EnBrowserActivity extends BaseActivity {
    private WebView webView;
    private StatusBar statusBar;
    private CommonProgressDialog progressDialog;
    /**
     * These flags come from the intent in initData and decide whether onReceivedTitle copies page
     * titles into the status bar.
     */
    private boolean isWallet = false;
    private boolean isTradeHistory = false;
    private boolean isEnvelopeDetail;
    /**
     * Created in initData on the main thread and used to move JavaScript bridge calls onto it.
     */
    private Handler handler;

    /**
     * Set once on the first qualifying link, so a later link cannot overwrite resultTag.
     */
    private boolean packetOpened = false;
    private String resultTag = "";
    /**
     * Packet tracking in shouldOverrideUrlLoading runs only while this is true.
     */
    private boolean packetMode = false;

    @Override
    public int getLayoutId() {
        return R.layout.wp_browsers;
    }

    @Override
    public void initViews() {
        progressDialog = new CommonProgressDialog(this);
        statusBar = (StatusBar) findViewById(R.id.statusBar);
        // Hidden by default, and only showProtocol makes it visible again.
        statusBar.setVisibility(View.GONE);
        webView = (WebView) findViewById(R.id.webView);
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        // Settings, clients and the bridge are installed before showProtocol loads anything, so
        // the first page already has them.
        initWebView();
        handler = new Handler();
        boolean isProtocol = getIntent().getBooleanExtra("isProtocol", false);
        isEnvelopeDetail = getIntent().getBooleanExtra("isEnvelopeDetail", false);
        isWallet = getIntent().getBooleanExtra("isWallet", false);
        isTradeHistory = getIntent().getBooleanExtra("isTradeHistory", false);
        if (isProtocol) {
            showProtocol();
        } else if (!isWallet && !isEnvelopeDetail && isTradeHistory) {
        }
    }

    private void showProtocol() {
        statusBar.setVisibility(View.VISIBLE);
        statusBar.setTitle("金融魔方用户协议");
        statusBar.setBackGround(AppConfig.getThemeColor());
        String url = getIntent().getStringExtra("url");
        // A null or empty url loads nothing and leaves the page blank.
        if (url != null && url.length() > 0) {
            webView.loadUrl(url);
        }
    }

    private void initWebView() {
        // 设置滚动条的样式
        // 一般的Android应用程序都有自带的滚动条，但是在WebView里不一定使用它们，所以，此方法就是用于设置是否显示自带滚动条的。
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // 一个控件要获取焦点才可以执行一些动作（例如按钮的点击事件），其中一个获取焦点的方式就是该控件通过了Touch Mode的测试。而requestFocus函数就是强制使控件获取焦点的。
        webView.requestFocus();
        webView.setWebViewClient(new BrowserViewClient());
        webView.setWebChromeClient(new BrowserChromeClient());

        // 获取WebView的高级操作设置--即WebSettings对象
        WebSettings webSettings = webView.getSettings();


        webSettings.setJavaScriptEnabled(true);// 设置js是允许的
        webSettings.setUseWideViewPort(true);// 将图片调整到适合webView的大小
        webSettings.setLoadWithOverviewMode(true);

        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        // 开启 database storage API 功能
        webSettings.setDatabaseEnabled(true);
        // 设置应用缓存大小
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        // 应用可以使用缓冲程序
        webSettings.setAppCacheEnabled(true);
        // 指定WebView应用程序缓存文件的存储路径
        webSettings.setAppCachePath(getCacheDir().getAbsolutePath());

        // 支持缩放
        webSettings.setSupportZoom(true);
        // 支持内置缩放
        webSettings.setBuiltInZoomControls(true);

        webSettings.setAllowFileAccess(true);// 允许访问文件
        // These two file-access settings exist only from API 16 onward, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // 文件页面中的脚本不能读取其他文件或跨域访问
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        webSettings.setSavePassword(false);// 禁用保存密码

        // 允许JS自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setRenderPriority(RenderPriority.HIGH);

        // Page scripts reach the bridge as window.js2java_android, for example calling
        // h5_2_close() to trigger the same path as the back key.
        webView.addJavascriptInterface(new JsBridge(), "js2java_android");
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    private void handleBack() {
        // With no history the screen closes. Otherwise the current url decides: the packet detail
        // page returns its result and closes, the wallet index page closes, and any other page
        // steps back one entry.
        if (webView.canGoBack()) {
            if (webView.getUrl().contains("grabBriberyMoneyDetail")) {
                // When no packet was opened the activity finishes without calling setResult, so
                // the caller receives the default RESULT_CANCELED.
                if (resultTag != null && resultTag.length() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("RESULT_TAG", resultTag);
                    setResult(RESULT_OK, intent);
                }
                finish();
            } else if (webView.getUrl().contains("wallets/index.shtml")) {
                finish();
            } else {
                webView.goBack(); //返回上一页面
            }
        } else {
            finish();
        }
    }

    class JsBridge {
        @JavascriptInterface
        public void h5_2_close() {
            // JavascriptInterface methods are called on a WebView background thread, so handleBack
            // is posted to the main thread, where WebView and activity calls belong.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handleBack();
                }
            });
        }
    }

    class BrowserChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (isTradeHistory || isWallet || isEnvelopeDetail) {
                statusBar.setTitle(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Dismisses once loading reaches 95 percent, before the page fully completes. Later
            // progress events dismiss it again.
            if (newProgress >= 95) {
                progressDialog.dismiss();
            }
        }
    }

    class BrowserViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The link is loaded in this WebView and true is returned, so the system never passes
            // it to an outside browser.
            view.loadUrl(url);
            if (packetMode) {
                // For example, a first link containing "isNew=1&isOver=1" sets packetOpened and
                // leaves resultTag as "openLastPacket". Any later link leaves it unchanged.
                if (url.contains("isNew=1") && packetOpened == false) {
                    packetOpened = true;
                    resultTag = "openPacket";
                    // 领取的是最后一个红包
                    if (url.contains("isOver=1")) {
                        resultTag = "openLastPacket";
                    }
                }
            }
            return true;
        }
    }


}
