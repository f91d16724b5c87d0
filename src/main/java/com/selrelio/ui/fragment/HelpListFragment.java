/*
 * Fragment that lists help entries of one helpType for a user, loads them page by page from the
 * server, and lets the owner end or delete them. loadList builds a GET URL through buildListUrl
 * and hands the reply to ListLoadCallback, which appends parsed items to helps, advances page and
 * creates or refreshes the HelpAdapter. Row buttons reach onClick, which stores selectedIndex
 * before it asks for confirmation (end) or posts a delete, so EndCallback and DeleteCallback can
 * find the same item later. Every URL builder writes a fresh seq into the fragment, and
 * ListLoadCallback accepts only a reply whose seq matches the latest one.
 */
package com.selrelio.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.selrelio.base.BaseFragment;
import com.selrelio.dialog.GenericDialog;
import com.selrelio.dialog2.HelpSelectPopup;
import com.selrelio.entity.Help;
import com.selrelio.entity.User;
import com.selrelio.solmevex.R;
import com.selrelio.ui.activitys.my.myhelp.ApplyListActivity;
import com.selrelio.ui.maintabs.help.HelpProfileActivity;
import com.selrelio.ui.view.JHDRefreshListView;
import com.selrelio.ui.view.LoadingView;
import com.selrelio.ui.view.OnLoadMoreListener;
import com.selrelio.ui.view.PhotoActionListener;
import com.selrelio.utils.JHDDataManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.entity.ByteArrayEntity;

public final class HelpListFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, OnLoadMoreListener, PhotoActionListener {
	/**
	 * Shared with the adapter and the callbacks, which read and change it in place; the adapter
	 * must be notified after each change.
	 */
	ArrayList<Help> helps = new ArrayList<Help>();
	protected HelpAdapter adapter;
	/**
	 * True when the running load restarts at page 1, in which case ListLoadCallback clears helps
	 * before adding the new rows.
	 */
	boolean refreshing;
	JHDRefreshListView listView;
	protected LayoutInflater inflater;
	protected View rootView;
	protected View selectView;
	protected View selectOtherLayout;
	LoadingView loadingView;
	HelpSelectPopup popupWindow;
	/**
	 * Next page to request. ListLoadCallback increments it after each non-empty page and resets it
	 * to 1 on a refresh.
	 */
	int page = 1;

	/**
	 * Server's total item count. It starts at MAX_VALUE so the first load always runs, and paging
	 * stops once helps holds this many.
	 */
	int totalCount = Integer.MAX_VALUE;

	private int pageSize = 20;
	/**
	 * Latest request sequence value. Every URL builder overwrites it, whether for list, delete or
	 * end, and list replies carrying a different seq are ignored.
	 */
	String seq = null;

	/**
	 * Prevents overlapping list loads. loadList sets it, and ListLoadCallback clears it on success
	 * or failure.
	 */
	boolean loading = false;

	/**
	 * A value of 1 selects the seek_help endpoints and JSON keys; any other value selects support.
	 */
	int helpType = -1;

	/**
	 * Index into helps of the row whose end or delete button was pressed last; it stays -1 until
	 * then.
	 */
	int selectedIndex = -1;

	/**
	 * Whether the listed items belong to the signed-in user, decided in the three-argument
	 * constructor.
	 */
	boolean isSelf = true;

	private User targetUser;

	/**
	 * Sends a PUT to the state endpoint with a JSON body naming the help and its owner;
	 * EndCallback applies the result to the selected row.
	 */
	protected final void endHelp(Help help) {
		HttpUtils httpRequester = new HttpUtils();
		HashMap<String, String> params = new HashMap<String, String>();
		// Without a signed-in user id, no request is sent: the loading view is hidden and a toast
		// is shown.
		if (user == null || user.userID == -1) {
			loadingView.hide();
			showToast("");
			return;
		} else {
			params.put("user_id", user.userID + "");
		}
		RequestParams requestParams = new RequestParams();
		HelpRequest request = new HelpRequest(this);
		request.helpId = help.id;
		// An owner id of -1 on the help falls back to the current user's id.
		if (help.userId == -1) {
			request.userId = user.userID;
		} else {
			request.userId = help.userId;
		}
		byte[] data = request.toJson().toString().getBytes();
		if (data != null) {
			requestParams.setBodyEntity(new ByteArrayEntity(data));
			String url = buildStateUrl(params);
			httpRequester.send(HttpMethod.PUT, url, requestParams, new EndCallback(this));
		}
	}

	/**
	 * Starts at most one list request at a time. The returned value is always false.
	 */
	protected final boolean loadList(boolean refresh) {
		if (!loading) {
			loading = true;
			refreshing = refresh;
			String url = null;
			HttpUtils httpRequester = new HttpUtils();
			// Requests only on a refresh, when totalCount is 0, or while fewer items are held than
			// the server reports. For example, totalCount 45 with 40 held sends a request, while
			// 40 with 40 held just ends the refresh.
			if (refreshing || totalCount == 0 || helps == null || totalCount > helps.size()) {
				HashMap<String, String> params = new HashMap<String, String>();
				// A refresh always asks for page 1, and ListLoadCallback resets page to 1 when
				// that reply arrives.
				params.put("page", (refreshing ? 1 : page) + "");
				params.put("per_page", pageSize + "");
				// With no target user, or one whose id is -1, the signed-in user's id is sent.
				if (targetUser == null || targetUser.userID == -1) {
					params.put("user_id", user.userID + "");
				} else {
					params.put("user_id", targetUser.userID + "");
				}
				url = buildListUrl(params);
				httpRequester.send(HttpMethod.GET, url, new ListLoadCallback(this));
			} else {
				// Nothing is left to fetch, so the guard is released and the pull-refresh state
				// ends.
				loading = false;
				if (listView != null) {
					listView.onRefreshComplete();
				}
			}
		}
		return false;
	}

	/**
	 * Shows the bad-network view only when no items are held, so existing rows stay visible after
	 * a failed load.
	 */
	protected final void refreshEmptyState() {
		if (helps == null || helps.size() == 0) {
			if (loadingView != null) {
				loadingView.showBadNetwork();
			}
		}
	}

	@Override
	public final void onAddClick() {
		// Reloads from page 1.
		this.loadList(true);
	}

	@Override
	public final void onLongPress() {
		// Loads the next page, using the stored page number.
		this.loadList(false);
	}

	@Override
	public final boolean canLongPress() {
		// More items exist while fewer are held than the server's totalCount.
		if (totalCount > helps.size()) {
			return true;
		}
		return false;
	}

	@Override
	public final void onLoadMore() {
		// Fetches nothing; it only ends the list's refresh state.
		listView.onRefreshComplete();
	}

	/**
	 * Builds the list URL: host, then the seek_help or support path, then the params as a query
	 * string, then seq and the access token. For a helpType other than 1 it also adds type=1 to
	 * the caller's map.
	 */
	private String buildListUrl(HashMap<String, String> datas) {
		String url = "http://" + com.selrelio.config.AppConfig.serverHost;
		String paramsStr = null;
		User currentUser = JHDDataManager.getInstance().getUser();
		if (helpType == 1) {
			url += "/v1/seek_help/my_list";
		} else {
			url = url + "/v1/support/my_list";
			datas.put("type", "1");
		}
		StringBuffer content = null;
		// HashMap iteration order decides the parameter order. The first key gets "?" and each
		// later one "&", so two params give ?a=x&b=y.
		for (String key : datas.keySet()) {
			String value = datas.get(key);
			if (content == null) {
				content = new StringBuffer();
				content.append("?");
			} else {
				content.append("&");
			}
			content.append(key);
			content.append("=");
			content.append(value);
		}

		// Stores the new seq on the fragment so ListLoadCallback can match the reply to this
		// request.
		seq = com.selrelio.seq.SeqGenerator.generateSeq();
		if (seq != null) {
			content.append("&seq=" + seq);
		}

		paramsStr = content.toString();
		// The token is appended only when a signed-in user with a token exists.
		if (currentUser != null && currentUser.access_token != null) {
			paramsStr += "&access_token=";
			paramsStr += currentUser.access_token;
		}

		url = url + paramsStr;

		return url;
	}

	/**
	 * Built the same way as buildListUrl, but for the delete_info path and without the type
	 * parameter. It also replaces the fragment's seq.
	 */
	private String buildDeleteUrl(HashMap<String, String> datas) {
		String url = "http://" + com.selrelio.config.AppConfig.serverHost;
		String paramsStr = null;
		User currentUser = JHDDataManager.getInstance().getUser();
		if (helpType == 1) {
			url += "/v1/seek_help/delete_info";
		} else {
			url = url + "/v1/support/delete_info";
		}
		StringBuffer content = null;
		for (String key : datas.keySet()) {
			String value = datas.get(key);
			if (content == null) {
				content = new StringBuffer();
				content.append("?");
			} else {
				content.append("&");
			}
			content.append(key);
			content.append("=");
			content.append(value);
		}

		seq = com.selrelio.seq.SeqGenerator.generateSeq();
		if (seq != null) {
			content.append("&seq=" + seq);
		}

		paramsStr = content.toString();
		if (currentUser != null && currentUser.access_token != null) {
			paramsStr += "&access_token=";
			paramsStr += currentUser.access_token;
		}

		url = url + paramsStr;

		return url;
	}

	/**
	 * Built the same way for ending an item: update_info_state when helpType is 1, end_info
	 * otherwise.
	 */
	private String buildStateUrl(HashMap<String, String> datas) {
		String url = "http://" + com.selrelio.config.AppConfig.serverHost;
		String paramsStr = null;
		User currentUser = JHDDataManager.getInstance().getUser();
		if (helpType == 1) {
			url += "/v1/seek_help/update_info_state";
		} else {
			url = url + "/v1/support/end_info";
		}
		StringBuffer content = null;
		for (String key : datas.keySet()) {
			String value = datas.get(key);
			if (content == null) {
				content = new StringBuffer();
				content.append("?");
			} else {
				content.append("&");
			}
			content.append(key);
			content.append("=");
			content.append(value);
		}

		seq = com.selrelio.seq.SeqGenerator.generateSeq();
		if (seq != null) {
			content.append("&seq=" + seq);
		}

		paramsStr = content.toString();
		if (currentUser != null && currentUser.access_token != null) {
			paramsStr += "&access_token=";
			paramsStr += currentUser.access_token;
		}

		url = url + paramsStr;

		return url;
	}

	/**
	 * Puts a new item at the top of the list. It is ignored when helps is null or empty.
	 */
	public final void onAddInfo(Help help) {
		if (help != null) {
			if (helps == null || helps.size() <= 0) {
				return;
			}
			helps.add(0, help);
			this.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Dispatches the three row buttons by view id and reads the row position from the tag that
	 * HelpAdapter set.
	 */
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_help_over_layout:
			// selectedIndex is stored before the dialog opens because ConfirmDialogListener reads
			// it when the user confirms.
			Integer endPosition = (Integer) v.getTag();
			selectedIndex = endPosition;
			String desc = "";
			if (helpType == 1) {
				desc = "结束后不再接受帮助，你确定要结束吗？";
			} else {
				desc = "结束后不再接受申请，你确定要结束吗？";
			}
			// The confirmation text depends on helpType. Confirming runs endHelp, while cancelling
			// only closes the dialog.
			GenericDialog.createDialog(context, null, desc, "确定", new ConfirmDialogListener(this), "取消", new CancelDialogListener(this)).show();
			break;
		case R.id.id_help_apply_all_layout:
			Integer applyPosition = (Integer) v.getTag();
			Help applyHelp = helps.get(applyPosition);
			// Opens the applicant list for this item with a request code, so the result is
			// delivered to the hosting activity.
			Intent intent = new Intent(context, ApplyListActivity.class);
			intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", applyHelp);
			((FragmentActivity) context).startActivityForResult(intent, 9528);
			break;
		case R.id.id_help_del_layout:
			Integer position = (Integer) v.getTag();
			// DeleteCallback removes the item at this index when the delete succeeds.
			selectedIndex = position;
			Help help = helps.get(position);
			HttpUtils httpRequester = new HttpUtils();
			HashMap<String, String> params = new HashMap<String, String>();
			if (user == null || user.userID == -1) {
				loadingView.hide();
				showToast("");
				return;
			} else {
				params.put("user_id", user.userID + "");
			}
			RequestParams requestParams = new RequestParams();
			HelpRequest request = new HelpRequest(this);
			request.helpId = help.id;
			if (help.userId == -1) {
				request.userId = user.userID;
			} else {
				request.userId = help.userId;
			}
			byte[] data = request.toJson().toString().getBytes();
			if (data != null) {
				requestParams.setBodyEntity(new ByteArrayEntity(data));
				String url = buildDeleteUrl(params);
				// Unlike ending, a delete is sent at once as a POST, with no confirmation.
				httpRequester.send(HttpMethod.POST, url, requestParams, new DeleteCallback(this));
			}
			break;
		}
	}

	/**
	 * Inflates the list and loading views, registers this fragment as the item, load and refresh
	 * listener, and starts the first load.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		rootView = inflater.inflate(R.layout.fragment_list_refresh, null);
		listView = (JHDRefreshListView) rootView.findViewById(R.id.provide_pullrefrsh_listview);
		selectView = inflater.inflate(R.layout.include_select, null);
		selectOtherLayout = selectView.findViewById(R.id.id_tv_select_other_layout);
		loadingView = (LoadingView) rootView.findViewById(R.id.loading_view);
		popupWindow = new HelpSelectPopup(context, this);
		listView.setOnItemClickListener(this);
		listView.setLoadListener(this);
		listView.setRefreshListener(this);
		listView.enableLoadMore();
		loadingView.showBadNetworkWithRetry(new RetryClickListener(this));
		selectOtherLayout.setOnClickListener(new SelectClickListener(this));
		loadingView.showLoading();
		// The first load is not a refresh, so it requests the page held in the page field, which
		// starts at 1.
		this.loadList(false);
		return rootView;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// List positions include header rows, so the header count is subtracted before
			// indexing helps. Any exception, such as from a header tap giving a negative index, is
			// swallowed.
			Help help = helps.get(position - listView.getHeaderViewsCount());
			Intent intent = new Intent(context, HelpProfileActivity.class);
			intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", help);
			intent.putExtra("com.selrelio.solmevex.EXTRA_INFO2", isSelf);
			context.startActivity(intent);
		} catch (Exception e) {

		}
	}

	/**
	 * Copies updated comment and praise counts from a help onto the held item with the same id. It
	 * redraws only when a count changed and stops at the first id match.
	 */
	public final void onRefresh(Help help) {
		if (help != null) {
			if (helps == null || helps.size() <= 0) {
				return;
			}
			for (int i = 0; i < helps.size(); i++) {
				Help old = helps.get(i);
				if (old.id == help.id) {
					boolean dataChanged = false;
					if (old.commentCount != help.commentCount) {
						old.commentCount = help.commentCount;
						dataChanged = true;
					}
					if (old.praiseCount != help.praiseCount) {
						old.praiseCount = help.praiseCount;
						dataChanged = true;
					}

					if (dataChanged) {
						this.adapter.notifyDataSetChanged();
					}
					break;
				}
			}
		}
	}

	public HelpListFragment() {

	}

	/**
	 * Sets helpType and targetUser. isSelf stays true unless the target user and the base
	 * fragment's user are both set and their ids differ.
	 */
	public HelpListFragment(Context context, int helpType, User user) {
		super(context);
		this.helpType = helpType;
		this.targetUser = user;
		if (targetUser != null && this.user != null) {
			if (this.targetUser.userID == this.user.userID) {
				this.isSelf = true;
			} else {
				this.isSelf = false;
			}
		}
	}
}
