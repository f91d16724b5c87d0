package com.selrelio.ui.activitys.my.myhelp;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelio.base.BaseActivity;
import com.selrelio.config.AppConfig;
import com.selrelio.dialog.BaseDialog;
import com.selrelio.entity.AssistPeople;
import com.selrelio.entity.Help;
import com.selrelio.entity.PushLoveInfo;
import com.selrelio.entity.User;
import com.selrelio.solmevex.R;
import com.selrelio.seq.SeqGenerator;
import com.selrelio.ui.activitys.chat.ChatActivity;
import com.selrelio.ui.maintabs.UserProfileActivity;
import com.selrelio.ui.maintabs.help.HelpProfileActivity;
import com.selrelio.utils.PictureUtil;
import com.selrelio.utils.Utils;

import java.text.SimpleDateFormat;

import org.apache.http.entity.ByteArrayEntity;

/**
 * An applicant to one of my helps, opened from a push (LoveInfoActivity, EXTRA_INFO1 =
 * PushLoveInfo with is_creator 1). The same screen as HelpMyApplyActivity; the applicant is
 * loaded from the server as in HelpMyJoinActivityForPush.
 */
public class HelpMyApplyActivityForPush extends BaseActivity implements View.OnClickListener {
	int helpType = -1;
	String seq = null;
	AssistPeople assistPeople = new AssistPeople();
	Help help = new Help();
	PushApplyRequestParams applyRequest;
	int pendingAction;
	Dialog loadingDialog;
	Button applyButton1, applyButton2;
	TextView stateView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_my_apply);
		PushLoveInfo pushInfo = (PushLoveInfo) getIntent().getSerializableExtra("com.selrelio.solmevex.EXTRA_INFO1");
		helpType = pushInfo.getInfo_type();
		assistPeople.id = Long.parseLong(pushInfo.getApply_id());
		assistPeople.nick = pushInfo.getInfo_nick();
		assistPeople.userId = Long.parseLong(pushInfo.getDst_user_id().get(0));
		assistPeople.headImages = new String[] { pushInfo.getInfo_head() };
		assistPeople.helpType = helpType;
		assistPeople.createTime = pushInfo.getPushtime();
		help.helpType = helpType;
		help.title = pushInfo.getTitle();
		setHeaderTitle(helpType == 2 ? "求助信息" : "帮助信息");
		applyButton1 = (Button) findViewById(R.id.id_apply_btn1);
		applyButton2 = (Button) findViewById(R.id.id_apply_btn2);
		stateView = (TextView) findViewById(R.id.feed_item_stutes);
		applyButton1.setOnClickListener(this);
		applyButton2.setOnClickListener(this);
		findViewById(R.id.id_apply_btn3).setOnClickListener(this);
		findViewById(R.id.feed_item_iv_avatar_cover).setOnClickListener(this);
		findViewById(R.id.id_tv_help_layout).setOnClickListener(this);
		loadingDialog = new BaseDialog(context);
		refreshView();
		loadApply();
	}

	/**
	 * GET the application (assist or support_apply); the reply goes to PushLoadApplyCallback.
	 */
	private void loadApply() {
		String url = "http://" + AppConfig.serverHost;
		if (helpType == 1) {
			url += "/v1/seek_help/get_assist_info?assist_id=" + assistPeople.id;
		} else {
			url += "/v1/support/apply/get_info?support_apply_id=" + assistPeople.id;
		}
		seq = SeqGenerator.next();
		url += "&seq=" + seq + "&access_token=" + user.access_token + "&user_id=" + user.userID;
		new com.a.a.a_2().a(com.a.a.c.b.d.GET, url, new PushLoadApplyCallback(this));
	}

	/**
	 * Applicant and state, as HelpMyApplyActivity shows them; the help's state comes with the
	 * loaded application.
	 */
	final void refreshView() {
		if (assistPeople.headImages != null && assistPeople.headImages.length > 0) {
			imageLoader.displayImage(assistPeople.headImages[0], (ImageView) findViewById(R.id.feed_item_iv_avatar), PictureUtil.buildDisplayOptionRound());
		}
		((TextView) findViewById(R.id.feed_item_htv_name)).setText(assistPeople.nick);
		findViewById(R.id.feed_item_layout_gender).setBackgroundResource(assistPeople.gender == 2 ? R.drawable.bg_gender_famal : R.drawable.bg_gender_male);
		((ImageView) findViewById(R.id.feed_item_iv_gender)).setImageResource(assistPeople.gender == 2 ? R.drawable.ic_user_famale : R.drawable.ic_user_male);
		((TextView) findViewById(R.id.feed_item_htv_age)).setText(assistPeople.age != -1 ? assistPeople.age + "" : "0");
		if (assistPeople.createTime != -1L) {
			((TextView) findViewById(R.id.feed_item_htv_time)).setText(new SimpleDateFormat(Utils.TIME_FORMAT_S).format(assistPeople.createTime));
		}
		((TextView) findViewById(R.id.feed_item_layout_tips)).setText(helpType == 2 ? "求助者留言" : "帮助者留言");
		((TextView) findViewById(R.id.id_tv_info_title)).setText(help.title);
		findViewById(R.id.feed_item_iv_icon_vip).setVisibility(assistPeople.oauthGeneral == 3 ? View.VISIBLE : View.GONE);
		ImageView industryIcon = (ImageView) findViewById(R.id.feed_item_iv_icon_industry);
		if (assistPeople.userIndustry != -1) {
			industryIcon.setVisibility(View.VISIBLE);
			PictureUtil.setIndustry(industryIcon, context, assistPeople.userIndustry);
		} else {
			industryIcon.setVisibility(View.GONE);
		}
		((TextView) findViewById(R.id.id_htv_apply_content)).setText(assistPeople.assistMessage);

		boolean open = assistPeople.helpState == 1;
		boolean waiting;
		String state = null;
		if (assistPeople.helpType == 1) {
			applyButton1.setText("收到帮助");
			applyButton2.setText("未收到");
			waiting = open && assistPeople.seekhelpState == 1;
			if (assistPeople.seekhelpState == 1 && !open) {
				state = "未确认";
			} else if (assistPeople.seekhelpState == 2) {
				state = "对方已经给予帮助";
			} else if (assistPeople.seekhelpState == 3) {
				state = "未收到帮助";
			}
		} else {
			applyButton1.setText("给予帮助");
			applyButton2.setText("拒绝");
			waiting = open && assistPeople.supportState == 1;
			String[] states = { null, open ? null : "未处理", "等待对方确认", "我已经拒绝了他", "对方已确认", "对方未收到" };
			if (assistPeople.supportState >= 1 && assistPeople.supportState <= 5) {
				state = states[assistPeople.supportState];
			}
		}
		applyButton1.setVisibility(waiting ? View.VISIBLE : View.GONE);
		applyButton2.setVisibility(waiting ? View.VISIBLE : View.GONE);
		stateView.setVisibility(state != null ? View.VISIBLE : View.GONE);
		stateView.setText(state);
	}

	/**
	 * PUT verify_assist (helpType 1), or support pass (2) / refuse (3); the reply goes to
	 * PushSubmitApplyCallback.
	 */
	final void sendApply(int action) {
		applyRequest = new PushApplyRequestParams(this, (byte) 0);
		applyRequest.applyId = assistPeople.id;
		applyRequest.userId = user.userID;
		applyRequest.verifyType = action;
		pendingAction = action;
		com.a.a.c.f params = new com.a.a.c.f();
		params.a(new ByteArrayEntity(applyRequest.buildParams().toString().getBytes()));
		String url = "http://" + AppConfig.serverHost;
		if (helpType == 1) {
			url += "/v1/seek_help/verify_assist";
		} else if (action == 2) {
			url += "/v1/support/apply/pass";
		} else {
			url += "/v1/support/apply/refuse";
		}
		seq = SeqGenerator.next();
		url += "?seq=" + seq + "&access_token=" + user.access_token + "&user_id=" + user.userID;
		new com.a.a.a_2().a(com.a.a.c.b.d.PUT, url, params, new PushSubmitApplyCallback(this));
	}

	@Override
	public void onClick(View v) {
		User peer = new User();
		peer.userID = assistPeople.userId;
		peer.age = assistPeople.age;
		peer.gender = assistPeople.gender;
		peer.nick = assistPeople.nick;
		peer.industry_type = assistPeople.userIndustry;
		if (assistPeople.headImages != null && assistPeople.headImages.length > 0) {
			peer.imageUrl = new String[] { assistPeople.headImages[0] };
		}
		switch (v.getId()) {
		case R.id.id_apply_btn1:
			sendApply(2);
			break;
		case R.id.id_apply_btn2:
			if (helpType == 2) {
				showChoiceDialog("确定要残忍的拒绝并删除这条申请吗？", "取消", new PushDismissDialogListener(this), "确定", new PushDismissAndReplyListener(this));
			} else {
				sendApply(3);
			}
			break;
		case R.id.id_apply_btn3:
			Utils.userTocontact(peer);
			ChatActivity.start(context, String.valueOf(assistPeople.userId), 1);
			break;
		case R.id.feed_item_iv_avatar_cover:
			Intent intent = new Intent(context, UserProfileActivity.class);
			intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", peer);
			startActivity(intent);
			break;
		case R.id.id_tv_help_layout:
			Intent intent2 = new Intent(context, HelpProfileActivity.class);
			intent2.putExtra("com.selrelio.solmevex.EXTRA_INFO1", help);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClickLeft(View v) {
		Intent intent = new Intent();
		intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", assistPeople);
		setResult(assistPeople.helpType, intent);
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
