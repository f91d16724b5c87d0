/*
 * Settings menu screen whose public handlers each open one settings screen with a right-to-left
 * slide animation. The handlers take a View and return void, which is the form android:onClick
 * layout attributes call. Account management first checks for a logged-in user and asks the user
 * to log in when there is none.
 */
package com.selrelio.ui.activitys.my.set;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selrelio.base.BaseActivity;
import com.selrelio.solmevex.R;
import com.selrelio.ui.activitys.GuideActivity;
import com.selrelio.utils.JHDDataManager;

public class SetMainActivity extends BaseActivity implements View.OnClickListener {
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		this.setTitle(R.string.set_main_title);
	}
	
	/**
	 * Starts the given activity and replaces the default transition with the right-to-left slide;
	 * every settings entry except the welcome page goes through here.
	 */
	private void openWithSlide (Class<?> activityClass ) {
		Intent intent = new Intent(this, activityClass);
		startActivity(intent);
		overridePendingTransition(R.anim.in_right_left, R.anim.out_right_left);
	}
	
	@Override
	public void onClick(View v) {
	}
	
	public void onNewMessageNotification(View view) {
		openWithSlide(SetNewMessageNotificationActivity.class);
	}
	
	public void onPrivacy(View view) {
		openWithSlide(SetPrivacyActivity.class);
	}
	
	public void onHelpAndFeedback(View view) {
		openWithSlide(SetHelpAndFeedbackActivity.class);
	}
	
	public void onAboutUs(View view) {
		openWithSlide(SetAboutUsActivity.class);
	}
	
	public void onAccountManagement(View view) {
		// With no stored user, a dialog offers login or cancel instead of opening account
		// management.
		if (JHDDataManager.getInstance().getUser() == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(getString(R.string.not_login));

			builder.setPositiveButton(getString(R.string.login), new LogoutClickListener(this));

			builder.setNegativeButton(getString(R.string.cancel), new CancelClickListener(this));

			builder.create().show();
		}else {
			openWithSlide(SetAccountManagementActivity.class);
		}
	}
	
	public void onWelcomePage(View view) {
		Intent intent = new Intent(this, GuideActivity.class);
		// Tells GuideActivity it was opened from settings by passing 1 under this extra key; the
		// launch is otherwise the same as openWithSlide.
		intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", 1);
		startActivity(intent);
		overridePendingTransition(R.anim.in_right_left, R.anim.out_right_left);

	}
	public void onSetBlacklist(View view) {
		openWithSlide(SetPrivacyBlackListActivity.class);
	}
}
