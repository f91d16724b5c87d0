/*
 * Launch screen that decides where the app goes next. onCreate reads the first-start flag, posts a
 * delayed message to SplashHandler, starts StarLockService and a location request, and may start a
 * Tencent login restore thread. startNextActivity picks the guide, main tab or login screen from
 * stored preferences. As a RequestCallback, the activity finishes itself when a request succeeds
 * or fails.
 */
package com.selrelio.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.jpush.android.api.InstrumentedActivity;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.cache.ContactDatabaseHelper;
import com.selrelio.config.AppPreferences;
import com.selrelio.entity.Result;
import com.selrelio.solmevex.R;
import com.selrelio.seq.RequestCallback;
import com.selrelio.service.StarLockService;
import com.selrelio.ui.activitys.login.LoginActivity;
import com.selrelio.ui.maintabs.MainTabActivity;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.LocationUtils;
import com.selrelio.utils.SpfUtil;

import org.json.JSONObject;

public class SplashActivity extends InstrumentedActivity implements
		RequestCallback{
	boolean isFirstStart;
	private Handler delayHandler;
	public static Bundle extras = null;
	AppPreferences loader;
	boolean isTencentLogin = false;

	/**
	 * 根据首次启动和登录状态跳转到引导页、主页或登录页
	 */
	static void startNextActivity(SplashActivity activity) {
		// The preferences loader is created here on first need if nothing has set it earlier.
		if (activity.loader == null) {
			activity.loader = new AppPreferences(activity.getApplicationContext());
		}
		Intent intent = new Intent();
		if (activity.isFirstStart) {
			intent.setClass(activity, GuideActivity.class);
		} else if ((Boolean) SpfUtil.getValue(JHDDataManager.getInstance().getContext(),
				"LOGIN_SUCCESS_STATUS", false)) {
			// Auto login runs only when a positive user id is stored; a stored login flag with the
			// default id -1 still opens MainTabActivity.
			if ((Long) SpfUtil.getValue(activity, "login_user_id", -1L) > 0L) {
				JHDDataManager.getInstance().autoLogin();
			}
			intent.setClass(activity, MainTabActivity.class);
		} else {
			intent.setClass(activity, LoginActivity.class);
		}
		activity.startActivity(intent);
		// While isTencentLogin is set, the splash stays alive after it starts the next screen.
		if (!activity.isTencentLogin) {
			activity.finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When an existing task is brought to the front, this new splash instance closes at once
		// instead of starting the flow again.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) {
		    finish();
		    return;
		}
		this.setContentView(R.layout.activity_splash);
		ContactDatabaseHelper.releaseInstance();
		isFirstStart = (Boolean) SpfUtil.getValue(this, "app_first_start", true);
		delayHandler = new SplashHandler(this);
		// Message 0 reaches SplashHandler after 1000 ms.
		delayHandler.sendEmptyMessageDelayed(0, 1000);
		StarLockService.start(this);
		LocationUtils locUtil = new LocationUtils();
		locUtil.startLocation(new SplashLocationCallback(this));
		isTencentLogin = (Boolean) SpfUtil.getValue(this, "tencent_login", false);
		// This override always sets isTencentLogin to false, so the restore thread below does not
		// start and startNextActivity finishes the activity.
		if(1==1){
			isTencentLogin=false;
		}
		if (isTencentLogin) {
			Thread restoreThread = new Thread(new TencentLoginRestorer(
					SplashActivity.this));
			restoreThread.start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		
	}

	@Override
	public void requestLoading(long total, long current, boolean isUploading) {
		
	}

	@Override
	public void requestStart() {
		
	}

	@Override
	public void requestResultFailure(HttpException error, String result) {
		this.finish();
	}

	@Override
	public void requestResultSuccess(ResponseInfo<String> response) {
		try {
			Result result = new Result();
			JSONObject json = new JSONObject(response.result);
			result.parseJson(json);
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		// The activity finishes whether or not the response parses.
		this.finish();
		
	}

}
