package com.selrelio.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.selrelio.adapter.HelpFeedAdapter;
import com.selrelio.base.BaseFragment;
import com.selrelio.config.AppConfig;
import com.selrelio.entity.Help;
import com.selrelio.entity.LocationInfo;
import com.selrelio.entity.User;
import com.selrelio.seq.SeqGenerator;
import com.selrelio.solmevex.R;
import com.selrelio.ui.view.JHDRefreshListView;
import com.selrelio.ui.view.LoadingView;
import com.selrelio.ui.view.OnLoadMoreListener;
import com.selrelio.ui.view.PhotoActionListener;
import com.selrelio.utils.JHDDataManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One page of the first tab: everybody's seek-help requests (helpType 1) or support offers
 * (helpType 2), newest first, 20 a page, with pull to refresh and load more. Rows are
 * HelpFeedAdapter rows; the detail opens from the activity for request 9528.
 */
public final class HelpFeedFragment extends BaseFragment implements View.OnClickListener,
		OnLoadMoreListener, PhotoActionListener {
	ArrayList<Help> helps = new ArrayList<Help>();
	HelpFeedAdapter adapter;
	JHDRefreshListView listView;
	LoadingView loadingView;
	boolean refreshing;
	boolean loading = false;
	int page = 1;
	int totalCount = Integer.MAX_VALUE;
	private int pageSize = 20;
	String seq = null;
	int helpType = 1;

	public static HelpFeedFragment newInstance(int helpType) {
		HelpFeedFragment fragment = new HelpFeedFragment();
		Bundle args = new Bundle();
		args.putInt("help_type", helpType);
		fragment.setArguments(args);
		return fragment;
	}

	private String buildListUrl(HashMap<String, String> params) {
		String url = "http://" + AppConfig.serverHost;
		if (helpType == 1) {
			url += "/v1/seek_help/get_list";
		} else {
			url += "/v1/support/index_list";
		}
		StringBuffer content = new StringBuffer();
		for (String key : params.keySet()) {
			content.append(content.length() == 0 ? "?" : "&");
			content.append(key);
			content.append("=");
			content.append(params.get(key));
		}
		seq = SeqGenerator.generateSeq();
		if (seq != null) {
			content.append("&seq=" + seq);
		}
		User currentUser = JHDDataManager.getInstance().getUser();
		if (currentUser != null && currentUser.access_token != null) {
			content.append("&access_token=");
			content.append(currentUser.access_token);
		}
		return url + content.toString();
	}

	/**
	 * Loads the first page again (refresh) or the next one. Ignored while a load is running or
	 * when every item is already shown.
	 */
	final void loadList(boolean refresh) {
		if (loading) {
			return;
		}
		User currentUser = JHDDataManager.getInstance().getUser();
		if (currentUser == null || currentUser.userID == -1) {
			loadingView.hide();
			showToast("账号异常，请检查！");
			return;
		}
		if (!refresh && totalCount <= helps.size()) {
			listView.onRefreshComplete();
			return;
		}
		loading = true;
		refreshing = refresh;
		HashMap<String, String> params = new HashMap<String, String>();
		// a refresh asks for the first page; page itself goes back to 1 only when that page comes
		params.put("page", "" + (refreshing ? 1 : page));
		params.put("per_page", "" + pageSize);
		params.put("user_id", "" + currentUser.userID);
		LocationInfo location = JHDDataManager.getInstance().getLocation();
		if (location != null) {
			params.put("latitude", "" + location.latitude);
			params.put("longitude", "" + location.longitude);
		}
		new HttpUtils().send(HttpMethod.GET, buildListUrl(params), new HelpFeedCallback(this));
	}

	/**
	 * Reloads the first page; does nothing before the page view exists, which loads by itself.
	 */
	public final void refresh() {
		if (listView != null) {
			loadList(true);
		}
	}

	final void showEmptyState() {
		if (helps.isEmpty() && loadingView != null) {
			loadingView.showMessageRes(R.string.empty_record);
		}
	}

	/**
	 * Copies the comment and praise counts of a help that came back from its detail screen.
	 */
	public final void onRefresh(Help help) {
		if (help == null) {
			return;
		}
		for (Help old : helps) {
			if (old.id == help.id) {
				old.commentCount = help.commentCount;
				old.praiseCount = help.praiseCount;
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}

	/**
	 * Puts a newly published help at the top.
	 */
	public final void onAddInfo(Help help) {
		if (help == null) {
			return;
		}
		helps.add(0, help);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			helpType = getArguments().getInt("help_type", 1);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_list_refresh, null);
		listView = (JHDRefreshListView) rootView.findViewById(R.id.provide_pullrefrsh_listview);
		loadingView = (LoadingView) rootView.findViewById(R.id.loading_view);
		listView.setLoadListener(this);
		listView.setRefreshListener(this);
		listView.enableLoadMore();
		adapter = new HelpFeedAdapter(getActivity(), helps);
		listView.setAdapter(adapter);
		loadingView.showBadNetworkWithRetry(this);
		loadingView.showLoading();
		loadList(true);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		listView = null;
		loading = false;
	}

	/**
	 * The retry button of the loading view.
	 */
	@Override
	public void onClick(View v) {
		loadingView.showLoading();
		loadList(true);
	}

	@Override
	public void onAddClick() {
		loadList(true);
	}

	@Override
	public void onLongPress() {
		loadList(false);
	}

	@Override
	public boolean canLongPress() {
		return totalCount > helps.size();
	}

	@Override
	public void onLoadMore() {
		listView.onRefreshComplete();
	}
}
