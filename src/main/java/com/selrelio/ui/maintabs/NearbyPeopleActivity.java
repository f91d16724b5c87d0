/*
 * Lists nearby users in a pull-to-refresh list with gender filtering. onCreate wires the popups,
 * the header search button and the list callbacks, then calls loadUsers. In normal mode loadUsers
 * sends a paged GET to the URL built by buildNearbyUrl; in search mode it shows or initialises the
 * local users list. loadNearbyFromAssets can instead fill the lists from a bundled JSON file with
 * randomised values, and updateAdapter picks the list to show by genderFilter. Paging goes on only
 * while total exceeds users.size(), which gates both loadUsers and canLongPress.
 */
package com.selrelio.ui.maintabs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.selrelio.adapter.NearbyPeopleAdapter;
import com.selrelio.base.BaseActivity;
import com.selrelio.config.AppConfig;
import com.selrelio.dialog2.FilterPopup;
import com.selrelio.dialog2.SelectPopup;
import com.selrelio.entity.LocationInfo;
import com.selrelio.entity.User;
import com.selrelio.solmevex.R;
import com.selrelio.seq.SeqGenerator;
import com.selrelio.ui.view.JHDRefreshListView;
import com.selrelio.ui.view.LoadingView;
import com.selrelio.ui.view.OnLoadMoreListener;
import com.selrelio.ui.view.PhotoActionListener;
import com.selrelio.utils.JHDDataManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearbyPeopleActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, OnLoadMoreListener, PhotoActionListener {
	public NearbyPeopleAdapter userAdapter;
	private RelativeLayout rootLayout;
	JHDRefreshListView refreshListView;
	LoadingView loadingView;
	private LayoutInflater inflater;
	boolean isLoading = false;
	/**
	 * Holds every loaded user in load order; loadNearbyFromAssets also adds each one to exactly
	 * one of the two gender lists below, so those lists are subsets of this one.
	 */
	ArrayList<User> users = new ArrayList<User>();
	ArrayList<User> femaleUsers = new ArrayList<User>();
	ArrayList<User> maleUsers = new ArrayList<User>();
	int page = 1;
	/**
	 * Starts at Integer.MAX_VALUE so the first request is never skipped; once total is no greater
	 * than users.size(), loadUsers stops requesting and canLongPress returns false.
	 */
	int total = Integer.MAX_VALUE;
	private int pageSize = 20;
	private boolean searchMode = false;
	Button searchButton;// 搜索按钮
	private View searchHeaderView;
	private LocationInfo location;
	/**
	 * Picks the list that updateAdapter shows: 1 for maleUsers, 2 for femaleUsers, 3 for all
	 * users; any other value leaves the list view unchanged.
	 */
	int genderFilter = 3;

	SelectPopup filterPopup;// 顶部有动画筛选框
	FilterPopup menuDialog;// 下拉弹出框
	float slideDistance;
	int unusedCount;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Returns the text of assets/json/<fileName>, or null if the asset cannot be opened or read;
	 * an IOException on the final close is ignored.
	 */
	private static String readAssetJson(Context context, String fileName) {
		String returnString = null;
		String dir = "json/";
		dir += fileName;
		InputStream is = null;
		try {
			is = context.getAssets().open(dir);
			returnString = readStream(is);
		} catch (IOException e) {
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
			}
		}
		return returnString;
	}

	/**
	 * Reads the whole stream as UTF-8 and joins lines with no separator, so line breaks are
	 * dropped, which JSON tolerates; returns null on any encoding or read failure.
	 */
	private static String readStream(InputStream is) {
		InputStreamReader reader = null;
		String line = null;
		try {
			reader = new InputStreamReader(is, "UTF-8");
			String content = "";
			BufferedReader bufferedReader = new BufferedReader(reader);
			while ((line = bufferedReader.readLine()) != null)
				content = content + line;
			bufferedReader.close();
			is.close();
			return content;
		} catch (UnsupportedEncodingException e) {
			return null;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Appends each entry as key=value joined by &, in HashMap iteration order, so parameter order
	 * is not fixed; the access token goes last, and only when a logged-in user has one.
	 */
	private String buildNearbyUrl(HashMap<String, String> params) {
		String url = "http://" + AppConfig.serverHost + "/v1/location/nearby?";
		StringBuffer paramBuffer = null;
		for (String key : params.keySet()) {
			String value = params.get(key);
			if (paramBuffer == null) {
				paramBuffer = new StringBuffer();
			} else {
				paramBuffer.append("&");
			}
			paramBuffer.append(key);
			paramBuffer.append("=");
			paramBuffer.append(value);
		}

		if (loginUser != null && loginUser.access_token != null) {
			paramBuffer.append("&access_token=");
			paramBuffer.append(loginUser.access_token);
		}
		SeqGenerator.generateSeq();
		url += paramBuffer.toString();
		return url;
	}

	@Override
	public final void onAddClick() {
		executeTask(new NearbyPeopleLoadTask(this));
	}

	/**
	 * Outside search mode this requests the next page through loadUsers; in search mode it runs
	 * NearbyPeopleDataLoadTask instead.
	 */
	@Override
	public final void onLongPress() {
		if (!searchMode) {
			loadUsers();
		} else {
			executeTask(new NearbyPeopleDataLoadTask(this));
		}
	}

	/**
	 * Allows the long-press load only while more users remain, using the same total check as
	 * loadUsers.
	 */
	@Override
	public final boolean canLongPress() {
		return total > users.size();
	}

	/**
	 * Builds a new NearbyPeopleAdapter over the list chosen by genderFilter and sets it on the
	 * list view. If the chosen gender list is empty, it only shows a toast and the previous
	 * adapter stays. Nothing happens while users is empty.
	 */
	public final void updateAdapter() {
		if (users.size() == 0) {

		} else {
			// 根据选择性别刷新数据
			if (genderFilter == 1) {
				if (maleUsers.size() > 0) {
					userAdapter = new NearbyPeopleAdapter(context, maleUsers);
					refreshListView.setAdapter(userAdapter);
				} else {
					showToast("暂时没找到男性用户！");
				}

			}
			if (genderFilter == 2) {
				if (femaleUsers.size() > 0) {
					userAdapter = new NearbyPeopleAdapter(context, femaleUsers);
					refreshListView.setAdapter(userAdapter);
				} else {
					showToast("暂时没找到女性用户！");
				}

			}
			if (genderFilter == 3) {
				if (users.size() > 0) {
					userAdapter = new NearbyPeopleAdapter(context, users);
					refreshListView.setAdapter(userAdapter);
				}
			}

		}
	}

	/**
	 * Cancels running tasks and ends the list's refresh state rather than fetching another page.
	 */
	@Override
	public final void onLoadMore() {
		cancelTasks();
		refreshListView.onRefreshComplete();
	}

	/**
	 * In search mode it shows users directly, or runs NearbyPeopleInitTask when there are none
	 * yet. Otherwise it requests one page using page and pageSize; if total shows everything is
	 * already loaded, it only ends the refresh state.
	 */
	protected final void loadUsers() {

		if (searchMode) {
			if (users.isEmpty()) {
				executeTask(new NearbyPeopleInitTask(this));
				return;
			}

			loadingView.hide();
			userAdapter = new NearbyPeopleAdapter(context, users);
			refreshListView.setAdapter(userAdapter);
		} else {
			HttpUtils request = new HttpUtils();
			if (total <= users.size()) {
				if (refreshListView != null) {
					refreshListView.onRefreshComplete();
				}
				return;
			}
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("page", "" + page);
			params.put("per_page", "" + pageSize);

			// Without a known location, fixed coordinates are sent so the request always carries
			// both values; likewise user_id falls back to a fixed id when no login user has a
			// valid userID.
			location = JHDDataManager.getInstance().getLocation();
			if (location != null) {
				params.put("longitude", "" + location.longitude);
				params.put("latitude", "" + location.latitude);
			} else {
				params.put("longitude", "116.210598");
				params.put("latitude", "39.748286");
			}
			if (loginUser != null && loginUser.userID != -1) {
				params.put("user_id", "" + loginUser.userID);
			} else {
				params.put("user_id", "9527");
			}
			String url = buildNearbyUrl(params);

			NearbyPeopleResponseHandler h;
			h = new NearbyPeopleResponseHandler(this);
			// The request is asynchronous; NearbyPeopleResponseHandler receives the result along
			// with a reference to this activity.
			request.send(HttpMethod.GET, url, h);
		}
	}

	/**
	 * A page failed to load or the server refused it.
	 */
	final void onLoadFailed() {
		showToast(R.string.net_error);
	}

	public final void stopRefreshing() {
		refreshListView.startRefresh();
	}

	/**
	 * Parses the bundled nearby_people.json array and appends one User per element, returning true
	 * once every element is added. A missing file or a JSONException returns false; because getInt
	 * and getString throw on an absent key, users appended before that point stay in the lists.
	 */
	public final boolean loadNearbyFromAssets() {
		boolean result = false;
		String jsonStr = readAssetJson(this, "nearby_people.json");
		try {
			if (jsonStr != null) {
				JSONArray authorsArray = new JSONArray(jsonStr);
				int userBeginIndex = users.size();
				int avatarTotal = AppConfig.defaultAvatars.length;
				for (int j = 0; j < authorsArray.length(); j++) {
					JSONObject authorObj = authorsArray.getJSONObject(j);

					User au = new User();
					au.userID = 9527;
					// 头像
					String avatar = authorObj.getString("avatar");
					// Math.random()*16 truncates to 0..15 and 0 is raised to 1, so each user gets
					// 1 to 15 copies of the same avatar URL.
					int count = (int) (Math.random() * 16);
					count = count == 0 ? 1 : count;
					au.imageUrl = new String[count];
					// 构造用户头像自动翻页测试数据
					if (users.size() == 0) {
						au.imageUrl[0] = AppConfig.defaultAvatars[0];
					} else {
						au.imageUrl[0] = AppConfig.defaultAvatars[(userBeginIndex + j)
								% avatarTotal];
					}

					for (int i = 1; i < count; i++) {
						au.imageUrl[i] = au.imageUrl[0];
					}

					// 认证信息
					au.authentication = authorObj.getInt("vip");
					// 群内角色
					int role = authorObj.getInt("group_role");
					// 行业
					au.occupational = authorObj.getString("industry");
					// 新浪微博
					int weibo = authorObj.getInt("weibo");
					// 腾讯微博
					int txweibo = authorObj.getInt("tx_weibo");
					// 人人账号
					int ren = authorObj.getInt("renren");
					// 当前所在的设备
					int device = authorObj.getInt("device");
					// 关系
					int dd = authorObj.getInt("relation");
					int e = authorObj.getInt("multipic");
					String name = authorObj.getString("name");
					// Name and nick are prefixed with the user's 1-based position across all
					// loaded users, so the first element of an empty list gets "1" before its
					// name.
					au.name = (users.size() + 1) + name;
					au.nick = (users.size() + 1) + name;
					// 性别随机生成
					int mind = authorObj.getInt("gender");
					// Gender is a random 1 or 2 rather than the JSON value, and it decides whether
					// the user also goes to maleUsers or femaleUsers below.
					au.gender = Math.random() > 0.5 ? 1 : 2;
					// 年纪
					au.age = authorObj.getInt("age");
					// 距离
					String distance = authorObj.getString("distance");
					// 时间
					String time = authorObj.getString("time");
					// 签名
					au.signature = authorObj.getString("sign");

					// Login time falls up to 1e8 ms (about 27.8 hours) before now. industry_type
					// is 1 to 8 because Math.random()*8+1 stays below 9. Distance is 0.0 to 100.0
					// with one decimal: for example, 0.4567*1000 rounds to 457 and gives 45.7.
					au.login_time = System.currentTimeMillis()
							- (long) (Math.random() * 1e7 * 10);
					au.industry_type = (int) (Math.random() * 8 + 1);
					au.distance = Math.round(Math.random() * 1000) / 10.0;
					users.add(au);
					if (au.gender == 1) {
						maleUsers.add(au);
					} else if (au.gender == 2) {
						femaleUsers.add(au);
					}
				}
				result = true;
			} else {
				result = false;
			}
		} catch (JSONException e) {
			result = false;
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent returnedIntent) {
		// Slides the base view from slideDistance pixels above back to its resting place over 500
		// ms; setFillAfter keeps it there once the animation ends.
		TranslateAnimation ta = new TranslateAnimation(0, 0, -slideDistance, 0);
		ta.setDuration(500);
		ta.setFillAfter(true);
		baseView.startAnimation(ta);
		super.onActivityResult(requestCode, resultCode, returnedIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_list);

		// 下拉框
		menuDialog = new FilterPopup(this);
		menuDialog.setCallback(new NearbyRefreshListener(this));

		menuDialog.setOnDismissListener(new NearbyDismissListener(this));

		// 顶部筛选框
		filterPopup = new SelectPopup(this, new NearbyPeopleFilterCheckedListener(
				this));

		inflater = LayoutInflater.from(context);
		rootLayout = (RelativeLayout) findViewById(R.id.layout_root);
		refreshListView = (JHDRefreshListView) findViewById(R.id.id_user_listview);
		loadingView = (LoadingView) findViewById(R.id.loading_view);
		searchHeaderView = inflater.inflate(R.layout.include_search_btn, null);
		searchButton = (Button) searchHeaderView
				.findViewById(R.id.id_search_btn);
		// The search button sits in a list header that is added before any adapter is set, which
		// older ListView versions require.
		refreshListView.addHeaderView(searchHeaderView);
		refreshListView.setOnItemClickListener(this);
		// 设置分页回调
		refreshListView.setLoadListener(this);
		// 设置下拉刷新回调
		refreshListView.setRefreshListener(this);
		// 增加加载更多
		refreshListView.enableLoadMore();
		loadingView.showBadNetworkWithRetry(new NearbyPeopleRefreshClickListener(
				this));

		searchButton.setOnClickListener(new NearbyPeopleSlideClickListener(this));

		// 首页展示所有人信息
		genderFilter = 3;
		// genderFilter is set to 3 just before this so the first result shows every user; the
		// network reply arrives asynchronously, so showLoading runs before any data is shown.
		loadUsers();
		loadingView.showLoading();

		setTitle(R.string.nearby_people);
		showHeaderButton();
		setHeaderRightText("筛选", new NearbyPeopleFilterClickListener(this));
	}
}
