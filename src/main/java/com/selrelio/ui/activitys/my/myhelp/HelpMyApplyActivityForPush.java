/*
 * Lets the owner of a help review one applicant when the screen is opened from a push. extras()
 * turns the PushLoveInfo into the Help and AssistPeople bundle the parent screen reads. onCreate
 * then takes the parent's dialog and buttons and calls loadApply to fetch the full application by
 * its id. Pass and refuse go through sendApply, which stores the request and action on this
 * instance; each callback is given this instance. Every request carries a fresh seq from
 * SeqGenerator plus the user's access token.
 */
package com.selrelio.ui.activitys.my.myhelp;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.selrelio.config.AppConfig;
import com.selrelio.entity.AssistPeople;
import com.selrelio.entity.Help;
import com.selrelio.entity.PushLoveInfo;
import com.selrelio.seq.SeqGenerator;

import org.apache.http.entity.ByteArrayEntity;

/**
 * An applicant to one of my helps, opened from a push (LoveInfoActivity, EXTRA_INFO1 =
 * PushLoveInfo with is_creator 1). The same screen as HelpMyApplyActivity; the applicant is
 * loaded from the server as in HelpMyJoinActivityForPush.
 */
public class HelpMyApplyActivityForPush extends HelpMyApplyActivity {
	/**
	 * Created with the object so extras() can fill it; its id is the application id that both
	 * loadApply and sendApply send.
	 */
	AssistPeople assistPeople = new AssistPeople();
	PushApplyRequestParams applyRequest;
	/**
	 * The action last sent by sendApply, kept on the activity that PushSubmitApplyCallback
	 * receives.
	 */
	int pendingAction;
	Dialog loadingDialog;
	Button applyButton1, applyButton2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These aliases are read only after super.onCreate has run, so they refer to whatever the
		// parent set up there.
		loadingDialog = progressDialog;
		applyButton1 = button1;
		applyButton2 = button2;
		// Needs helpType and assistPeople.id, which are only set once super.onCreate has finished.
		loadApply();
	}

	/**
	 * The help and the applicant as far as the push tells them.
	 */
	@Override
	Bundle extras() {
		PushLoveInfo pushInfo = (PushLoveInfo) getIntent().getSerializableExtra("com.selrelio.solmevex.EXTRA_INFO1");
		// Long.parseLong throws NumberFormatException if the apply id is not a plain number.
		assistPeople.id = Long.parseLong(pushInfo.getApply_id());
		assistPeople.nick = pushInfo.getInfo_nick();
		// The first entry of dst_user_id is taken as the applicant's user id; an empty list throws
		// IndexOutOfBoundsException.
		assistPeople.userId = Long.parseLong(pushInfo.getDst_user_id().get(0));
		assistPeople.headImages = new String[] { pushInfo.getInfo_head() };
		assistPeople.helpType = pushInfo.getInfo_type();
		assistPeople.createTime = pushInfo.getPushtime();
		// Only the type and title are known from the push, so every other Help field keeps its
		// default.
		Help pushed = new Help();
		pushed.helpType = assistPeople.helpType;
		pushed.title = pushInfo.getTitle();
		Bundle data = new Bundle();
		data.putSerializable("com.selrelio.solmevex.EXTRA_INFO1", pushed);
		data.putSerializable("com.selrelio.solmevex.EXTRA_INFO2", assistPeople);
		return data;
	}

	/**
	 * GET the application (assist or support_apply); the reply goes to PushLoadApplyCallback.
	 */
	private void loadApply() {
		String url = "http://" + AppConfig.serverHost;
		// helpType 1 asks for a seek-help assist; any other type asks for a support application.
		// Both use the same id.
		if (helpType == 1) {
			url += "/v1/seek_help/get_assist_info?assist_id=" + assistPeople.id;
		} else {
			url += "/v1/support/apply/get_info?support_apply_id=" + assistPeople.id;
		}
		seq = SeqGenerator.generateSeq();
		url += "&seq=" + seq + "&access_token=" + user.access_token + "&user_id=" + user.userID;
		new HttpUtils().send(HttpMethod.GET, url, new PushLoadApplyCallback(this));
	}

	/**
	 * Drawn again once the application is loaded (its helpState comes with it), so the buttons
	 * and the state start over.
	 */
	@Override
	void refreshView() {
		// Showing both buttons and hiding the state first lets the parent's refreshView decide
		// them again from the loaded state, not from the push data.
		button1.setVisibility(View.VISIBLE);
		button2.setVisibility(View.VISIBLE);
		stateView.setVisibility(View.GONE);
		super.refreshView();
	}

	@Override
	protected void submitApplyAction(int action) {
		sendApply(action);
	}

	/**
	 * PUT verify_assist (helpType 1), or support pass (2) / refuse (3); the reply goes to
	 * PushSubmitApplyCallback.
	 */
	final void sendApply(int action) {
		// A fresh request object is built on each call. verifyType carries the action so the
		// server can tell pass from refuse on the shared verify_assist endpoint.
		applyRequest = new PushApplyRequestParams(this, (byte) 0);
		applyRequest.applyId = assistPeople.id;
		applyRequest.userId = user.userID;
		applyRequest.verifyType = action;
		pendingAction = action;
		RequestParams params = new RequestParams();
		// The body is the JSON text of buildParams, encoded as bytes with the platform default
		// charset because getBytes() has no argument.
		params.setBodyEntity(new ByteArrayEntity(applyRequest.buildParams().toString().getBytes()));
		String url = "http://" + AppConfig.serverHost;
		// helpType 1 has one endpoint for both actions. Otherwise action 2 is pass and anything
		// else is refuse; for example, helpType 2 with action 3 goes to refuse.
		if (helpType == 1) {
			url += "/v1/seek_help/verify_assist";
		} else if (action == 2) {
			url += "/v1/support/apply/pass";
		} else {
			url += "/v1/support/apply/refuse";
		}
		seq = SeqGenerator.generateSeq();
		url += "?seq=" + seq + "&access_token=" + user.access_token + "&user_id=" + user.userID;
		new HttpUtils().send(HttpMethod.PUT, url, params, new PushSubmitApplyCallback(this));
	}
}
