package com.selrelio.base;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client for BaseWebActivity; its progress callback only passes through to the default
 * WebChromeClient, so progress changes have no effect of their own here.
 */
final class WebProgressClient extends WebChromeClient {

	final BaseWebActivity activity;

	WebProgressClient(BaseWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
	}

}
