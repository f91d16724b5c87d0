/*
 * Shows the red-packet menu with a back area and two entries: received packets open
 * ReceiveRedPacketsActivity and sent packets open GrantRedActivity.
 */
package com.selrelio.ui.activitys.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelio.base.BaseActivity;
import com.selrelio.solmevex.R;

public class JHDRedActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jhd_red);
		hideHeader();
		hideHeaderBackButton();
		findViewById(R.id.ly_left).setOnClickListener(this);
		findViewById(R.id.received_red).setOnClickListener(this);
		findViewById(R.id.send_red).setOnClickListener(this);
		nameView = (TextView) findViewById(R.id.name);
		LinearLayout leftLayout = (LinearLayout) findViewById(R.id.ly_left);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) nameView.getLayoutParams();
		// The listener gets the left layout and the title's layout params and is called on every
		// global layout pass of that view tree, so nameView must be found before it is built.
		leftLayout.getViewTreeObserver().addOnGlobalLayoutListener(new JHDRedLayoutListener(this, leftLayout, params));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ly_left:
			finish();
			break;
		case R.id.received_red:
			openActivity(ReceiveRedPacketsActivity.class);
			break;
		case R.id.send_red:
			openActivity(GrantRedActivity.class);
			break;
		}
	}

	/**
	 * Protected, and assigned in onCreate before the layout listener is created.
	 */
	protected TextView nameView;

}
