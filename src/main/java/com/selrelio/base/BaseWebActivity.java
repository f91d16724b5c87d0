/*
 * Puts a web page layout under the shared header, enables JavaScript and attaches progress and
 * page clients that are each given this activity.
 */
package com.selrelio.base;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.selrelio.solmevex.R;
import com.selrelio.ui.view.LoadingView;

/**
 * 显示网页的Activity基类
 */
public class BaseWebActivity extends BaseActivity {

	protected WebView webView;
	LoadingView loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Goes through BaseActivity's override, so the layout fills the container under the
		// header.
		setContentView(R.layout.activity_baseweb);
		loadingView = (LoadingView) findViewById(R.id.loading_view);

		webView = (WebView) findViewById(R.id.baseweb_webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebProgressClient(this));
		webView.setWebViewClient(new WebPageClient(this));
	}

}
