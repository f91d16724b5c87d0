/*
 * Runs the resend countdown on the get-code button of AccountFindPasswordActivity by reposting
 * message 0 once a second. The remaining seconds live in the activity's countdownSeconds field.
 */
package com.selrelio.ui.activitys.my.wallet;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.selrelio.solmevex.R;
import com.selrelio.utils.Logger;

final class CountdownHandler extends Handler {
    final AccountFindPasswordActivity activity;

    CountdownHandler(AccountFindPasswordActivity accountFindPasswordActivity) {
        this.activity = accountFindPasswordActivity;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // At zero the chain stops: any queued tick is removed, the button gets back its
                // label, colour and enabled state, and the counter resets to 60 for the next
                // request.
                if (activity.countdownSeconds <= 0) {
                    activity.countdownHandler.removeMessages(0);
                    activity.getCodeButton.setEnabled(true);
                    activity.getCodeButton.setText(activity.getString(R.string.get_verify_code));
                    activity.getCodeButton.setTextColor(activity.getResources().getColor(R.color.main_title));
                    activity.countdownSeconds = 60;
                } else {
                    // The counter is decremented before it is shown, so a start from 60 displays
                    // "59 S" down to "0 S", and the tick after "0 S" restores the button.
                    activity.countdownSeconds--;
                    activity.getCodeButton.setEnabled(false);
                    activity.getCodeButton.setText(activity.countdownSeconds + " S");
                    activity.getCodeButton.setTextColor(Color.GRAY);
                    Logger.e("=========" + activity.getCodeButton.getText());
                    // The message is obtained from activity.countdownHandler but sent through this
                    // handler. removeMessages(0) on countdownHandler only cancels it when the two
                    // are the same object.
                    sendMessageDelayed(activity.countdownHandler.obtainMessage(0), 1000L);
                }
                break;
            default:
                break;
        }
    }

}
