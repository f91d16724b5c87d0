/*
 * Shows a pull-to-refresh list of GroupPartyInfo entries built from a remote album feed.
 * refreshPage and appendPage each fetch one page over blocking HTTP, parse the "data.blogs" array
 * and write into groupPartyList, which is the same list the adapter displays; refreshPage reuses
 * existing entries, while appendPage only adds new ones. Both are run by task classes that
 * onCreate, onAddClick and onLongPress start through executeTask, and both advance the shared
 * pageIndex. Counts, money, time, address and photo count are filled with random values rather
 * than taken from the feed.
 */
package com.selrelio.ui.maintabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.selrelio.adapter.GroupPartyAdapter;
import com.selrelio.base.BaseActivity;
import com.selrelio.config.AppConfig;
import com.selrelio.entity.GroupPartyInfo;
import com.selrelio.solmevex.R;
import com.selrelio.ui.view.JHDRefreshListView;
import com.selrelio.ui.view.LoadingView;
import com.selrelio.ui.view.OnLoadMoreListener;
import com.selrelio.ui.view.PhotoActionListener;
import com.selrelio.utils.Logger;
import com.selrelio.utils.NetworkImpl;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 约并
 * 
 */
public class GroupPartyListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, OnLoadMoreListener,
		PhotoActionListener {

	LoadingView loadingView;
	JHDRefreshListView listView;
	GroupPartyAdapter adapter;
	private LayoutInflater inflater;

	/**
	 * Shared by refreshPage, appendPage and the adapter created in onCreate, which receives this
	 * same list. It starts empty, so a newly created activity always begins with
	 * GroupPartyInitTask.
	 */
	ArrayList<GroupPartyInfo> groupPartyList = new ArrayList<GroupPartyInfo>();

	/**
	 * Sends a blocking GET through a new DefaultHttpClient on each call and returns the whole body
	 * decoded as UTF-8. Any transport failure surfaces as IOException, so this must not run on the
	 * UI thread.
	 */
	private static String httpGet(String url) throws IOException {
		HttpGet httpGet = new HttpGet(url);
		HttpClient httpClient = new DefaultHttpClient();
		// http响应
		HttpResponse response = httpClient.execute(httpGet);
		HttpEntity entity = response.getEntity();
		return EntityUtils.toString(entity, "UTF-8");
	}

	@Override
	public final void onAddClick() {
		// Hands the refresh to GroupPartyRefreshTask rather than fetching here, because
		// refreshPage blocks on the network.
		executeTask(new GroupPartyRefreshTask(this));
	}

	/**
	 * Cycles the requested page through 1..10 via pageIndex % 10 + 1: 9 requests page 10 and 10
	 * wraps back to page 1. It only advances when a body arrived.
	 */
	private int pageIndex = 0;

	/**
	 * Returns false when no network is reported, or when JSON parsing fails while the list is
	 * empty. A failed download with the network present still returns true and leaves the list
	 * unchanged.
	 */
	public final Boolean refreshPage() {

		String responseString = null;

		boolean isSuccess = false;
		if (NetworkImpl.checkNetAvailable(context)) {
			try {
				responseString = httpGet("http://" + AppConfig.feedHost + "/album/1733789/masn/p/"
						+ (pageIndex % 10 + 1) + "/48/");

				if (responseString != null) {
					pageIndex++;
				}
			} catch (IOException e) {
				Logger.d("IOException is : " + e.toString());
				e.printStackTrace();
			}
			
			try {
				if (responseString != null) {
					JSONObject responseObject = new JSONObject(responseString);
					JSONObject data = responseObject.getJSONObject("data");
					JSONArray strinfors = data.getJSONArray("blogs");
					int size;
					GroupPartyInfo groupPartyInfo;
					if (groupPartyList == null) {
						if (strinfors != null && strinfors.length() > 0) {
							groupPartyList = new ArrayList<GroupPartyInfo>();
						}
					}
					
					size = groupPartyList.size();
					
					// A random offset from 1 to 21 that shifts which default avatar each entry
					// gets, so the same list position can change avatar between refreshes.
					int dindex = (int) (Math.random() * 21) + 1;
					
					// Dropping the head entry shifts the remaining entries up by one; size then
					// counts how many old entries are left to overwrite.
					if (size > 0) {
						groupPartyList.remove(0);
						size--;
					}

					final int len = strinfors.length();
					for (int i = 0; i < len; i++) {
						JSONObject strinfo = strinfors.getJSONObject(i);
						// Old entries are refilled from the end backwards, keeping their title and
						// uname. With 4 left, items 0..3 overwrite positions 3, 2, 1 and 0, and
						// item 4 onward appends new entries.
						if (size > 0) {
							groupPartyInfo = groupPartyList.get(size - 1);
							// The modulo wraps the index: list size 10, i 2 and dindex 5 with 8
							// avatars gives 17 % 8 = 1.
							groupPartyInfo.avatar = AppConfig.defaultAvatars[(groupPartyList
									.size() + i + dindex)
									% AppConfig.defaultAvatars.length];
							size--;
						} else {
							groupPartyInfo = new GroupPartyInfo();
							groupPartyList.add(groupPartyInfo);
							groupPartyInfo.avatar = AppConfig.defaultAvatars[(groupPartyList
									.size() + dindex)
									% AppConfig.defaultAvatars.length];
							groupPartyInfo.title = strinfo.isNull("msg") ? ""
									: strinfo.getString("msg");
							// The suffix is the list size after the add, plus one, so an entry
							// added as the third element gets the "unm" value followed by 4.
							groupPartyInfo.uname = strinfo.isNull("unm") ? "" : strinfo
									.getString("unm") + (groupPartyList.size() + 1);
						}
						groupPartyInfo.uid = strinfo.isNull("uid") ? 0 : strinfo
								.getInt("uid");
						groupPartyInfo.description = strinfo.isNull("msg") ? ""
								: strinfo.getString("msg");
						groupPartyInfo.commentnum = (int) (Math.random() * 48);
						// Backdates the entry by up to 10,000,000 ms, roughly 2.8 hours before
						// now.
						groupPartyInfo.time = System.currentTimeMillis()
								- (long) (Math.random() * 10000000);
						groupPartyInfo.address = (Math.random() == 0d || Math
								.random() == 1d) ? "随意"
								: (Math.random() > .5 ? "深圳福田区" : "深圳南山区");
						groupPartyInfo.money = (int) (Math.random() * 100);
						groupPartyInfo.applicationnum = (int) (Math.random() * 100);
						groupPartyInfo.throughnum = (int) (Math.random() * 100);
						// Clamps throughnum so it never exceeds applicationnum: 70 passed against
						// 30 applications becomes 30.
						groupPartyInfo.throughnum = (groupPartyInfo.throughnum > groupPartyInfo.applicationnum ? groupPartyInfo.applicationnum
								: groupPartyInfo.throughnum);
						// Taken for about one item in five. This branch collects up to five photo
						// URLs from this item and the feed items after it.
						if (Math.random() > .8) {// 平均5个有1个有附图
							int number = (int) (Math.random() * 6);
							// Caps the photo count to the items that remain: len 48, i 45 and a
							// drawn 5 gives 3.
							if (number + i > len) {
								number = len - i;
							}
							if (number != 0) {
								groupPartyInfo.photos = new String[number];
								for (int j = 0; j < number; j++) {
									groupPartyInfo.photos[j] = strinfo
											.isNull("isrc") ? "" : strinfo
											.getString("isrc");
									strinfo = strinfors.getJSONObject(i);
									// Each photo advances i, so feed items consumed as photos are
									// not turned into entries of their own by the outer loop.
									i++;
								}
							}
						} else {
							// Otherwise the entry gets exactly one photo: the item's "isrc" value,
							// or an empty string.
							groupPartyInfo.photos = new String[1];
							groupPartyInfo.photos[0] = strinfo.isNull("isrc") ? ""
									: strinfo.getString("isrc");
						}
					}
				}
				isSuccess = true;
			} catch (JSONException e) {
				// A parse error still counts as success when earlier data remains to show.
				if (groupPartyList != null && groupPartyList.size() > 0) {
					isSuccess = true;
				}
				e.printStackTrace();
			}
		}
		return isSuccess;

	}

	@Override
	public final void onLoadMore() {
		// Load-more does not fetch anything: it cancels running tasks and closes the list's
		// refresh state.
		cancelTasks();
		listView.onRefreshComplete();
	}

	@Override
	public final boolean canLongPress() {
		return true;
	}

	@Override
	public final void onLongPress() {
		// canLongPress returning true enables this; the long press runs GroupPartyMemberLoadTask.
		executeTask(new GroupPartyMemberLoadTask(this));
	}

	/**
	 * Uses the same fetch and page rotation as refreshPage, but every feed item becomes a new
	 * entry appended after the existing ones, and nothing is removed. Any JSONException returns
	 * false, even when data is already shown.
	 */
	public final Boolean appendPage() {

		String responseString = null;

		boolean isSuccess = false;
		if (NetworkImpl.checkNetAvailable(context)) {
			try {
				responseString = httpGet("http://" + AppConfig.feedHost + "/album/1733789/masn/p/"
						+ (pageIndex % 10 + 1) + "/48/");

				if (responseString != null) {
					pageIndex++;
				}
			} catch (IOException e) {
				Logger.d("IOException is : " + e.toString());
				e.printStackTrace();
			}
			
			try {
				if (responseString != null) {
					JSONObject responseObject = new JSONObject(responseString);
					JSONObject data = responseObject.getJSONObject("data");
					JSONArray strinfors = data.getJSONArray("blogs");
					int size;
					GroupPartyInfo groupPartyInfo;
					if (groupPartyList == null) {
						if (strinfors != null && strinfors.length() > 0) {
							groupPartyList = new ArrayList<GroupPartyInfo>();
						}
					}
					
					size = groupPartyList.size();
					
					// Unlike refreshPage, the avatar offset here ranges from 0 to 20.
					int dindex = (int) (Math.random() * 21);

					final int len = strinfors.length();
					for (int i = 0; i < len; i++) {
						JSONObject strinfo = strinfors.getJSONObject(i);
						groupPartyInfo = new GroupPartyInfo();
						groupPartyList.add(groupPartyInfo);
						groupPartyInfo.uid = strinfo.isNull("uid") ? 0 : strinfo
								.getInt("uid");
						groupPartyInfo.title = strinfo.isNull("msg") ? ""
								: strinfo.getString("msg");
						groupPartyInfo.uname = strinfo.isNull("unm") ? "" : strinfo
								.getString("unm") + (groupPartyList.size() + 1);
						groupPartyInfo.avatar = AppConfig.defaultAvatars[(groupPartyList
								.size() + dindex)
								% AppConfig.defaultAvatars.length];
						groupPartyInfo.description = strinfo.isNull("msg") ? ""
								: strinfo.getString("msg");
						groupPartyInfo.time = System.currentTimeMillis()
								- (long) (Math.random() * 10000000);
						groupPartyInfo.commentnum = (int) (Math.random() * 48);
						groupPartyInfo.address = (Math.random() == 0d || Math
								.random() == 1d) ? "随意"
								: (Math.random() > .5 ? "深圳福田区" : "深圳南山区");
						groupPartyInfo.money = (int) (Math.random() * 100);
						groupPartyInfo.applicationnum = (int) (Math.random() * 100);
						groupPartyInfo.throughnum = (int) (Math.random() * 100);
						groupPartyInfo.throughnum = (groupPartyInfo.throughnum > groupPartyInfo.applicationnum ? groupPartyInfo.applicationnum
								: groupPartyInfo.throughnum);
						if (Math.random() > .8) {// 平均5个有1个有附图
							int number = (int) (Math.random() * 6);
							if (number + i > len) {
								number = len - i;
							}
							if (number != 0) {
								groupPartyInfo.photos = new String[number];
								for (int j = 0; j < number; j++) {
									groupPartyInfo.photos[j] = strinfo
											.isNull("isrc") ? "" : strinfo
											.getString("isrc");
									i++;
									strinfo = strinfors.getJSONObject(i);
								}
							}
						} else {
							groupPartyInfo.photos = new String[1];
							groupPartyInfo.photos[0] = strinfo.isNull("isrc") ? ""
									: strinfo.getString("isrc");
						}
					}
				}
				isSuccess = true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return isSuccess;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_list);

		inflater = LayoutInflater.from(context);
		listView = (JHDRefreshListView) findViewById(R.id.id_user_listview);
		loadingView = (LoadingView) findViewById(R.id.loading_view);

		listView.setOnItemClickListener(this);
		listView.setLoadListener(this);
		listView.setRefreshListener(this);
		listView.enableLoadMore();

		// An empty list is left for the init task to fill. A non-empty list is bound at once and
		// the loading view is hidden.
		if (groupPartyList.isEmpty()) {
			executeTask(new GroupPartyInitTask(this));
		} else {
			loadingView.hide();
			adapter = new GroupPartyAdapter(context, groupPartyList);
			listView.setAdapter(adapter);
		}

		setTitle(R.string.groupparty);
		setHeaderRightText("发布", new GroupPartyCreateClickListener(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		listView.getHeaderViewsCount();
	}
}
