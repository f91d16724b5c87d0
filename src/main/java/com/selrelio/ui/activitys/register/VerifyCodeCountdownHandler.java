/*
 * Drives the wait before another verification code can be requested. Each message 0 lowers the
 * activity's countdownSeconds by one, shows it on the disabled button and queues the next tick a
 * second later. At zero it stops the ticks, restores the button and resets the count to 60.
 */
package com.selrelio.ui.activitys.register;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.selrelio.solmevex.R;

/**
 * 验证码倒计时Handler
 */
final class VerifyCodeCountdownHandler extends Handler {
    VerifyCodeCountdownHandler(RegisterVerifyPhoneActivity parent) {
    	super();
    	this.activity = parent;
	}
	final RegisterVerifyPhoneActivity activity;

	@Override
    public final void handleMessage(Message msg) {
    	super.handleMessage(msg);
        switch (msg.what) {
        case 0:
            // Starting from 60, the ticks show 59 S down to 0 S. The tick after that finds 0 and
            // resets, so the button stays disabled for about 61 seconds.
            if (activity.countdownSeconds > 0) {
            	activity.countdownSeconds --;
            	activity.getCodeButton.setEnabled(false);
            	activity.getCodeButton.setText(activity.countdownSeconds + " S");
            	activity.getCodeButton.setTextColor(Color.GRAY);
                sendMessageDelayed(activity.timerHandler.obtainMessage(0), 1000L);
            } else {
            	activity.timerHandler.removeMessages(0);
            	activity.getCodeButton.setEnabled(true);
            	activity.getCodeButton.setText(activity.getString(R.string.get_verify_code));
            	activity.getCodeButton.setTextColor(activity.getResources().getColor(R.color.main_title));
                activity.countdownSeconds = 60;
            }
            break;
        }
    }
}
