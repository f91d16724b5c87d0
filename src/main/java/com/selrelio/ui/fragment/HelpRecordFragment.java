/*
 * Shows a paged list of User help records for the current user, filtered by helpType, which is
 * sent as the type parameter. loadData builds the GET URL with buildUrl and sends it with
 * HelpRecordCallback. That callback fills records and updates page, hasMore, loading and
 * refreshing on this fragment, while seq is set here so stale replies can be told apart. Paging
 * stops on the hasMore flag set by the callback, not on a server total. A refresh depends on
 * onAddClick setting refreshing before it calls loadData.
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
import android.widget.LinearLayout;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.selrelio.base.BaseFragment;
import com.selrelio.config.AppConfig;
import com.selrelio.entity.User;
import com.selrelio.solmevex.R;
import com.selrelio.seq.SeqGenerator;
import com.selrelio.ui.activitys.my.myhelp.ApplyListActivity;
import com.selrelio.ui.maintabs.UserProfileActivity;
import com.selrelio.ui.view.JHDRefreshListView;
import com.selrelio.ui.view.LoadingView;
import com.selrelio.ui.view.OnLoadMoreListener;
import com.selrelio.ui.view.PhotoActionListener;
import com.selrelio.utils.JHDDataManager;

import java.util.ArrayList;
import java.util.HashMap;

public final class HelpRecordFragment extends BaseFragment implements OnClickListener,
		OnItemClickListener,OnLoadMoreListener, PhotoActionListener{
	protected LayoutInflater inflater;

	protected View rootView;
	JHDRefreshListView listView;
	LoadingView loadingView;
	protected LinearLayout headerLayout;
	protected HelpRecordAdapter adapter;
	ArrayList<User> records = new ArrayList<User>();
	boolean refreshing;
	int page = 1;
	private int maxCount = Integer.MAX_VALUE;
	int pageSize = 20;
	String seq = null;
	boolean loading = false;
	private int helpType = 0;
	/**
	 * Read only by onCreateView to decide whether the first fetch shows the loading view; loadData
	 * sets it back to true, so a recreated view shows it.
	 */
	private Boolean loadOnCreate = true;
	/**
	 * Cleared by the callback on a short or empty page or at the 100-record cap; reset only by
	 * onAddClick.
	 */
	Boolean hasMore = true;
	
	public HelpRecordFragment() {
	}
	
	public HelpRecordFragment(Context context,int type,Boolean load) {
		super(context);
		this.helpType = type;
		this.loadOnCreate = load;
	}

	private String buildUrl(HashMap<String , String> params ){
		StringBuffer url = new StringBuffer();
		url.append("http://").append(AppConfig.serverHost);
		User user = JHDDataManager.getInstance().getUser();
		String resource_url = "/v1/help/get_record";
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
	 * The argument only controls whether the loading view is shown; page 1 is chosen from the
	 * refreshing field instead.
	 */
	protected boolean loadData(boolean refresh) {
		if (refresh) {
			loadingView.showLoading();
			loadingView.setVisibility(View.VISIBLE);
		}
		this.loadOnCreate = true;
		if (!loading) {
			loading = true;
			// refreshing is set by onAddClick before this call, and the callback clears it after
			// the reply.
			if(refreshing){
				page = 1;
			}
			HttpUtils httpRequester = new HttpUtils();
			
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("page", ""+page);
			params.put("per_page", ""+pageSize);
			if (user != null && user.userID != -1L) {
				params.put("user_id", ""+user.userID);
				// helpType is sent as the server-side filter, unlike ApplyListFragment, which uses
				// it to pick the endpoint.
				params.put("type", ""+helpType);
				String url = buildUrl(params);
				httpRequester.send(HttpMethod.GET, url, new HelpRecordCallback(this));
			}else {
				loadingView.hide();
				showToast("账号异常，请检查！");
			}
		}
		return false;

	}

	protected void checkEmpty(){
		if ((records == null || records.size() == 0) ) {
			if (loadingView != null) {
				loadingView.showBadNetwork();
			}
		}
	}
	@Override
	public void onAddClick() {
		// Both flags are set before loadData, so the request asks for page 1, paging is
		// re-enabled, and the callback clears the old rows.
		refreshing = true;
		hasMore = true;
		loadData(false);
	}

	@Override
	public void onLongPress() {
		loadData(false);
	}

	@Override
	public boolean canLongPress() {
		return hasMore;
	}

	@Override
	public void onLoadMore() {
		listView.onRefreshComplete();
	}
	
	/**
	 * Inserts at the top only when the list already has rows, so the adapter already exists.
	 */
	public void onAddInfo(User record){
		if (record != null && records != null && records.size() >0 ) {
			records.add(0, record);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_help_apply_all_layout:
			// Expects the clicked view's tag to hold the row position as an Integer.
			int pos = (Integer) v.getTag();
			User record = records.get(pos);
			Intent intent = new Intent(context , ApplyListActivity.class);
			intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", record);
			// Started from the fragment itself, whereas onItemClick starts its activity through
			// the hosting Activity.
			startActivityForResult(intent, 9528);
			break;
		default:
			break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		this.rootView = this.inflater.inflate(R.layout.fragment_list_refresh, null);
		listView = (JHDRefreshListView) rootView.findViewById(R.id.provide_pullrefrsh_listview);
		loadingView = (LoadingView) rootView.findViewById(R.id.loading_view);
		headerLayout = (LinearLayout) this.inflater.inflate(R.layout.include_head_rank, null);
		listView.setOnItemClickListener(this);
		listView.setLoadListener(this);
		listView.setRefreshListener(this);
		listView.enableLoadMore();
		// Retry calls loadData(true), so the loading view reappears before the request.
		loadingView.showBadNetworkWithRetry(new RetryClickListener2(this));
		loadData(loadOnCreate);
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// Header rows are subtracted from the position; a bad index is caught and the click is
			// ignored.
			User user = records.get(position - this.listView.getHeaderViewsCount());
			Intent intent = new Intent(context , UserProfileActivity.class);
			intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", user);
			((Activity) context).startActivityForResult(intent, 9528);
		} catch (Exception e) {
		}
	}
	
	public void onRefresh(User user){
		if (user != null && records != null && records.size() >0 ) {
			for (int i = 0; i < records.size(); i++) {
				User userRecord = records.get(i);
				if (userRecord.userID == user.userID) {
					break;
				}
			}
		}
	}
}
