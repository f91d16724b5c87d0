/*
 * Drives the verify-code button countdown on SetAMPhoneChangeActivity by posting message 0 again
 * once a second.
 */
package com.selrelio.ui.activitys.my.set;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.selrelio.solmevex.R;

final class CountdownHandler extends Handler {
	final SetAMPhoneChangeActivity activity;
	
	CountdownHandler(SetAMPhoneChangeActivity setAMPhoneChangeActivity) {
		activity = setAMPhoneChangeActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// At zero, the button is re-enabled and the counter is reset to 60 for the next
			// request. No further message is posted, which ends the loop.
			if (activity.countdown <= 0) {
				activity.handler.removeMessages(0);
				activity.verifyCodeButton.setEnabled(true);
				activity.verifyCodeButton.setText(activity.getString(R.string.get_verify_code));
				activity.verifyCodeButton.setTextColor(activity.getResources().getColor(R.color.main_title));
				activity.countdown = 60;
			} else {
				// Example: a countdown of 60 shows "59 S" and posts again. The 60th tick shows "0
				// S", and the next tick resets the button.
				activity.countdown -= 1;
				activity.verifyCodeButton.setEnabled(false);
				activity.verifyCodeButton.setText(activity.countdown + " S");
				activity.verifyCodeButton.setTextColor(Color.GRAY);
				Message message = activity.handler.obtainMessage(0);
				sendMessageDelayed(message, 1000L);
			}
			break;
		}
	}
}
