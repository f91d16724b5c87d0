/*
 * Account settings screen. It shows nickname, avatar, login method, bound phone and
 * gesture-password state, and leads to the screens that change them. The gesture state is read
 * from the "info_config" preferences under the gesture key plus user ID in onCreate, again in
 * onResume, and before every navigation. It decides which gesture screen opens. onQuitAccount logs
 * out in a fixed order: it fires the logout request, clears local login flags and third-party
 * sessions, empties the data manager, and restarts LoginActivity in a new task.
 */
package com.selrelio.ui.activitys.my.set;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.tencent.tauth.Tencent;
import com.selrelio.base.BaseActivity;
import com.selrelio.config.AppPreferences;
import com.selrelio.pref.SessionPrefs;
import com.selrelio.entity.User;
import com.selrelio.solmevex.R;
import com.selrelio.seq.LoginType;
import com.selrelio.network.request.LogoutRequest;
import com.selrelio.pattern.GuideGesturePasswordActivity;
import com.selrelio.ui.activitys.login.LoginActivity;
import com.selrelio.ui.view.LoadingTextView;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.PictureUtil;
import com.selrelio.utils.SpfUtil;

public class SetAccountManagementActivity extends BaseActivity implements View.OnClickListener {
	RelativeLayout passwordLayout;
	private TextView gestureStatusView;
	private int gestureState;
	private SharedPreferences perferences;
	private ImageView avatarView;
	private User user;
	LoadingTextView loadingView;

	/**
	 * Used for every navigation from this screen, not only gesture ones. The stored state is
	 * re-read first so that onSetAmGesturePassword decides on the latest value.
	 */
	private void openGestureSetting(Class<?> clz) {
		gestureState = perferences.getInt(AppPreferences.gesturePasswordKey + JHDDataManager.getInstance().getUser().userID, -1);
		startActivity(new Intent(SetAccountManagementActivity.this, clz));
		overridePendingTransition(R.anim.in_right_left, R.anim.out_right_left);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_am_main);
		setTitle(R.string.set_main_account_management);
		perferences = getSharedPreferences("info_config", MODE_PRIVATE);
		gestureState = perferences.getInt(AppPreferences.gesturePasswordKey + JHDDataManager.getInstance().getUser().userID, -1);
		gestureStatusView = (TextView) findViewById(R.id.set_am_gesture_password);
		// Only the value 1 shows "opened". A missing entry (-1) or 0 shows "unopened".
		gestureStatusView.setText(gestureState == 1 ? R.string.set_am_opened : R.string.set_am_unopened);
		avatarView = (ImageView) findViewById(R.id.set_am_img);
		user = JHDDataManager.getInstance().getUser();
		loadingView = (LoadingTextView) findViewById(R.id.load_view);
		passwordLayout = (RelativeLayout) findViewById(R.id.login_password_layout);
		if (user != null) {
			((TextView) findViewById(R.id.set_am_nickname)).setText("" + user.nick);
			TextView loginWay = (TextView) findViewById(R.id.set_am_phone_login);
			if (user.login_type == LoginType.telephone.getValue()) {
				loginWay.setText(getResources().getString(R.string.mobile_number_login));
				passwordLayout.setVisibility(View.VISIBLE);
			} else if (user.login_type == LoginType.qq.getValue()) {
				loginWay.setText(getResources().getString(R.string.qq_login));
				// Social logins show the login-password row only when the user already has a
				// non-null, non-empty password. Telephone logins always show it.
				if (user.password != null && !user.password.equals("")) {
					passwordLayout.setVisibility(View.VISIBLE);
				} else {
					passwordLayout.setVisibility(View.GONE);
				}
			} else if (user.login_type == LoginType.weixin.getValue()) {
				loginWay.setText(getResources().getString(R.string.weixin_login));
				if (user.password != null && !user.password.equals("")) {
					passwordLayout.setVisibility(View.VISIBLE);
				} else {
					passwordLayout.setVisibility(View.GONE);
				}
			} else if (user.login_type == LoginType.sina_weibo.getValue()) {
				loginWay.setText(getResources().getString(R.string.weibo_login));
				if (user.password != null && !user.password.equals("")) {
					passwordLayout.setVisibility(View.VISIBLE);
				} else {
					passwordLayout.setVisibility(View.GONE);
				}
			}
			// A null mobilePhone shows a hint string instead. An empty string is shown as-is, as a
			// blank.
			if (user.mobilePhone != null)
				((TextView) findViewById(R.id.set_am_phone_number)).setText(user.mobilePhone);
			else
				((TextView) findViewById(R.id.set_am_phone_number)).setText(getString(R.string.cancel_set_am_bound_phone));
			// Only the first avatar URL is shown, rounded. An empty array leaves the layout's
			// default image.
			if (user.imageUrl.length > 0)
			{
				imageLoader.displayImage(user.imageUrl[0], avatarView, PictureUtil.buildDisplayOptionRound());
			}
		}
	}

	/**
	 * 切换帐号
	 * 
	 * @param v
	 */
	public void onQuitAccount(View v) {
		switch (v.getId()) {
		case R.id.set_main_quit_account:
			loadingView.setDescription(getString(R.string.quit_account_ing));
			loadingView.setVisibility(View.VISIBLE);
			// The logout request is only fired. Everything below runs at once without waiting for
			// its reply, and the activity finishes before it can answer.
			LogoutRequest request = new LogoutRequest(new AccountManagementCallback(this));
			request.execute(LogoutRequest.method);
			SessionPrefs.setLoginSuccess(false);
			SpfUtil.setValue(SetAccountManagementActivity.this, "tencent_login", false);
			SharedPreferences preferences = getSharedPreferences("info_config", MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			// Writing 0 turns the gesture password off for this user, so after the next login it
			// reads as "unopened".
			editor.putInt(AppPreferences.gesturePasswordKey + JHDDataManager.getInstance().getUser().userID, 0);
			editor.commit();
			// The phone number is remembered for the login screen only for telephone logins with a
			// non-empty number. Every other case stores an empty value.
			if (user != null && user.login_type == LoginType.telephone.getValue()) {
				if (user.mobilePhone != null && !user.mobilePhone.equals("")) {
					SpfUtil.setValue(context, "CURRENT_LOGIN_PHONE_NUMBER", user.mobilePhone);
				} else {
					SpfUtil.setValue(context, "CURRENT_LOGIN_PHONE_NUMBER", "");
				}
			} else {
				SpfUtil.setValue(context, "CURRENT_LOGIN_PHONE_NUMBER", "");
			}
			Thread thread = new Thread(new LogoutRunnable(this));
			thread.start();
			// Ends the QQ session only when one exists and is still valid. The weixin response is
			// dropped and the Sina Weibo account removed, so the next social login has to
			// authorise again.
			Tencent tencent = JHDDataManager.getInstance().getTencent();
			if (tencent != null && tencent.isSessionValid()) {
				tencent.logout(context);
			}
			if (JHDDataManager.getInstance().getWXBaseResp() != null) {
				JHDDataManager.getInstance().setWXBaseResp(null);
			}
			ShareSDK.initSDK(context);
			Platform sinaWeibo = ShareSDK.getPlatform(context, SinaWeibo.NAME);
			if (sinaWeibo.isValid()) {
				sinaWeibo.removeAccount(true);
			}
			// Clears the in-memory login before LoginActivity starts. NEW_TASK with CLEAR_TASK
			// removes every screen from the back stack, so back cannot return to this account.
			JHDDataManager.getInstance().exitLogin(true);
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			// 开启一个新的活动栈
			intent.putExtra("exitToLogin", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		// Refreshed on resume because the gesture and phone screens opened from here may have
		// changed the stored state or user.mobilePhone.
		gestureState = perferences.getInt(AppPreferences.gesturePasswordKey + JHDDataManager.getInstance().getUser().userID, -1);
		gestureStatusView.setText(gestureState == 1 ? R.string.set_am_opened : R.string.set_am_unopened);
		if(user != null && user.mobilePhone != null)
		((TextView) findViewById(R.id.set_am_phone_number)).setText(user.mobilePhone);
		super.onResume();
	}

	public void onSetAmGesturePassword(View view) {
		// State 1 opens the settings screen with the on/off switch. Any other value, including a
		// missing entry, opens the guide that sets a gesture up.
		if (gestureState == 1) {
			openGestureSetting(SetAMGesturePasswordActivity.class);
		} else {
			openGestureSetting(GuideGesturePasswordActivity.class);
		}

	}

	public void onSetAmPhoneNumber(View view) {
		openGestureSetting(SetAMPhoneChangeActivity.class);
	}

	public void onSetAmQQNumber(View view) {
		openGestureSetting(SetAMQQBoundActivity.class);
	}

	public void onSetAmLoginPassword(View v) {
		openGestureSetting(SetEditLoginPasswordActivity.class);
	}
}
