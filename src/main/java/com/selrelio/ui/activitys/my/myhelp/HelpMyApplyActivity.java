package com.selrelio.ui.activitys.my.myhelp;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.selrelio.base.BaseActivity;
import com.selrelio.config.AppConfig;
import com.selrelio.dialog.BaseDialog;
import com.selrelio.entity.AssistPeople;
import com.selrelio.entity.Help;
import com.selrelio.entity.User;
import com.selrelio.solmevex.R;
import com.selrelio.seq.SeqGenerator;
import com.selrelio.ui.activitys.chat.ChatActivity;
import com.selrelio.ui.maintabs.UserProfileActivity;
import com.selrelio.ui.maintabs.help.HelpProfileActivity;
import com.selrelio.ui.view.HandyTextView;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.PictureUtil;
import com.selrelio.utils.Utils;

import java.text.SimpleDateFormat;

import org.apache.http.entity.ByteArrayEntity;

/**
 * 申请人信息
 */
public class HelpMyApplyActivity extends BaseActivity implements android.view.View.OnClickListener {
	private ImageView avatarView, avatarCoverView, vipIcon;
	private HandyTextView nameView, ageView, timeView, titleView, tipsView;
	HandyTextView stateView;
	private LinearLayout genderLayout;
	private ImageView genderIcon;
	private ImageView industryIcon;
	private HandyTextView contentView;

	Button button1, button2;
	private View helpLayout;
	private Button button3;
	AssistPeople applicant;

	ApplyRequestParams requestTask;

	// 等待对话框
	BaseDialog progressDialog;

	int action;

	// 帮助类型
	int helpType = -1;

	// 求助或者帮助信息
	protected Help help = null;

	// 请求序列号
	String seq = null;

	protected void submitApplyAction(int action) {
		HttpUtils httpRequester = new HttpUtils();
		RequestParams params = new RequestParams();
		requestTask = new ApplyRequestParams(this, (byte) 0);
		requestTask.applyId = applicant.id;
		// 我的信息
		requestTask.userId = user.userID;
		requestTask.verifyType = action;
		this.action = action;
		byte[] data = requestTask.buildParams().toString().getBytes();
		if (data != null) {
			params.setBodyEntity(new ByteArrayEntity(data));
		}
		String server = AppConfig.serverHost;
		server = "http://" + server;

		String url = server;
		User user = JHDDataManager.getInstance().getUser();
		if (helpType == 1) {
			url = server + "/v1/seek_help/verify_assist";
		} else {
			if (this.action == 2) {
				url = server + "/v1/support/apply/pass";
			} else if (this.action == 3) {
				url = server + "/v1/support/apply/refuse";
			}
		}
		StringBuffer buffer = new StringBuffer();

		seq = SeqGenerator.generateSeq();
		if (seq != null) {
			buffer.append("?seq=" + seq);
		}

		if (user != null && user.access_token != null) {
			buffer.append("&access_token=");
			buffer.append(user.access_token);
		}

		if (user != null && user.userID != -1L) {
			buffer.append("&user_id=");
			buffer.append(user.userID + "");
		}

		url = url + buffer.toString();

		httpRequester.send(HttpMethod.PUT, url, params, new SubmitApplyCallback(this));
	}

	public void onChat(View v) {
		if (applicant != null) {
			User user = new User();
			user.userID = applicant.userId;
			user.age = applicant.age;
			user.gender = applicant.gender;
			user.nick = applicant.nick;
			user.industry_type = applicant.userIndustry;
			user.gender = applicant.gender;
			if (applicant.headImages != null && applicant.headImages.length > 0)
				user.imageUrl = new String[] { applicant.headImages[0] };
			Utils.userTocontact(user);
		}
		ChatActivity.start(context, String.valueOf(applicant.userId), 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feed_item_iv_avatar_cover:
			User p = new User();
			if (applicant != null) {
				p.userID = applicant.userId;
				p.age = applicant.age;
				p.gender = applicant.gender;
				p.nick = applicant.nick;
				p.industry_type = applicant.userIndustry;
				p.gender = applicant.gender;
				if (applicant.headImages != null && applicant.headImages.length > 0)
					p.imageUrl = new String[] { applicant.headImages[0] };
			}
			Intent intent = new Intent(context, UserProfileActivity.class);
			intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", p);
			context.startActivity(intent);
			break;
		case R.id.id_apply_btn1:
			submitApplyAction(2);
			break;
		case R.id.id_apply_btn2:
			if (helpType == 2) {
				showChoiceDialog("确定要残忍的拒绝并删除这条申请吗？", "取消", new DismissDialogListener(this), "确定", new DismissAndReplyListener(this));
			} else {
				submitApplyAction(3);
			}
			break;
		case R.id.id_apply_btn3:
			onChat(v);
			break;
		case R.id.id_tv_help_layout:
			Intent helpIntent = new Intent(context, HelpProfileActivity.class);
			helpIntent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", help);
			context.startActivity(helpIntent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClickLeft(View v) {
		Intent intent = new Intent();
		intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", applicant);
		setResult(applicant.helpType, intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_help_my_apply);

		Bundle data = extras();
		if (data != null) {
			help = (Help) data.getSerializable("com.selrelio.solmevex.EXTRA_INFO1");
			applicant = (AssistPeople) data.getSerializable("com.selrelio.solmevex.EXTRA_INFO2");
			helpType = applicant.helpType;
		}

		if (helpType == 2)
			setHeaderTitle("求助信息");
		else
			setHeaderTitle("帮助信息");

		avatarView = (ImageView) findViewById(R.id.feed_item_iv_avatar);
		avatarCoverView = (ImageView) findViewById(R.id.feed_item_iv_avatar_cover);
		vipIcon = (ImageView) findViewById(R.id.feed_item_iv_icon_vip);

		nameView = (HandyTextView) findViewById(R.id.feed_item_htv_name);

		genderLayout = (LinearLayout) findViewById(R.id.feed_item_layout_gender);
		genderIcon = (ImageView) findViewById(R.id.feed_item_iv_gender);
		ageView = (HandyTextView) findViewById(R.id.feed_item_htv_age);
		timeView = (HandyTextView) findViewById(R.id.feed_item_htv_time);

		titleView = (HandyTextView) findViewById(R.id.id_tv_info_title);
		tipsView = (HandyTextView) findViewById(R.id.feed_item_layout_tips);
		stateView = (HandyTextView) findViewById(R.id.feed_item_stutes);

		industryIcon = (ImageView) findViewById(R.id.feed_item_iv_icon_industry);

		contentView = (HandyTextView) findViewById(R.id.id_htv_apply_content);

		button1 = (Button) findViewById(R.id.id_apply_btn1);
		button2 = (Button) findViewById(R.id.id_apply_btn2);
		button3 = (Button) findViewById(R.id.id_apply_btn3);
		helpLayout = findViewById(R.id.id_tv_help_layout);

		applicant.helpState = help.state;
		refreshView();
		progressDialog = new BaseDialog(context);
	}

	/**
	 * The help (EXTRA_INFO1) and the applicant (EXTRA_INFO2).
	 */
	Bundle extras() {
		return getIntent().getExtras();
	}

	/**
	 * The applicant, and the state of the application with its buttons.
	 */
	void refreshView() {
		if (applicant != null) {
			if (applicant.headImages != null && applicant.headImages.length > 0) {
				imageLoader.displayImage(applicant.headImages[0], avatarView, PictureUtil.buildDisplayOptionRound());
			}
			nameView.setText(applicant.nick);

			// 性别
			if (applicant.gender == 2) {
				genderLayout.setBackgroundResource(R.drawable.bg_gender_famal);
				genderIcon.setImageResource(R.drawable.ic_user_famale);
			} else {
				genderLayout.setBackgroundResource(R.drawable.bg_gender_male);
				genderIcon.setImageResource(R.drawable.ic_user_male);
			}

			// 年龄
			if (applicant.age != -1) {
				ageView.setText(applicant.age + "");
			} else {
				ageView.setText("0");
			}

			SimpleDateFormat ft = new SimpleDateFormat(Utils.TIME_FORMAT_S);

			if (applicant.createTime != -1L) {
				timeView.setText(ft.format(applicant.createTime));
			}

			if (help.helpType == 2) {
				tipsView.setText("求助者留言");
			} else {
				tipsView.setText("帮助者留言");
			}
			if (help != null && help.title != null)
				titleView.setText(help.title);

			// 是否是vip
			if (applicant.oauthGeneral == 3) {
				vipIcon.setVisibility(View.VISIBLE);
			} else {
				vipIcon.setVisibility(View.GONE);
			}

			if (applicant.userIndustry != -1) {
				industryIcon.setVisibility(View.VISIBLE);
				PictureUtil.setIndustry(industryIcon, context, applicant.userIndustry);
			} else
				industryIcon.setVisibility(View.GONE);

			contentView.setText(applicant.assistMessage);
		}

		avatarCoverView.setOnClickListener(this);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);
		helpLayout.setOnClickListener(this);

		if (applicant.helpState == 1) {
			if (applicant.helpType == 1) {
				button1.setText("收到帮助");
				button2.setText("未收到");
				if (applicant.seekhelpState != 1) {
					button1.setVisibility(View.GONE);
					button2.setVisibility(View.GONE);
				}
				if (applicant.seekhelpState == 2) {
					stateView.setVisibility(View.VISIBLE);
					stateView.setText("对方已经给予帮助");
				} else if (applicant.seekhelpState == 3) {
					stateView.setVisibility(View.VISIBLE);
					stateView.setText("未收到帮助");
				}
			} else {
				button1.setText("给予帮助");
				button2.setText("拒绝");
				if (applicant.supportState != 1) {
					button1.setVisibility(View.GONE);
					button2.setVisibility(View.GONE);
				}
				if (applicant.supportState == 2) {
					stateView.setVisibility(View.VISIBLE);
					stateView.setText("等待对方确认");
				} else if (applicant.supportState == 3) {
					stateView.setVisibility(View.VISIBLE);
					stateView.setText("我已经拒绝了他");
				} else if (applicant.supportState == 4) {
					stateView.setVisibility(View.VISIBLE);
					stateView.setText("对方已确认");
				} else if (applicant.supportState == 5) {
					stateView.setVisibility(View.VISIBLE);
					stateView.setText("对方未收到");
				}
			}
		} else {
			button1.setVisibility(View.GONE);
			button2.setVisibility(View.GONE);
			if (applicant.helpType == 1) {
				if (applicant.seekhelpState == 1) {
					stateView.setVisibility(View.VISIBLE);
					stateView.setText("未确认");
				} else if (applicant.seekhelpState == 2) {
					stateView.setVisibility(View.VISIBLE);
					stateView.setText("对方已经给予帮助");
				} else if (applicant.seekhelpState == 3) {
					stateView.setVisibility(View.VISIBLE);
					stateView.setText("未收到帮助");
				}
			} else {
				if (applicant.supportState == 1) {
					stateView.setVisibility(View.VISIBLE);
					stateView.setText("未处理");
				} else if (applicant.supportState == 2) {
					stateView.setVisibility(View.VISIBLE);
					stateView.setText("等待对方确认");
				} else if (applicant.supportState == 3) {
					stateView.setVisibility(View.VISIBLE);
					stateView.setText("我已经拒绝了他");
				} else if (applicant.supportState == 4) {
					stateView.setVisibility(View.VISIBLE);
					stateView.setText("对方已确认");
				} else if (applicant.supportState == 5) {
					stateView.setVisibility(View.VISIBLE);
					stateView.setText("对方未收到");
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onClickLeft(null);
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
