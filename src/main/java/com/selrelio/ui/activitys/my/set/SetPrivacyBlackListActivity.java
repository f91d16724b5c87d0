/*
 * Blacklist screen that loads the user's blocked users and lets one be removed after confirmation.
 * onCreate adds a search header, arms the loading view with a retry handler and starts loading.
 * requestResultSuccess handles two kinds of reply: one whose seq matches blacklistRequest is a
 * removal, and any other successful reply is treated as the list. A row click sets selectedUser
 * and opens a confirmation dialog, and its OK handler sends the removal. The removal reply then
 * drops selectedUser from users.
 */
package com.selrelio.ui.activitys.my.set;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.base.BaseActivity;
import com.selrelio.dialog.GenericDialog;
import com.selrelio.entity.Result;
import com.selrelio.entity.User;
import com.selrelio.solmevex.R;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.RequestCallback;
import com.selrelio.network.request.UserIdsRequest;
import com.selrelio.network.request.UserSeqRequest;
import com.selrelio.ui.view.HandyListView;
import com.selrelio.ui.view.JHDRefreshListView;
import com.selrelio.ui.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SetPrivacyBlackListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener , RequestCallback {
	private HandyListView listView;
	private BlackListAdapter adapter;
	private LayoutInflater layoutInflater;
	protected View headerView;
	/**
	 * Package-visible so RemoveBlacklistOkListener can show loading after it sends the removal.
	 */
	LoadingView loadingView ;
	/**
	 * Only the removal request is stored; its sequence separates removal replies from list
	 * replies.
	 */
	UserIdsRequest  blacklistRequest ;
	protected GenericDialog confirmDialog;
	protected List<AsyncTask<Void, Void, Boolean>> pendingTasks = new ArrayList<AsyncTask<Void, Void, Boolean>>();
	/**
	 * Null until a non-empty list reply arrives; loadBlacklist asks the server only while it is
	 * null or empty.
	 */
	ArrayList<User> users = null ; 
	/**
	 * Set by onItemClick before the dialog opens, read by RemoveBlacklistOkListener, and cleared
	 * once the removal reply is handled.
	 */
	User selectedUser = null ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_black_list);
		this.setTitle(R.string.set_privacy_blacklist);
		loadingView = (LoadingView) findViewById(R.id.loading_view);
		listView = (JHDRefreshListView) findViewById(R.id.provide_pullrefrsh_listview);
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		headerView = layoutInflater.inflate(R.layout.include_search_header, null);
		listView.addHeaderView(headerView);
		// The retry handler is attached before loading starts, so a later bad-network state offers
		// retry.
		loadingView.showBadNetworkWithRetry(new RetryLoadClickListener(this));
		loadBlacklist();
		listView.setOnItemClickListener(this);
	}

	@Override
	public void requestStart() {
	}

	@Override
	public void requestLoading(long count, long current, boolean mutipart) {
	}
	
	final void loadBlacklist() {
		// An already loaded, non-empty list is never requested again, so retries do nothing once
		// rows exist.
		if (users == null || users.size() == 0) {
			UserSeqRequest request = new UserSeqRequest(this);
			request.setUserId(user.userID);
			request.execute(HttpMethod.get);
			loadingView.showLoading();
		}
	}
	
	@Override
	public void requestResultSuccess(ResponseInfo<String> response) {
		try {
			Result result = new Result();
			JSONObject jsonData = new JSONObject(response.result);
			result.parseJson(jsonData);
			if (result.resultCode == 0) {
				jsonData = new JSONObject(response.result);
				// A removal reply shows the server's desc and removes the selected user from the
				// list the adapter shows.
				if (blacklistRequest != null && blacklistRequest.sequence.equals(result.seq)) {
					Toast.makeText(context, result.desc + "",Toast.LENGTH_LONG).show();
					if(users != null && users.size()>0){
						users.remove(selectedUser);
						adapter.notifyDataSetChanged();
						selectedUser  =null ;
					}
				}else {
					// A null or missing "user" field skips list building but still reaches
					// loadingView.hide() below.
					if (!jsonData.isNull("user")) {
						JSONArray temp = jsonData.getJSONArray("user");
						if (temp != null && temp.length() != 0) {
							int count = temp.length();
							// Replaced wholesale on every list reply, and a new adapter is created
							// for it.
							users = new ArrayList<User>();
							for (int i = 0; i < count; i++) {
								User user = new User();
								user.parseJson(temp.getJSONObject(i));
								users.add(user);
							}
							final Resources resources = getResources();
							resources.getDrawable(R.drawable.default_loading);
							adapter = new BlackListAdapter(
									SetPrivacyBlackListActivity.this,
									SetPrivacyBlackListActivity.this);
							listView.setAdapter(adapter);

						} else {
							loadingView.showBadNetwork();
							// An empty array shows the bad-network state and returns early, so the
							// hide below is skipped.
							return;
						}
					}
				}
				loadingView.hide();
			} else {
				Toast.makeText(context, "获取信息失败!" + result.desc + "",
						Toast.LENGTH_LONG).show();
				loadingView.showBadNetwork();
			}
		} catch (Exception e) {

			// Any parsing error is only printed, leaving the loading view in its current state.
			e.printStackTrace();
		}
	}

	@Override
	public void requestResultFailure(HttpException error, String message) {

		// A failed request of either kind only hides the loading view, with no message.
		loadingView.hide();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions include the search header: with one header, position 0 gives -1 and is
		// ignored, and position 3 selects users[2].
		int index = position -listView.getHeaderViewsCount();
		if (users == null || index < 0 || index >= users.size()) {
			return;
		}
		selectedUser = users.get(index);
		// Users without a nickname get no dialog, because the nick is formatted into the
		// confirmation text.
		if(selectedUser != null && selectedUser != null && selectedUser.nick != null){
			String confirmString = getResources().getString(
					R.string.del_blacklist_ok, selectedUser.nick);
			confirmDialog = GenericDialog.createDialog(
					context,
					getResources().getString(R.string.tips),
					confirmString,
					getResources()
					.getString(R.string.ok),
					new RemoveBlacklistOkListener(SetPrivacyBlackListActivity.this),
					getString(R.string.quit),
					new CancelDialogListener(SetPrivacyBlackListActivity.this));

			confirmDialog.show();
		}
	}
	

	
}
