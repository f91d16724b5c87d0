/*
 * Checks a drawn gesture against the pattern stored for the current user and closes on a match. It
 * reuses the grid and layout of the setup screen and adds a forgot link below them. Misses are
 * counted in wrongCount. At maxAttempts, or once the user confirms the forgot dialog, signInAgain
 * switches the lock off, ends the session and opens sign-in as a fresh task.
 */
package com.selrelio.pattern;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelio.base.BaseActivity;
import com.selrelio.config.AppPreferences;
import com.selrelio.pref.SessionPrefs;
import com.selrelio.solmevex.R;
import com.selrelio.task.TaskExecutor;
import com.selrelio.ui.activitys.login.LoginActivity;
import com.selrelio.utils.JHDDataManager;

/**
 * The gesture lock over the app (started by MainTabGestureRunnable while the lock is on): the
 * stored pattern unlocks it. After too many wrong patterns, or when the user has forgotten the
 * pattern, the lock is switched off, the stored user cleared (StartupTask) and the user signs in
 * again.
 */
public class UnlockGesturePasswordActivity extends BaseActivity implements View.OnClickListener,
		DialogInterface.OnClickListener {
	/** Wrong patterns allowed before signing in again. */
	static final int maxAttempts = 5;

	private TextView promptView;
	private GuideGesturePasswordActivity.PatternView patternView;
	private String pattern;
	/**
	 * Counts misses for this instance only; the count is not stored, so a new instance starts
	 * again at zero.
	 */
	private int wrongCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showHeader();
		setTitle(R.string.gesture_password_title);
		// Read once at creation; if no pattern was stored this is null, and then no drawing ever
		// equals it.
		pattern = getSharedPreferences("info_config", MODE_PRIVATE).getString(GuideGesturePasswordActivity.gesturePatternKey + user.userID, null);
		promptView = new TextView(this);
		patternView = new GuideGesturePasswordActivity.PatternView(this, new GuideGesturePasswordActivity.OnPatternListener() {
			@Override
			public void onPatternDone(String drawn) {
				onPattern(drawn);
			}
		});
		LinearLayout layout = GuideGesturePasswordActivity.buildContent(this, promptView, patternView);
		TextView forgetView = new TextView(this);
		forgetView.setGravity(Gravity.CENTER);
		forgetView.setPadding(0, 40, 0, 40);
		forgetView.setText(R.string.gesture_forget);
		forgetView.setOnClickListener(this);
		layout.addView(forgetView);
		setContentView(layout);
		promptView.setText(R.string.gesture_unlock_prompt);
	}

	private void onPattern(String drawn) {
		patternView.clear();
		if (drawn.equals(pattern)) {
			finish();
		} else if (++wrongCount >= maxAttempts) {
			signInAgain();
		} else {
			// e.g. after two misses the prompt is filled with 5 - 2 = 3.
			promptView.setText(getString(R.string.gesture_wrong, maxAttempts - wrongCount));
		}
	}

	/**
	 * "Forgot the pattern": asks before signing out.
	 */
	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(this).setMessage(R.string.gesture_forget_confirm)
				.setPositiveButton(R.string.ok, this)
				.setNegativeButton(R.string.cancel, new CancelClickListener(this)).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		signInAgain();
	}

	private void signInAgain() {
		SharedPreferences.Editor editor = getSharedPreferences("info_config", MODE_PRIVATE).edit();
		// Writing 0 switches the lock off for this user, so the screen-off check in
		// StarLockService, which needs 1, no longer opens this screen.
		editor.putInt(AppPreferences.gesturePasswordKey + user.userID, 0);
		editor.commit();
		SessionPrefs.setLoginSuccess(false);
		TaskExecutor.getInstance().execute(new StartupTask(this));
		JHDDataManager.getInstance().exitLogin(true);
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("exitToLogin", true);
		// NEW_TASK together with CLEAR_TASK removes every activity of the old session from the
		// back stack.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does not pass the lock: it only leaves the app
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
