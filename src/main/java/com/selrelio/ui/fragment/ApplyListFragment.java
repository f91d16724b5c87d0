/*
 * Shows the current user's applications as a pull-to-refresh list, fetching pages over HTTP GET
 * from one of two endpoints chosen by helpType. onCreateView wires the list, loading view and
 * popup, then calls loadData, which builds the query with buildUrl and passes the response to
 * MyJoinHelpCallback. The loading flag allows only one request in flight at a time. Refresh
 * callbacks restart at page 1, item taps open a detail activity, and onRefresh and onAddInfo patch
 * entries changed elsewhere.
 */
package com.selrelio.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.selrelio.base.BaseFragment;
import com.selrelio.config.AppConfig;
import com.selrelio.dialog2.HelpSelectPopup;
import com.selrelio.entity.ApplyPeople;
import com.selrelio.entity.User;
import com.selrelio.solmevex.R;
import com.selrelio.seq.SeqGenerator;
import com.selrelio.ui.activitys.my.myhelp.HelpMyJoinActivity;
import com.selrelio.ui.view.JHDRefreshListView;
import com.selrelio.ui.view.LoadingView;
import com.selrelio.ui.view.OnLoadMoreListener;
import com.selrelio.ui.view.PhotoActionListener;
import com.selrelio.utils.JHDDataManager;

import java.util.ArrayList;
import java.util.HashMap;

public final class ApplyListFragment extends BaseFragment implements OnClickListener,
		OnItemClickListener,OnLoadMoreListener, PhotoActionListener{
	protected LayoutInflater inflater;

	protected View rootView;
	JHDRefreshListView listView;
	LoadingView loadingView;
	protected View selectView;
	protected View otherLayout;
	protected MyJoinAdapter adapter;
	HelpSelectPopup popupWindow;
	ArrayList<ApplyPeople> applyPeoples = new ArrayList<ApplyPeople>();
	boolean refreshing;
	int page = 1;
	/**
	 * Starting at Integer.MAX_VALUE makes the first loadData call pass its "more to fetch" check
	 * whatever the list size.
	 */
	int totalCount = Integer.MAX_VALUE;
	private int pageSize = 20;
	String seq = null;
	boolean loading = false;
	/**
	 * Stays -1 with the no-argument constructor; buildUrl treats every value other than 1 as the
	 * support application list.
	 */
	int helpType = -1;
	
	public ApplyListFragment() {
	}
	
	public ApplyListFragment(Context context,int type) {
		super(context);
		this.helpType = type;
	}

	/**
	 * The first parameter gets "?" and each later one "&", then seq and access_token follow with
	 * "&". Values are appended without URL encoding, and HashMap order is unspecified, so page=1,
	 * per_page=20, user_id=7 can come out in any order after the path.
	 */
	private String buildUrl(HashMap<String , String> params ){
		StringBuffer url = new StringBuffer();
		url.append("http://").append(AppConfig.serverHost);
		User user = JHDDataManager.getInstance().getUser();
		String resource_url = "";
		// help type 1 lists the seek-help posts the user assisted, otherwise the user's support applications
		if (helpType == 1) {
			resource_url = "/v1/seek_help/my_assist_list";
		}else {
			resource_url = "/v1/support/my_apply_list";
		}
		url.append(resource_url);
		StringBuffer buffer = null;
		for (String key : params.keySet()) {
			String value = params.get(key);
			if(buffer == null){
				buffer = new StringBuffer();
				buffer.append("?");
			}else{
				buffer.append("&");
			}
			buffer.append(key);
			buffer.append("=");
			buffer.append(value);
		}
		// A new seq is generated on every call and kept in the field.
		seq = SeqGenerator.generateSeq();
		if (seq != null) {
			buffer.append("&seq="+seq);
		}

		if (user != null && user.access_token != null) {
			buffer.append("&access_token=");
			buffer.append(user.access_token);
		}
		url.append(buffer.toString());
		return url.toString();
	}
	
	/**
	 * Always returns false. It fetches when refreshing, when totalCount is 0, when the list is
	 * null, or when totalCount exceeds the loaded size. For example, 45 total with 40 loaded
	 * fetches, while 40 of 40 only clears loading and ends the list's refresh indicator.
	 */
	protected boolean loadData(boolean refresh) {
		if (!loading) {
			loading = true;
			refreshing = refresh;
			HttpUtils httpRequester = new HttpUtils();
			if (refreshing || totalCount == 0 || applyPeoples == null ||  totalCount > applyPeoples.size()) {
				
				HashMap<String, String> params = new HashMap<String, String>();
				if(refreshing){
					page = 1;
				}
				params.put("page", ""+page);
				params.put("per_page", ""+pageSize);
				// A userID of -1 counts as no usable account; loading is cleared so a later call
				// can try again.
				if (user != null && user.userID != -1L) {
					params.put("user_id", ""+user.userID);
					String url = buildUrl(params);
					httpRequester.send(HttpMethod.GET, url, new MyJoinHelpCallback(this));
				}else {
					loadingView.hide();
					showToast("账号异常，请检查！");
					loading = false;
				}
			}else {
				loading = false;
				if (listView != null) {
					listView.onRefreshComplete();
				}
			}
		}
		return false;

	}

	/**
	 * An empty or null list switches the loading view to its bad-network state.
	 */
	protected void checkEmpty(){
		if ((applyPeoples == null || applyPeoples.size() == 0) ) {
			if (loadingView != null) {
				loadingView.showBadNetwork();
			}
		}
	}
	@Override
	public void onAddClick() {
		loadData(true);
	}

	@Override
	public void onLongPress() {
		loadData(false);
	}

	/**
	 * Stays true until totalCount is no longer above the loaded count; with the initial
	 * Integer.MAX_VALUE it is true.
	 */
	@Override
	public boolean canLongPress() {
		return totalCount > applyPeoples.size();
	}

	/**
	 * Only closes the indicator; further pages are requested through onLongPress.
	 */
	@Override
	public void onLoadMore() {
		listView.onRefreshComplete();
	}
	
	/**
	 * Inserts at the top only when the list already has entries, so an empty list is left
	 * unchanged.
	 */
	public void onAddInfo(ApplyPeople applyPeople){
		if (applyPeople != null && applyPeoples != null && applyPeoples.size() >0 ) {
			applyPeoples.add(0, applyPeople);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		default:
			break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		this.rootView = this.inflater.inflate(R.layout.fragment_list_refresh, null);
		listView = (JHDRefreshListView) rootView.findViewById(R.id.provide_pullrefrsh_listview);
		selectView = inflater.inflate(R.layout.include_select, null);
		otherLayout = selectView.findViewById(R.id.id_tv_select_other_layout);
		loadingView = (LoadingView) rootView.findViewById(R.id.loading_view);
		popupWindow = new HelpSelectPopup(context ,this);
		listView.setOnItemClickListener(this);
		listView.setLoadListener(this);
		listView.setRefreshListener(this);
		listView.enableLoadMore();
		// The retry listener is attached before showLoading, so a later bad-network state already
		// has its handler.
		loadingView.showBadNetworkWithRetry(new ReloadClickListener(this));
		otherLayout.setOnClickListener(new PopupClickListener(this));
		loadingView.showLoading();
		loadData(false);
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// The position is offset by the header count; tapping a header gives a negative index
			// whose exception the empty catch absorbs.
			ApplyPeople applyPeople = applyPeoples.get(position - listView.getHeaderViewsCount());
			Intent intent = new Intent(context , HelpMyJoinActivity.class);
			intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", applyPeople);
			((Activity) context).startActivityForResult(intent, 9528);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Only the first entry with a matching id is updated. State 6 removes it and shows the empty
	 * message if none remain; otherwise a changed seekhelpState is copied, and supportState is
	 * compared only when seekhelpState is unchanged.
	 */
	public void onRefresh(ApplyPeople people){
		if (people != null && applyPeoples != null && applyPeoples.size() >0 ) {
			for (int i = 0; i < applyPeoples.size(); i++) {
				ApplyPeople applyPeople = applyPeoples.get(i);
				if (applyPeople.id == people.id) {
					// seek-help state 6 drops the entry from the list
					if (people.seekhelpState == 6) {
						applyPeoples.remove(i);
						adapter.notifyDataSetChanged();
						if (applyPeoples.size() == 0) {
							loadingView.showMessageText("暂时没有任何信息！");
						}
					}else if (people.seekhelpState != applyPeople.seekhelpState) {
						applyPeople.seekhelpState = people.seekhelpState;
						adapter.notifyDataSetChanged();
					}else if (people.supportState != applyPeople.supportState) {
						applyPeople.supportState = people.supportState;
						adapter.notifyDataSetChanged();
					}
					break;
				}
			}
		}
	}
}
