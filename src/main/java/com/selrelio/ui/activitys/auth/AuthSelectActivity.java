/*
 * Shows the two auth entries and opens AdvancedAuthRealnameUploadActivity for basic (type 1) or
 * advanced (type 2) auth, both with intoType 111 and request code 8989. A status runnable is
 * queued on TaskExecutor at creation. Results are passed to statusHandler as messages carrying the
 * returned text.
 */
package com.selrelio.ui.activitys.auth;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.selrelio.base.BaseActivity;
import com.selrelio.solmevex.R;
import com.selrelio.task.TaskExecutor;

public class AuthSelectActivity extends BaseActivity implements View.OnClickListener  {
	
	TextView realnameStatusText;
	TextView advancedStatusText;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Leaving the upload screen without submitting returns a null intent, so nothing changes.
		if (null != data) {
			switch (requestCode) {
			case 8989:
				int type = data.getIntExtra("type", 0);
				String content = data.getStringExtra("content");
				// Content for type 2 is sent with what 33 and for any other type with what 11,
				// each holding the text under "text".
				if(content != null){
					if(type == 2){
						Bundle bundle = new Bundle();
						bundle.putString("text", content);
						Message message = new Message();
						message.what = 33;
						message.setData(bundle);
						statusHandler.sendMessage(message);
					}else{
						Bundle bundle = new Bundle();
						bundle.putString("text", content);
						Message message = new Message();
						message.what = 11;
						message.setData(bundle);
						statusHandler.sendMessage(message);
					}
				}
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.realname_layout:
			//实名认证
			intent.putExtra("type", 1);
			intent.putExtra("intoType", 111);
			intent.setClass(this, AdvancedAuthRealnameUploadActivity.class);
			startActivityForResult(intent, 8989);
			break;
		case R.id.advanced_layout:
			//高级认证
			intent.putExtra("type", 2);
			intent.putExtra("intoType", 111);
			intent.setClass(this, AdvancedAuthRealnameUploadActivity.class);
			startActivityForResult(intent, 8989);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth_select);
		
		findViewById(R.id.advanced_layout).setOnClickListener(this);
		findViewById(R.id.realname_layout).setOnClickListener(this);
		advancedStatusText = (TextView) findViewById(R.id.advanced_status_text);
		realnameStatusText = (TextView) findViewById(R.id.realname_status_text);
		
		TaskExecutor.getInstance().execute(new AuthSelectStatusRunnable(this));
		
		setHeaderTitle(getResources().getString(R.string.authenticate));
	}
	
	/**
	 * Created with the instance, before onCreate runs, so it already exists when the runnable or a
	 * result posts to it.
	 */
	Handler statusHandler=new AuthSelectHandler(this);
	
	
	
}
