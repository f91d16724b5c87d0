/*
 * Shows one of the user's own applications taken from the list. extras() moves the list record to
 * the EXTRA_INFO2 key that the parent reads, and loadPeople is left empty so nothing is fetched.
 * onClick sends both action buttons into send. send builds one request body and picks the endpoint
 * and HTTP method from the action code.
 */
package com.selrelio.ui.activitys.my.myhelp;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.selrelio.config.AppConfig;
import com.selrelio.entity.Help;
import com.selrelio.solmevex.R;
import com.selrelio.seq.SeqGenerator;

import org.apache.http.entity.ByteArrayEntity;

/**
 * One of my applications, opened from ApplyListFragment with the ApplyPeople under EXTRA_INFO1
 * (request 9528). The same screen as HelpMyJoinActivityForPush, fed from the list instead of a
 * push: confirm or deny the help received, delete the application, chat, open the help.
 */
public class HelpMyJoinActivity extends HelpMyJoinActivityForPush {
	JoinRequestParams request;
	Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// helpType 2 gets the first title; every other type gets the second.
		setHeaderTitle(helpType == 2 ? "求助信息" : "帮助信息");
		// Read after super.onCreate so it holds the parent's waitDialog.
		progressDialog = waitDialog;
		// The list record only supplies the title; the other Help fields stay at their defaults.
		help = new Help();
		help.title = applyPeople.title;
	}

	/**
	 * The record from the list, where HelpMyJoinActivityForPush takes it (EXTRA_INFO2).
	 */
	@Override
	Bundle extras() {
		Bundle data = new Bundle();
		data.putSerializable("com.selrelio.solmevex.EXTRA_INFO2", getIntent().getSerializableExtra("com.selrelio.solmevex.EXTRA_INFO1"));
		return data;
	}

	/**
	 * The list's record is shown as it is.
	 */
	@Override
	void loadPeople() {
	}

	/**
	 * PUT get_help (4) or not_help (5), or POST the delete (0); the reply goes to
	 * JoinSubmitCallback or JoinDeleteCallback.
	 */
	private void send(int action) {
		request = new JoinRequestParams(this, (byte) 0);
		request.applyId = applyPeople.id;
		request.userId = user.userID;
		request.verifyType = action;
		RequestParams params = new RequestParams();
		params.setBodyEntity(new ByteArrayEntity(request.buildParams().toString().getBytes()));
		String url = "http://" + AppConfig.serverHost;
		// 4 maps to get_help and 5 to not_help. Any other code, which is 0 here, deletes, and
		// helpType picks the endpoint: helpType 1 gives delete_assist, others give delete_info.
		if (action == 4) {
			url += "/v1/support/apply/get_help";
		} else if (action == 5) {
			url += "/v1/support/apply/not_help";
		} else if (helpType == 1) {
			url += "/v1/seek_help/delete_assist";
		} else {
			url += "/v1/support/apply/delete_info";
		}
		seq = SeqGenerator.generateSeq();
		url += "?seq=" + seq + "&access_token=" + user.access_token + "&user_id=" + user.userID;
		// Only the delete is a POST; confirm and deny are PUTs and go to a different callback.
		if (action == 0) {
			new HttpUtils().send(HttpMethod.POST, url, params, new JoinDeleteCallback(this));
		} else {
			new HttpUtils().send(HttpMethod.PUT, url, params, new JoinSubmitCallback(this));
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.id_apply_btn1) {
			send(4);
		} else if (view.getId() == R.id.id_apply_btn2) {
			// A support record (helpType 2) in supportState 2 gets a deny (5); anything else is
			// deleted (0). For example, helpType 2 with supportState 1 sends 0.
			send(applyPeople.helpType == 2 && applyPeople.supportState == 2 ? 5 : 0);
		} else {
			super.onClick(view);
		}
	}
}
