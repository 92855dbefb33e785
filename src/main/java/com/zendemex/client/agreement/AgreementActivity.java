/*
 * Shows a web page in a WebView under a TitleView, taking the starting title and URL from the
 * launching Intent. readArguments stores both values, so it must run before initView (which shows
 * the title) and loadPage (which loads the url). initView injects the views, keeps link navigation
 * inside the WebView and lets each page's own title replace the starting one. It also exposes
 * JsInterface so page script can close the screen. The title-bar back button and the system back
 * key share one rule: closing, or stepping back through the WebView history.
 */
package com.zendemex.client.agreement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;

public class AgreementActivity extends BaseActivity{

	@ViewInject(R.id.titleview)
	private TitleView titleView;
	
	@ViewInject(R.id.webview)
	private WebView webView;
	
	private String title;
	private String url;
	@Override
	public void initLayout() {
		setContentView(R.layout.activity_agreement);
	}

	@Override
	public void readArguments() {
		Intent intent = getIntent();
		// The Intent must carry a Bundle under "bundle"; if it does not, bundle is null and the
		// next line throws.
		Bundle bundle = intent.getBundleExtra("bundle");
		title = bundle.getString("title");
		url = bundle.getString("url");
	}

	@Override
	public void initView() {
		// Fills the @ViewInject fields, so it must come before any use of titleView or webView.
		ViewUtils.inject(this);
		//标题返回监听
		titleView.setTitleLeft(true);
		titleView.setOnTitleLeftListener(new TitleView.TitleLeftListener() {
			
			@Override
			public void onLeftClick() {
				// Routes the title-bar button through onBackPressed, so it follows the same
				// history rules as the system back key.
				onBackPressed();
			}
		});
		
		// Shows the starting title until the loaded page reports its own title in onReceivedTitle.
		titleView.setTitle(title);
		
		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads every followed link in this same WebView. Returning true tells the WebView
				// the load was handled here.
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
		
				titleView.setTitle(title);
			}
			
		});
		WebSettings webSettings = webView.getSettings();
		webView.requestFocus();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLightTouchEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setSupportZoom(true); // 支持缩放
		webSettings.setBuiltInZoomControls(true); // 启用内置缩放装置
		webSettings.setAllowFileAccess(true);
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setSavePassword(false);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		
		// The cache limit is 1024 * 1024 * 8 = 8,388,608 bytes, stored in the app's cache
		// directory.
		webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
		String appCachePath = AgreementActivity.this.getCacheDir().getAbsolutePath();
		webSettings.setAppCachePath(appCachePath);
		webSettings.setAppCacheEnabled(true);
		webSettings
				.setLoadsImagesAutomatically(true);
		webSettings.setRenderPriority(RenderPriority.HIGH);
		// Page script reaches JsInterface under the name js2java_android.
		webView.addJavascriptInterface(new JsInterface(AgreementActivity.this), "js2java_android");
	}

	@Override
	public void loadPage() {
		webView.loadUrl(url);
	}

	@Override
	public void onClickEvent(View v) {
		
	}

	@Override
	public void onBackPressed() {
		// If the current address still contains the starting url, the screen closes instead of
		// going back, even when history exists. Otherwise it steps back one page.
		if (webView.canGoBack()) {
			if(webView.getUrl().contains(url)){
				finish();	
			}else{
				webView.goBack();
			}
		} else {
			finish();
		}
	}

	public class JsInterface {

		private Context context;

		public JsInterface(Context context) {
			this.context = context;
		}
		@JavascriptInterface
		public void back(int say) {
			// Only 0 closes the screen; any other value is ignored. The call arrives off the UI
			// thread, so finish is posted with runOnUiThread.
			if (say == 0) {
				runOnUiThread(new Runnable() {
					public void run() {
						finish();
					}
				});
			}
		}
	}
}
