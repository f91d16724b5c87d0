/*
 * Loads an activity list page into the inherited web view with a single-column layout when the
 * network is available, and otherwise only shows a toast.
 */
package com.selrelio.ui.maintabs;

import android.os.Bundle;
import android.webkit.WebSettings;

import com.selrelio.base.BaseWebActivity;
import com.selrelio.utils.NetworkImpl;

public class PartyActivity extends BaseWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (NetworkImpl.checkNetAvailable(context)) {
			webView.loadUrl("http://app.example:8080/web/activity_list.html");
			WebSettings webSettings = webView.getSettings();
			webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		}else{
			showToastMessage("当前网络不可用,请检查");
		}
	}
}
