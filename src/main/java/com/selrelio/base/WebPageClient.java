package com.selrelio.base;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView client for BaseWebActivity. It shows the activity's loading view while a page loads and
 * hides it when the page finishes, opens every link inside the same WebView, and cancels any load
 * that hits a certificate error.
 */
final class WebPageClient extends WebViewClient {

	final BaseWebActivity activity;

	WebPageClient(BaseWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.loadingView.setVisibility(View.GONE);
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onReceivedSslError(WebView view,
			SslErrorHandler handler, SslError error) {
		// cancel stops the load rather than proceeding with the certificate error.
		handler.cancel();
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loads the link in the activity's own WebView; returning true tells the WebView that this
		// link needs no further handling.
		activity.webView.loadUrl(url);
		return true;
	}

}
