/*
 * Shows a forced-logout notice that the user cannot dismiss with back or by tapping outside. The
 * title uses the re-login message from JHDDataManager when one is present. The only way out is the
 * button, which returns to MainTabActivity with the extra kick=true.
 */
package com.selrelio.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.selrelio.solmevex.R;
import com.selrelio.ui.maintabs.MainTabActivity;
import com.selrelio.utils.JHDDataManager;

public class KickActivity extends FragmentActivity implements View.OnClickListener {
	private TextView titleView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kick_activity);
		titleView = (TextView)findViewById(R.id.tv_title);
		findViewById(R.id.btnkick).setOnClickListener(this);
		// If the message is empty, the title from the layout stays.
		if (!TextUtils.isEmpty(JHDDataManager.getInstance().getRelogin())) {
			titleView.setText(JHDDataManager.getInstance().getRelogin());
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Only the back-key down event is consumed; the up event still goes to super.
			if(event.getAction() == KeyEvent.ACTION_DOWN) {
				return true;
			}
		} 
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch(v.getId()) {
		case R.id.btnkick:
			intent = new Intent();
			intent.setClass(KickActivity.this, MainTabActivity.class);
			// With both flags, an existing MainTabActivity on the stack receives the intent in
			// place, and the activities above it are finished.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);   
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);   
			intent.putExtra("kick", true);
			startActivity(intent);
			break;
		}
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {		
		if(event.getAction() == MotionEvent.ACTION_DOWN) {
			final int x = (int) event.getX();
			final int y = (int) event.getY();
			final int scaledWindowTouchSlop = ViewConfiguration.get(this).getScaledWindowTouchSlop();
			
			final View decorView = getWindow().getDecorView();
			// A press counts as outside only beyond the window touch slop. For example, with a
			// slop of 24 and a width of 720, x=750 is outside and is consumed, but x=740 is not.
			boolean out = (x < -scaledWindowTouchSlop) || (y < -scaledWindowTouchSlop)
					|| (x > (decorView.getWidth() + scaledWindowTouchSlop))
					|| (y > (decorView.getHeight() + scaledWindowTouchSlop));
			if(out) {
				return true;
			}
		}
		return super.onTouchEvent(event);
	}
}
