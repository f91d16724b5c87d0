/*
 * Runs a keyword search against one of two server list endpoints and shows the matches, with the
 * endpoint chosen by the int extra that onCreate reads into searchType. onSearch checks the
 * keyword, shows the loading view and sets the searching and refreshing flags. It then either
 * calls loadData with the cached location or first starts a location lookup through
 * HelpSearchLocationCallback. loadData collects the query parameters, buildUrl adds the path,
 * keyword, sequence id and token, and a GET is sent with HelpSearchResponseHandler. Results
 * returned from child screens patch or extend helpList and set dirty, so leaving reports result
 * code 9526.
 */
package com.selrelio.ui.maintabs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.selrelio.adapter.HelpFeedAdapter;
import com.selrelio.config.AppConfig;
import com.selrelio.entity.Help;
import com.selrelio.entity.LocationInfo;
import com.selrelio.entity.User;
import com.selrelio.solmevex.R;
import com.selrelio.seq.SeqGenerator;
import com.selrelio.ui.view.JHDRefreshListView;
import com.selrelio.ui.view.LoadingView;
import com.selrelio.ui.view.OnLoadMoreListener;
import com.selrelio.ui.view.PhotoActionListener;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.LocationUtils;
import com.selrelio.utils.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 小助手搜索结果
 *
 */
public class HelpSearchActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener,  OnLoadMoreListener, PhotoActionListener {
	public EditText searchEdit;
	private Button quitButton;
	protected HelpFeedAdapter adapter;
	Context context;
	JHDRefreshListView listView;
	LoadingView loadingView;
	RelativeLayout bgLayout;
	ArrayList<Help> helpList = new ArrayList<Help>();

	/**
	 * Sent as the page parameter; loadData resets it to 1 whenever refreshing is set.
	 */
	int page = 1;
	/**
	 * Starts at Integer.MAX_VALUE so the more-to-load test in onSearch passes before any response
	 * has set it.
	 */
	int totalCount = Integer.MAX_VALUE;
	private int perPage = 200;
	
	/**
	 * Overwritten by every buildUrl call, so it holds the sequence id of the latest request.
	 */
	String seqId = null;
	/**
	 * searching blocks a second request until finishLoading clears it; refreshing makes loadData
	 * restart from page 1.
	 */
	boolean refreshing;
	boolean searching = false;
	private String keyword;
	private LocationInfo location;

	/**
	 * Read once when the activity is built; loadData checks this copy, while buildUrl reads the
	 * current user again for the token.
	 */
	private User user = JHDDataManager.getInstance().getUser();
	// URL 组装
	private String buildUrl(HashMap<String, String> hashMap) {
		String url = "http://" + AppConfig.serverHost;
		User user = JHDDataManager.getInstance().getUser();

		if (searchType == 1) {
			url += "/v1/seek_help/get_list";
			hashMap.put("query", URLEncoder.encode(keyword));
		} else {
			url += "/v1/support/index_list";
			hashMap.put("q", URLEncoder.encode(keyword));
		}

		StringBuffer params = null;
		
		// The first pair gets "?" and later pairs get "&". HashMap order is unspecified, so the
		// parameter order can vary between calls. loadData always puts page, per_page and user_id
		// first, so params is not null when seq and token are appended.
		for (String key : hashMap.keySet()) { 
			String value = hashMap.get(key);
			if (params == null) {
				params = new StringBuffer();
				params.append("?");
			} else {
				params.append("&");
			}

			params.append(key); 
			params.append("=");
			params.append(value);
		}

		seqId = SeqGenerator.generateSeq();
		if (seqId != null) {
			params.append("&seq=" + seqId);
		}
		
		if (user != null && user.access_token != null) {
			params.append("&access_token=");
			params.append(user.access_token);
		}

		url += params.toString();

		return url;
	}

	private void showToast(String toast) {
		Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 结束当前 Activity
	 */
	private void finishWithResult() {
		// 9526 is set only if a child result changed helpList; otherwise the caller gets the
		// default result.
		if (this.dirty) {
			setResult(9526);
		}
		Utils.hideKeyboard(HelpSearchActivity.this);
		finish();
	}

	@Override
	public final boolean canLongPress() {
		return false;
	}

	@Override
	public final void onLongPress() {
	}

	/**
	 * Ends a search, whatever its outcome: the next search may send a request again.
	 */
	final void finishLoading() {
		searching = false;
		refreshing = false;
		if (loadingView != null) {
			loadingView.hide();
		}
	}

	protected final void checkEmpty() {
		// Warns only when the list is empty and the loading view exists.
		if ((helpList == null || helpList.size() == 0) && loadingView != null) {
			showToast("没有搜索到你要的信息！");
		}
	}

	protected final void loadData() {
		this.location = JHDDataManager.getInstance().getLocation();

		HttpUtils httpRequester = new HttpUtils();
		HashMap<String, String> hashMap = new HashMap<String, String>();

		if (refreshing) {
			page = 1;
		}

		hashMap.put("page", "" + page);
		hashMap.put("per_page", "" + perPage);

		// A missing user or a userID of -1 stops the request before any URL is built.
		if (user != null && user.userID != -1L) {
			hashMap.put("user_id", "" + user.userID);
		} else {
			loadingView.hide();
			showToast("账号异常，请检查！");
			return;
		}

		// Location is optional; without it the request has no coordinates.
		if (this.location != null) {
			hashMap.put("latitude", "" + this.location.latitude);
			hashMap.put("longitude", "" + this.location.longitude);
		}
		String url = buildUrl(hashMap);

		httpRequester.send(HttpMethod.GET, url, new HelpSearchResponseHandler(this));
	}

	protected final void showEmptyState() {
		if (loadingView != null) {
			loadingView.hide();
		}
		helpList.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		// ARGB value: black at alpha 0xb0 (176 of 255), so the background is dimmed rather than
		// opaque.
		bgLayout.setBackgroundColor(0xb0000000);
		showToast("没有搜索到你要的信息！");
	}

	protected final void showNetError() {
		Toast.makeText(context, R.string.net_error, Toast.LENGTH_SHORT)
				.show();
	}

	protected final void onSearch() {
		// Trimming means a query of only spaces counts as empty and is rejected.
		keyword = searchEdit.getText().toString().trim();
		if (keyword == null || "".equals(keyword)) {
			showToast("请先输入要搜索的内容！");
			return;
		}

		loadingView.showLoading();

		// While a search is in flight, a new request only re-shows the loading view and hides the
		// keyboard.
		if (!searching) {
			this.searching = true;
			refreshing = true;

			// refreshing was set just above, so this branch is always taken here.
			if (refreshing ||
					totalCount == 0 || helpList == null || totalCount > helpList.size()) {
				location = JHDDataManager.getInstance().getLocation();

				// With no cached location, the callback continues the search after the lookup.
				if (location == null) {
					LocationUtils lu = new LocationUtils();
					lu.startLocation(new HelpSearchLocationCallback(this));
				} else {
					loadData();
				}
			} else {
				if (listView != null) {
					listView.onRefreshComplete();
				}
			}
		}
		Utils.hideKeyboard(HelpSearchActivity.this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that carry no Intent are ignored, whatever their request code.
		if (data == null) {
			return;
		}
		switch (requestCode) {
			case 9528:
				Help help = (Help) data.getSerializableExtra("com.selrelio.solmevex.EXTRA_INFO1");
				onRefresh(help);
				break;

			case 9529:
				Help helpNew = (Help) data.getSerializableExtra("com.selrelio.solmevex.EXTRA_INFO1");
				onAddInfo(helpNew);
				break;

			default:
				break;
		}
	}

	public void onRefresh(Help h) {
		if (h == null || helpList == null || helpList.size() <= 0) {
			return;
		}

		for (int i = 0; i < helpList.size(); i++) {
			Help tmp = helpList.get(i);
			// Items are matched by id; only the first match is updated, then the loop stops.
			if (tmp.id == h.id) {
				if (tmp.commentCount != h.commentCount) {
					tmp.commentCount = h.commentCount;
					dirty = true;
				}

				if (tmp.praiseCount != h.praiseCount) {
					tmp.praiseCount = h.praiseCount;
					dirty = true;
				}

				// dirty may already be true from an earlier result, so the adapter can be notified
				// even when this call changed nothing.
				if (dirty) {
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}

	public void onAddInfo(Help h) {
		// On an empty list the new item is dropped, not added.
		if (h == null || helpList == null || helpList.size() <= 0) {
			return;
		}

		helpList.add(0, h);
		dirty = true;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.id_search_quit:
				finishWithResult();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		context = this;

		Bundle b = getIntent().getExtras();
		if (b != null) {
			searchType = b.getInt("com.selrelio.solmevex.EXTRA_INFO1");
		}

		quitButton = (Button) findViewById(R.id.id_search_quit);
		listView = (JHDRefreshListView) findViewById(R.id.id_user_listview);
		searchEdit = (EditText) findViewById(R.id.search_edit);
		loadingView = (LoadingView) findViewById(R.id.loading_view);
		bgLayout = (RelativeLayout) findViewById(R.id.id_search_bg);

		searchEdit.setOnEditorActionListener(new HelpSearchEditorActionListener(this));
		quitButton.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public final void onAddClick() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through finishWithResult so the dirty result code is set before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void onLoadMore() {

	}

	/**
	 * -1 when the Intent has no extras; 1 selects the seek_help endpoint in buildUrl, and any
	 * other value selects the support endpoint.
	 */
	int searchType = -1;
	/**
	 * Once set by onRefresh or onAddInfo it stays true for the life of the activity.
	 */
	private boolean dirty = false;
}
