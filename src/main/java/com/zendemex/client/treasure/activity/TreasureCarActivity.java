/*
 * Shows a web page inside the app after fetching an access token for it. requestWebToken signs the
 * user id, partner id and a timestamp, then posts them as a form. OkHttp delivers the reply on a
 * worker thread, where it is parsed into GetH5Bean. When respstat is "0000" and the token is
 * non-empty, the wallet index page is loaded on the UI thread with the token in its query.
 * initWebView sets up the WebView that receives that load, and onBackPressed steps through page
 * history but leaves the screen from the wallet index page.
 */
package com.zendemex.client.treasure.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.treasure.bean.GetH5Bean;
import com.zendemex.client.util.DateUtil;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.crypto.Md5Signer;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import app.webview.TitleWebChromeClient;

/**
 * 寻车夺宝web页
 */
public class TreasureCarActivity extends BaseActivity {

    /**
     * Both fields are filled by ViewUtils.inject in initView and are null before that call.
     */
    @ViewInject(R.id.titleview)
    private TitleView titleView;
    @ViewInject(R.id.webView)
    private WebView webView;


    @Override
    public void initLayout() {
        setContentView(R.layout.activity_treasure);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Must run before any use of titleView or webView, because it is what assigns the
        // @ViewInject fields.
        ViewUtils.inject(this);
        titleView.setTitleLeft(true);
        titleView.setOnTitleLeftListener(new TitleView.TitleLeftListener() {

            @Override
            public void onLeftClick() {
                // The title's back arrow goes through onBackPressed, so it follows the same
                // history rules as the hardware back key.
                onBackPressed();
            }
        });
        initWebView();
    }

    @Override
    public void loadData() {
        requestWebToken();
    }

    @Override
    public void onClickEvent(View v) {

    }

    private void requestWebToken(){
        // With no network the user sees a toast and no request is sent, so the WebView stays
        // blank.
        if(!NetUtil.isNetworkAvailable( this)){
            showToastById(R.string.network_is_not_available);
            return ;
        }
        // paramsMap is only the input to the signature; seckey takes part in the signing but is
        // not among the posted fields.
        Map<String ,String> paramsMap=new HashMap<String ,String> ();
        paramsMap.put("custUid", app.getUserInfo().uId);
        paramsMap.put("partnerId", "YOUR_PARTNER_ID");
        paramsMap.put("seckey", "YOUR_SECKEY");
        // One timestamp is read and used in both maps, so the posted timeStamp matches the one
        // that was signed.
        String timeStamp = DateUtil.formatNow();
        paramsMap.put("timeStamp", timeStamp);
        String sign= Md5Signer.sign(paramsMap);//签名加密

        Map<String ,String> encodePageParam=new HashMap<String ,String>();
        encodePageParam.put("partnerId", "YOUR_PARTNER_ID");
        encodePageParam.put("timeStamp", timeStamp);
        encodePageParam.put("sign", sign);
        encodePageParam.put("custUid", app.getUserInfo().uId);
        // A new client with 15-second connect, read and write timeouts is built for each call.
        OkHttpClient  client=new OkHttpClient();
        client = client.newBuilder().connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS).build();
        FormBody.Builder  requestBodyBuilder=new FormBody.Builder();
        // HashMap iteration order decides the order of the form fields.
        for (Map.Entry<String, String> entry:encodePageParam.entrySet()){
            requestBodyBuilder.add(entry.getKey(), entry.getValue());
            FileLogger.logInfo("参数："+entry.getKey()+"值："+entry.getValue());
        }
        FormBody body=requestBodyBuilder.build();
        String url="http://api-test.velnetor.com/api/v1/redEnvelope/getWebToken.shtml";
        Request request=new Request.Builder().url(url)
                .post(body)
                .build();
        Call call=client.newCall(request);
        // enqueue returns at once; both callbacks run on an OkHttp worker thread, and onFailure
        // leaves the screen unchanged.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                // Only a 200 status is handled; any other status ends here with the response just
                // closed.
                if(response.code()==200){
                    ByteArrayOutputStream outputStream=new ByteArrayOutputStream();
                    int b=0;
                    // Copies the body byte by byte until read returns -1, then the collected text
                    // is parsed as JSON into GetH5Bean.
                    while ((b=response.body().byteStream().read())!=-1){
                        outputStream.write(b);
                    }
                    final  GetH5Bean result= JSONObject.parseObject(outputStream.toString(), GetH5Bean.class);
                    // Example: respstat "0000" with webToken "abc" loads the index page with
                    // ?webToken=abc; "0000" with an empty token does nothing; any other respstat
                    // shows respmsg as a toast.
                    if("0000".equals(result.respstat)){
                        if(!StringChecks.isEmpty(result.webToken)){
                            // loadUrl and showToast touch views, so both are posted to the UI
                            // thread from this worker callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    webView.loadUrl("http://api-test.velnetor.com/h5/v1/redEnvelope/wallets/index.shtml?webToken="+result.webToken);
                                }
                            });
                        }
                    }else{
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast(result.respmsg);
                            }
                        });

                    }
                }
                } finally {
                    // Closing in finally releases the response whether or not the body was read or
                    // parsing threw.
                    response.close();
                }
            }
        });
    }
    /**
     * 加载webview
     */
    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        // TitleWebChromeClient receives the title's text view, and InAppWebViewClient keeps every
        // link inside this WebView.
        InAppWebViewClient inAppWebViewClient = new InAppWebViewClient();
        TitleWebChromeClient titleWebChromeClient = new TitleWebChromeClient(titleView.getTitleView());
        webView.setWebViewClient(inAppWebViewClient);
        webView.setWebChromeClient(titleWebChromeClient);
        webView.requestFocus();
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setAllowFileAccess(true);
        settings.setSavePassword(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The application cache is capped at 1024 * 1024 * 8 bytes, which is 8 MB, and stored
        // under the app's cache directory.
        settings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCacheDir = this.getCacheDir().getAbsolutePath();
        settings.setAppCachePath(appCacheDir);
        settings.setAppCacheEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // From API 17 a page reaches only @JavascriptInterface methods, and this activity has none;
        // before that any page could reach every public method through reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(this, "js2java_android");
        }
    }

    /**
     * Returning true after view.loadUrl marks the navigation as handled by the app, so each link
     * is loaded in this same WebView.
     */
    class InAppWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //处理页面的跳转操作
            view.loadUrl(url);
            return true;
        }

    }

    /**
     * Example: with history and a current URL containing wallets/index.shtml, back closes the
     * activity instead of returning to pages before the index. On any other page it steps back one
     * page, and with no history it closes.
     */
    @Override
    public void onBackPressed(){
        if(webView.canGoBack()) {
            String backUrl=webView.getUrl();
            if(backUrl.contains("wallets/index.shtml")){
                finish();
            }else{
                webView.goBack();
            }

        }else{
            finish();
        }
    }
}
