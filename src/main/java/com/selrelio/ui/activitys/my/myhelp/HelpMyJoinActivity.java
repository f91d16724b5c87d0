package com.selrelio.ui.activitys.my.myhelp;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.selrelio.base.BaseActivity;
import com.selrelio.config.AppConfig;
import com.selrelio.dialog.BaseDialog;
import com.selrelio.entity.ApplyPeople;
import com.selrelio.entity.Help;
import com.selrelio.entity.User;
import com.selrelio.solmevex.R;
import com.selrelio.seq.SeqGenerator;
import com.selrelio.ui.activitys.chat.ChatActivity;
import com.selrelio.ui.maintabs.help.HelpProfileActivity;
import com.selrelio.ui.view.HandyTextView;
import com.selrelio.utils.Utils;

import org.apache.http.entity.ByteArrayEntity;

/**
 * One of my applications, opened from ApplyListFragment with the ApplyPeople under EXTRA_INFO1
 * (request 9528). The same screen as HelpMyJoinActivityForPush, fed from the list instead of a
 * push: confirm or deny the help received, delete the application, chat, open the help.
 */
public class HelpMyJoinActivity extends BaseActivity implements View.OnClickListener {
	int helpType = -1;
	String seq = null;
	ApplyPeople applyPeople;
	JoinRequestParams request;
	Dialog progressDialog;
	private HandyTextView stateText;
	private Button firstButton;
	private Button secondButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_my_join);
		applyPeople = (ApplyPeople) getIntent().getSerializableExtra("com.selrelio.solmevex.EXTRA_INFO1");
		helpType = applyPeople.helpType;
		setHeaderTitle(helpType == 2 ? "求助信息" : "帮助信息");
		stateText = (HandyTextView) findViewById(R.id.feed_item_state);
		((HandyTextView) findViewById(R.id.id_tv_info_title)).setText(applyPeople.title);
		((HandyTextView) findViewById(R.id.id_htv_apply_content)).setText(applyPeople.assistMessage);
		firstButton = (Button) findViewById(R.id.id_apply_btn1);
		secondButton = (Button) findViewById(R.id.id_apply_btn2);
		firstButton.setOnClickListener(this);
		secondButton.setOnClickListener(this);
		findViewById(R.id.id_apply_btn3).setOnClickListener(this);
		findViewById(R.id.id_tv_help_layout).setOnClickListener(this);
		progressDialog = new BaseDialog(context);
		refreshState();
	}

	/**
	 * State text and buttons, as in HelpMyJoinActivityForPush.refreshState.
	 */
	private void refreshState() {
		firstButton.setVisibility(View.VISIBLE);
		secondButton.setVisibility(View.VISIBLE);
		if (applyPeople.helpType == 1) {
			firstButton.setVisibility(View.GONE);
			if (applyPeople.seekhelpState == 1) {
				stateText.setText("等待对方确认");
				secondButton.setText("删除");
			} else if (applyPeople.seekhelpState == 2) {
				stateText.setText("对方已确认");
				secondButton.setVisibility(View.GONE);
			} else if (applyPeople.seekhelpState == 3) {
				stateText.setText("对方未收到");
				secondButton.setText("删除");
			}
		} else if (applyPeople.supportState == 1) {
			firstButton.setVisibility(View.GONE);
			stateText.setText("等待对方帮助");
			secondButton.setText("删除");
		} else if (applyPeople.supportState == 3) {
			firstButton.setVisibility(View.GONE);
			stateText.setText("对方已拒绝");
			secondButton.setText("删除");
		} else if (applyPeople.supportState == 2) {
			stateText.setVisibility(View.GONE);
			firstButton.setText("收到帮助");
			secondButton.setText("未收到");
		} else if (applyPeople.supportState == 4 || applyPeople.supportState == 5) {
			stateText.setText(applyPeople.supportState == 4 ? "对方已给予帮助" : "未收到帮助");
			firstButton.setVisibility(View.GONE);
			secondButton.setVisibility(View.GONE);
		}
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
		com.a.a.c.f params = new com.a.a.c.f();
		params.a(new ByteArrayEntity(request.buildParams().toString().getBytes()));
		String url = "http://" + AppConfig.serverHost;
		if (action == 4) {
			url += "/v1/support/apply/get_help";
		} else if (action == 5) {
			url += "/v1/support/apply/not_help";
		} else if (helpType == 1) {
			url += "/v1/seek_help/delete_assist";
		} else {
			url += "/v1/support/apply/delete_info";
		}
		seq = SeqGenerator.next();
		url += "?seq=" + seq + "&access_token=" + user.access_token + "&user_id=" + user.userID;
		if (action == 0) {
			new com.a.a.a_2().a(com.a.a.c.b.d.POST, url, params, new JoinDeleteCallback(this));
		} else {
			new com.a.a.a_2().a(com.a.a.c.b.d.PUT, url, params, new JoinSubmitCallback(this));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.id_apply_btn1:
			send(4);
			break;
		case R.id.id_apply_btn2:
			send(applyPeople.helpType == 2 && applyPeople.supportState == 2 ? 5 : 0);
			break;
		case R.id.id_apply_btn3:
			User peer = new User();
			peer.userID = applyPeople.userId;
			peer.age = applyPeople.age;
			peer.gender = applyPeople.gender;
			peer.nick = applyPeople.nick;
			peer.industry_type = applyPeople.userIndustry;
			if (applyPeople.headImages != null && applyPeople.headImages.length > 0) {
				peer.imageUrl = new String[] { applyPeople.headImages[0] };
			}
			Utils.userTocontact(peer);
			ChatActivity.start(context, String.valueOf(applyPeople.userId), 1);
			break;
		case R.id.id_tv_help_layout:
			Help help = new Help();
			help.id = applyPeople.fromId;
			help.helpType = applyPeople.helpType;
			help.title = applyPeople.title;
			help.userId = applyPeople.userId;
			help.age = applyPeople.age;
			help.gender = applyPeople.gender;
			help.nick = applyPeople.nick;
			help.userIndustry = applyPeople.userIndustry;
			if (applyPeople.headImages != null && applyPeople.headImages.length > 0) {
				help.headImages = new String[] { applyPeople.headImages[0] };
			}
			Intent intent = new Intent(context, HelpProfileActivity.class);
			intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", help);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClickLeft(View headerLeftBtn) {
		Intent intent = new Intent();
		intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", applyPeople);
		setResult(applyPeople.helpType, intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onClickLeft(null);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
