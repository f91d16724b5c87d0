/*
 * Post-registration choice screen where two views open AdvancedAuthActivity and one button opens
 * the main tabs.
 */
package com.selrelio.ui.activitys.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selrelio.base.BaseActivity;
import com.selrelio.solmevex.R;
import com.selrelio.ui.maintabs.MainTabActivity;

public class RegisterAuthActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_auth);
		setHeaderTitle(getResources().getString(R.string.select));
		hideHeaderBackButton();
		showHeader();

		// 初始化界面
		findViewById(R.id.want_oauth_layout).setOnClickListener(this);
		findViewById(R.id.into_home_page_btn).setOnClickListener(this);
		findViewById(R.id.oauth_advanced_image).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// This screen is not finished after starting either target, so it stays on the back stack
		// beneath it.
		switch (v.getId()) {
		case R.id.want_oauth_layout:
			context.startActivity(new Intent(this, AdvancedAuthActivity.class));
			break;
		case R.id.into_home_page_btn:
			context.startActivity(new Intent(this, MainTabActivity.class));
			break;
		case R.id.oauth_advanced_image:
			context.startActivity(new Intent(this, AdvancedAuthActivity.class));
			break;
		default:
			break;
		}
	}

}
