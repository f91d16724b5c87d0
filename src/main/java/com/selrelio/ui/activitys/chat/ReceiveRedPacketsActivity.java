/*
 * Lists the red packets the current user has received, with the same header, list and paging setup
 * as the sent list but the get_gift_money request. onCreate fills the header from the current user
 * and requests page 1 of ten. Every load-more raises page and requests the next ten. Responses go
 * to a ReceiveRedPacketsCallback built with this activity, and tapping a RedRecord row opens its
 * RedRecordActivity.
 */
package com.selrelio.ui.activitys.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelio.JHDApplication;
import com.selrelio.adapter.RedRecordAdapter;
import com.selrelio.base.BaseActivity;
import com.selrelio.config.AppConfig;
import com.selrelio.entity.RedRecord;
import com.selrelio.solmevex.R;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.SeqGenerator;
import com.selrelio.ui.view.CircleImageView;
import com.selrelio.ui.view.OnLoadMoreListener;
import com.selrelio.ui.view.xlistview.XListView;
import com.selrelio.utils.HttpUtil;
import com.selrelio.utils.JHDDataManager;

import java.util.ArrayList;
import java.util.List;

public class ReceiveRedPacketsActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnLoadMoreListener {
	/**
	 * 1-based page counter shared by onCreate and onLoadMore; it is never reset.
	 */
	int page = 1;
	List<Object> redList = new ArrayList<Object>();
	XListView listView;
	View headerView;
	RedRecordAdapter adapter;
	private CircleImageView userPic;
	private TextView nameView;
	TextView totalMoneyView;
	TextView totalCountView;
	int count;
	private LinearLayout emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receive_red_packets);
		emptyView = (LinearLayout) findViewById(R.id.empty);
		listView = (XListView) findViewById(R.id.red_list);
		listView.setPullLoadEnable(false);
		listView.setOnItemClickListener(this);
		listView.setXListViewListener(this);
		headerView = LayoutInflater.from(this).inflate(R.layout.jhd_red_header, null);
		userPic = (CircleImageView) headerView.findViewById(R.id.user_pic);
		nameView = (TextView) headerView.findViewById(R.id.name);
		totalMoneyView = (TextView) headerView.findViewById(R.id.total_money);
		totalCountView = (TextView) headerView.findViewById(R.id.total_count);
		listView.setEmptyView(emptyView);
		setTitle(R.string.received_red_packets);
		hideHeaderBackButton();
		ViewGroup.LayoutParams params = userPic.getLayoutParams();
		// The avatar takes the intrinsic size of the drawable set on user_pic in the layout, so
		// that drawable must exist.
		params.width = userPic.getDrawable().getIntrinsicWidth();
		params.height = userPic.getDrawable().getIntrinsicHeight();
		userPic.setLayoutParams(params);
		// Without a current user the header stays as inflated; with one, the first image URL, if
		// there is any, is loaded into the avatar.
		if (JHDDataManager.getInstance().getUser() != null) {
			if (JHDDataManager.getInstance().getUser().imageUrl != null && JHDDataManager.getInstance().getUser().imageUrl.length > 0) {
				JHDApplication.getInstance().imageLoader.displayImage(JHDDataManager.getInstance().getUser().imageUrl[0], userPic);
			}
			// all_received is filled with the nickname, or with the account name when the nickname
			// is empty.
			nameView.setText(String.format(getResources().getString(R.string.all_received), TextUtils.isEmpty(JHDDataManager.getInstance()
					.getUser().nick) ? JHDDataManager.getInstance().getUser().name : JHDDataManager.getInstance().getUser().nick));
		}
		adapter = new RedRecordAdapter(this);
		listView.setAdapter(adapter);
		loadReceivedRecords(page, "10");
	}

	private void loadReceivedRecords(int page, String count) {
		StringBuilder request_url = new StringBuilder();
		// The query carries a new sequence number, the user id, page, page size and access token;
		// for page 3 and count "10" it ends in page=3&per_page=10&access_token=. JHDDataManager
		// must hold a user here, as its id and token are read directly.
		request_url.append("http://").append(AppConfig.serverHost).append(":80/v1/search/get_gift_money?seq=")
				.append(SeqGenerator.generateSeq()).append("&user_id=").append(JHDDataManager.getInstance().getUser().userID)
				.append("&page=").append(page).append("&per_page=").append(count).append("&access_token=")
				.append(JHDDataManager.getInstance().getUser().access_token);
		String search = null;
		if (!TextUtils.isEmpty(search)) {
			request_url.append("&q=").append(search);
		}
		HttpUtil.getInstance().httpRequest(HttpMethod.get, request_url.toString(), null, new ReceiveRedPacketsCallback(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// An id of -1 marks a list header or footer row; other ids index the adapter, and only
		// RedRecord entries carry a packet number to open.
		if (id != -1) {
			Object info = adapter.getItem((int) id);
			if (info instanceof RedRecord) {
				RedRecordActivity.start(this, ((RedRecord) info).getNo());
			}
		}
	}

	@Override
	public final void onLoadMore() {
		// Incrementing first means each request targets the page after the last one asked for.
		page++;
		loadReceivedRecords(page, "10");
	}
}
