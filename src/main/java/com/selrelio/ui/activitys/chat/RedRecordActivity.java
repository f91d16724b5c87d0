/*
 * Shows the details of one red packet, identified by the no extra that start puts in the intent.
 * When a number is present, onCreate wires the views and requests the packet's members with the
 * current user's id and token. RedMessageLoadCallback takes that response, and showRed fills in
 * the sender block. The reply panel takes a typed message, optionally with emoticons from a
 * one-page grid, and btn_send sends it through the leave_message request. The back key closes the
 * reply panel or emoticon grid before it leaves the screen.
 */
package com.selrelio.ui.activitys.chat;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selrelio.JHDApplication;
import com.selrelio.adapter.ExpressionAdapter;
import com.selrelio.adapter.RedRecordAdapter2;
import com.selrelio.adapter.ViewPagerAdapter2;
import com.selrelio.base.BaseActivity;
import com.selrelio.config.AppConfig;
import com.selrelio.entity.Contact;
import com.selrelio.entity.GroupMember;
import com.selrelio.entity.Red;
import com.selrelio.entity.RedRecord;
import com.selrelio.solmevex.R;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.SeqGenerator;
import com.selrelio.ui.activitys.my.wallet.MyWalletActivity;
import com.selrelio.ui.view.CircleImageView;
import com.selrelio.ui.view.ListViewForScrollView;
import com.selrelio.utils.HttpUtil;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.SmileUtils;
import com.selrelio.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class RedRecordActivity extends BaseActivity implements View.OnClickListener {

	TextView balanceView;
	TextView helpRecordView;
	TextView messageView;
	TextView sendNameView;
	TextView sendMoneyView;
	/**
	 * Read by showRed: while it is null or empty the waiting text is shown, so it must be filled
	 * before showRed runs.
	 */
	List<RedRecord> records;
	private ViewPager facePager;
	private LinearLayout faceContainer;
	private ImageView normalEmoticonIcon;
	private ImageView checkedEmoticonIcon;
	EditText inputEdit;
	private TextView sendMessageView;
	private TextView sendWaitView;

	/**
	 * The no extra key must match the one onCreate reads into redNo.
	 */
	public static void start(Context context, String no) {
		Intent intent = new Intent(context, RedRecordActivity.class);
		intent.putExtra("no", no);
		context.startActivity(intent);
	}

	public final void showRed(Red red) {
		// A null packet hides the sender block with INVISIBLE, so the block still keeps its space
		// in the layout.
		if (red == null) {
			sendUserInfo.setVisibility(View.INVISIBLE);
		} else {
			sendUserInfo.setVisibility(View.VISIBLE);
			sendMessageView.setText(red.getMessage());
			// The waiting text is set only here, with the packet's money as the format argument of
			// waiting_for_each_other_to_receive.
			if (records == null || records.size() == 0) {
				sendWaitView.setVisibility(View.VISIBLE);
				sendWaitView.setText(String.format(getResources().getString(R.string.waiting_for_each_other_to_receive,
						Double.valueOf(red.getMoney()))));
			}
			int sessionType = red.getType();
			String send_user_id = red.getSent_user_id();
			String recv_user_id = red.getRecv_user_id();
			if (!TextUtils.isEmpty(send_user_id)) {
				// The sender id is compared as a string with the current user's id; e.g. userID 42
				// becomes "42". On a match, the name and avatar come straight from the current
				// user.
				if (JHDDataManager.getInstance().getUser() != null
						&& send_user_id.equals(String.valueOf(JHDDataManager.getInstance().getUser().userID))) {
					sendNameView.setText(String.format(getResources().getString(R.string.who_red), TextUtils
							.isEmpty(JHDDataManager.getInstance().getUser().nick) ? JHDDataManager.getInstance().getUser().name
							: JHDDataManager.getInstance().getUser().nick));
					if (JHDDataManager.getInstance().getUser().imageUrl != null
							&& JHDDataManager.getInstance().getUser().imageUrl.length > 0) {
						JHDApplication.getInstance().imageLoader.displayImage(JHDDataManager.getInstance().getUser().imageUrl[0],
								sendPic);
					}
				} else {
					// type 1: single chat red packet, type 2: group red packet
					if (1 == sessionType) {
						AsyncTask<Object, Object, Contact> at = new RedRecordContactTask(this, send_user_id);
						// From Honeycomb on, AsyncTask.execute runs tasks one at a time on a
						// single thread. executeOnExecutor with a new cached pool lets this lookup
						// run without queuing behind other tasks, and older versions fall back to
						// execute.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							at.executeOnExecutor(Executors.newCachedThreadPool());
						} else {
							at.execute();
						}
					} else if (2 == sessionType) {
						// A group packet also needs recv_user_id; without it, or for any type
						// other than 1 and 2, no sender lookup starts.
						if (!TextUtils.isEmpty(recv_user_id)) {
							AsyncTask<Object, Object, GroupMember> at = new RedRecordGroupMemberTask(this, recv_user_id, send_user_id);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								at.executeOnExecutor(Executors.newCachedThreadPool());
							} else {
								at.execute();
							}
						}
					}
				}
			}
		}
	}

	private LinearLayout sendUserInfo;
	RedRecordAdapter2 recordAdapter;
	/**
	 * Packet number from the intent; it is also appended to the leave_message request.
	 */
	public String redNo;
	View redLayout;
	ScrollView scrollView;
	protected TextView nameView;

	CircleImageView sendPic;
	InputMethodManager inputMethodManager;
	private ListViewForScrollView recordList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_red_record);
		sendUserInfo = (LinearLayout) findViewById(R.id.send_user_info);
		sendWaitView = (TextView) findViewById(R.id.send_wait);
		findViewById(R.id.ly_left).setOnClickListener(this);
		scrollView = (ScrollView) findViewById(R.id.sl);
		nameView = (TextView) findViewById(R.id.name);
		helpRecordView = (TextView) findViewById(R.id.red_help_record);
		helpRecordView.setOnClickListener(this);
		redLayout = findViewById(R.id.red_rl);
		redLayout.findViewById(R.id.btn_send).setOnClickListener(this);
		inputEdit = (EditText) redLayout.findViewById(R.id.red_input_message);
		normalEmoticonIcon = (ImageView) redLayout.findViewById(R.id.iv_emoticons_normal);
		checkedEmoticonIcon = (ImageView) redLayout.findViewById(R.id.iv_emoticons_checked);
		faceContainer = (LinearLayout) redLayout.findViewById(R.id.ll_face_container);
		facePager = (ViewPager) redLayout.findViewById(R.id.vPager);
		normalEmoticonIcon.setOnClickListener(this);
		checkedEmoticonIcon.setOnClickListener(this);
		inputEdit.setOnClickListener(this);
		messageView = (TextView) findViewById(R.id.red_message);
		messageView.setOnClickListener(this);
		balanceView = (TextView) findViewById(R.id.red_balance);
		balanceView.setOnClickListener(this);
		recordList = (ListViewForScrollView) findViewById(R.id.red_list);
		sendMessageView = (TextView) findViewById(R.id.send_message);
		sendNameView = (TextView) findViewById(R.id.send_name);
		sendMoneyView = (TextView) findViewById(R.id.send_money);
		sendPic = (CircleImageView) findViewById(R.id.send_pic);
		ViewGroup.LayoutParams params = sendPic.getLayoutParams();
		// sendPic is sized to its background drawable, so the layout must give it a background.
		params.width = sendPic.getBackground().getIntrinsicWidth();
		params.height = sendPic.getBackground().getIntrinsicHeight();
		sendPic.setLayoutParams(params);

		LinearLayout leftLayout = (LinearLayout) findViewById(R.id.ly_left);
		RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) nameView.getLayoutParams();
		// The listener receives the left layout and the title's params, and it runs on each global
		// layout pass.
		leftLayout.getViewTreeObserver().addOnGlobalLayoutListener(new RedRecordLayoutListener(this, leftLayout, nameParams));

		List<View> views = new ArrayList<View>();
		views.add(createExpressionView());
		// The emoticon pager has a single page that holds the whole face grid.
		facePager.setAdapter(new ViewPagerAdapter2(views));

		// Fetched in onCreate, before any click can reach the calls that show or hide the
		// keyboard.
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		hideHeader();
		redNo = getIntent().getStringExtra("no");
		String no = redNo;
		// Without a packet number no request is sent, so the screen shows only its layout
		// defaults.
		if (!TextUtils.isEmpty(no)) {
			StringBuilder request_url = new StringBuilder();
			request_url.append("http://").append(AppConfig.serverHost).append(":80/v1/gift_money/get_member?seq=")
					.append(SeqGenerator.generateSeq()).append("&user_id=").append(JHDDataManager.getInstance().getUser().userID)
					.append("&no=").append(no).append("&access_token=").append(JHDDataManager.getInstance().getUser().access_token);
			HttpUtil.getInstance().httpRequest(HttpMethod.get, request_url.toString(), null, new RedMessageLoadCallback(this));
		}
		recordAdapter = new RedRecordAdapter2(this);
		recordList.setAdapter(recordAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ly_left:
			Utils.hideKeyboard(this);
			finish();
			break;
		case R.id.red_balance:
			openActivity(MyWalletActivity.class);
			break;
		case R.id.red_help_record:
			openActivity(ReceiveRedPacketsActivity.class);
			break;
		case R.id.red_message:
			redLayout.setVisibility(View.VISIBLE);
			inputEdit.requestFocus();
			inputMethodManager.showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED);
			break;
		case R.id.btn_send:
			String message = inputEdit.getText().toString();
			// Empty input sends nothing and leaves the panel open.
			if (!TextUtils.isEmpty(message)) {
				String encodedMessage;
				try {
					// The message is URL-encoded as UTF-8 before it goes into the query; e.g.
					// "thanks a lot" becomes "thanks+a+lot". UTF-8 is always supported, so the
					// raw-text fallback is not expected to run. The callback gets the unencoded
					// text.
					encodedMessage = URLEncoder.encode(message, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					encodedMessage = message;
				}
				StringBuilder request_url = new StringBuilder();
				request_url.append("http://").append(AppConfig.serverHost).append(":80/v1/gift_money/leave_message?seq=")
						.append(SeqGenerator.generateSeq()).append("&user_id=").append(JHDDataManager.getInstance().getUser().userID)
						.append("&message=").append(encodedMessage).append("&no=").append(redNo).append("&access_token=")
						.append(JHDDataManager.getInstance().getUser().access_token);
				HttpUtil.getInstance().httpRequest(HttpMethod.get, request_url.toString(), null,
						new RedMessageUpdateCallback(this, message));
			}
			break;
		case R.id.iv_emoticons_normal:
			// 点击显示表情框
			inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
			normalEmoticonIcon.setVisibility(View.INVISIBLE);
			checkedEmoticonIcon.setVisibility(View.VISIBLE);
			faceContainer.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_emoticons_checked:
			// Returning to text input refocuses the field, forces the keyboard up and hides the
			// face grid again.
			inputEdit.requestFocus();
			inputMethodManager.showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED);
			// 点击显示键盘
			normalEmoticonIcon.setVisibility(View.VISIBLE);
			checkedEmoticonIcon.setVisibility(View.INVISIBLE);
			faceContainer.setVisibility(View.GONE);
			break;
		case R.id.red_input_message:
			// Tapping the input while faces are shown closes the grid and restores the normal
			// icon.
			if (faceContainer.getVisibility() == View.VISIBLE) {
				faceContainer.setVisibility(View.GONE);
				normalEmoticonIcon.setVisibility(View.VISIBLE);
				checkedEmoticonIcon.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = false;
		// Only the key code is checked, so both the down and up events of a back press pass here.
		// Whichever one arrives while the reply panel or face grid is visible closes both, calls
		// Utils.hideKeyboard, resets the icons and is consumed. Once both are closed, back keys go
		// to the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && (redLayout.getVisibility() == View.VISIBLE || faceContainer.getVisibility() == View.VISIBLE)) {
			Utils.hideKeyboard(this);
			normalEmoticonIcon.setVisibility(View.VISIBLE);
			checkedEmoticonIcon.setVisibility(View.INVISIBLE);
			faceContainer.setVisibility(View.GONE);
			redLayout.setVisibility(View.GONE);
			result = true;
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}

	private View createExpressionView() {
		// Builds the only emoticon page: every name in SmileUtils.faceImgNames in order, then
		// delete_expression as the last cell. With 20 faces the grid has 21 cells, and index 20 is
		// delete.
		View view = View.inflate(this, R.layout.expression_gridview, null);
		GridView gridview = (GridView) view.findViewById(R.id.gridview);
		List<String> faceImgNames = new ArrayList<String>();
		int count = SmileUtils.faceImgNames.length;
		for (int i = 0; i < count; i++) {
			faceImgNames.add(SmileUtils.faceImgNames[i]);
		}
		faceImgNames.add("delete_expression");
		ExpressionAdapter faceAdapter = new ExpressionAdapter(this, faceImgNames);
		gridview.setAdapter(faceAdapter);
		// The click listener is given this activity and the same adapter that backs the grid.
		gridview.setOnItemClickListener(new RedRecordSmileyClickListener(this, faceAdapter));
		return view;
	}
}
