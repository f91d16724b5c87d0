/*
 * Activities that extend this register themselves with JHDDataManager as the current context when
 * created.
 */
package com.selrelio.ui.activitys;

import android.app.Activity;
import android.os.Bundle;

import com.selrelio.utils.JHDDataManager;

/**
 * Activity基类，创建时登记当前活动的上下文对象
 */
public abstract class RegisterBaseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置当前活动的上下文对象
		JHDDataManager.getInstance().setCurrentActivityContext(this);
	}

}
