/*
 * Handler that carries authentication status text from MyMainActivity.onActivityResult and
 * UserInfoCallback onto the activity's views; the activity creates it as its messageHandler field.
 */
package com.selrelio.ui.activitys.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.selrelio.solmevex.R;

/**
 * Shows the authentication status in auth_status_text.
 */
final class MyMainHandler extends Handler {
	final MyMainActivity activity;

	MyMainHandler(MyMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle map = msg.getData();
		switch (msg.what) {
		case 1:
			// The text arrives under the key text. The view is made visible before each update,
			// and other what values are ignored.
			String value = map.getString("text");
			((TextView) activity.findViewById(R.id.auth_status_text))
					.setVisibility(View.VISIBLE);
			((TextView) activity.findViewById(R.id.auth_status_text))
					.setText(value);
			break;
		default:
			break;
		}
	}
}
