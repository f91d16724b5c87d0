/*
 * Shows whether the current user's gesture password is on and opens the gesture guide screen to
 * set it again. The on/off state is stored in the private "info_config" preferences under the
 * gesture key joined with the user ID. Only the stored value 1 counts as on, so a missing entry
 * (read as -1) or a 0 shows the switch off. Turning the switch is handled by
 * GesturePasswordToggleListener.
 */
package com.selrelio.ui.activitys.my.set;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.selrelio.base.BaseActivity;
import com.selrelio.config.AppPreferences;
import com.selrelio.solmevex.R;
import com.selrelio.pattern.GuideGesturePasswordActivity;
import com.selrelio.ui.view.SwitchView;
import com.selrelio.utils.JHDDataManager;

public class SetAMGesturePasswordActivity extends BaseActivity implements View.OnClickListener {
	private SharedPreferences perferences;
	SharedPreferences.Editor editor;
	SwitchView gestureSwitch;
	
	@Override
	public void onClick(View v) {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_am_gesture_password);
		setTitle(R.string.set_main_title);
		perferences = getSharedPreferences("info_config", MODE_PRIVATE);
		editor = perferences.edit();
		gestureSwitch = (SwitchView)findViewById(R.id.set_am_open_gesture_password);
		gestureSwitch.setChecked(perferences.getInt(AppPreferences.gesturePasswordKey+JHDDataManager.getInstance().getUser().userID, -1) == 1);
		gestureSwitch.setOnCheckedChangeListener(new GesturePasswordToggleListener(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The state is read again on every resume, so after returning from the guide screen the
		// switch shows whatever was stored there instead of the value from onCreate.
		gestureSwitch.setChecked(
				perferences.getInt(AppPreferences.gesturePasswordKey
						+ JHDDataManager.getInstance().getUser().userID, -1) == 1);
	}

	/**
	 * Opened for resetting: the guide screen is started even when the gesture is already on,
	 * sliding in from the right.
	 */
	public void onSetAmResetGesturePassword(View view) {
		startActivity(new Intent(SetAMGesturePasswordActivity.this, GuideGesturePasswordActivity.class));
		overridePendingTransition(R.anim.in_right_left, R.anim.out_right_left);
	}

}
