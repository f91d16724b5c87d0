/*
 * Hosts the main screen as five tabs, each an activity started by intent and shown with a custom
 * indicator view. On creation it reports the stored location to the server with a PUT, builds the
 * tabs, and starts gesture and version-check work on TaskExecutor. A "kick" extra, on the starting
 * intent or a new one, sends the user to LoginActivity instead. The static instance, set at the
 * end of onCreate, lets other code toggle the dot on the second tab through setTabDotVisibility.
 */
package com.selrelio.ui.maintabs;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.selrelio.config.AppConfig;
import com.selrelio.entity.LocationInfo;
import com.selrelio.entity.User;
import com.selrelio.solmevex.R;
import com.selrelio.task.TaskExecutor;
import com.selrelio.ui.activitys.circle.CircleActivity;
import com.selrelio.ui.activitys.login.LoginActivity;
import com.selrelio.ui.activitys.my.MyMainActivity;
import com.selrelio.ui.activitys.my.set.UpdateCallback;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

/**
 *  Main Tab
 *
 */
public class MainTabActivity extends TabActivity implements UpdateCallback {
	private TabHost tabHost;
	private int currentTab = -1;
	public static MainTabActivity instance;
	private ArrayList<View> tabViews = new ArrayList<View>();

	private static String buildReportUrl(HashMap<String, String> hashMap) {
		// The base already ends in "?" and every parameter gets an "&" prefix, giving for example
		// ".../report?&user_id=42". params is only created inside the loop, so the map must hold
		// at least one entry.
		String url = "http://" + AppConfig.serverHost + "/v1/location/report?";
		StringBuffer params = null;
		for (String key : hashMap.keySet()) { 
			String value = hashMap.get(key);
			if (params == null) {
				params = new StringBuffer();
			}

			params.append("&");
			params.append(key);
			params.append("=");
			params.append(value);
		}

		url += params.toString();

		return url;
	}

	User user = JHDDataManager.getInstance().getUser();
	private LocationInfo location;

	public static void setTabDotVisibility(int visibility) {
		if (instance != null) {
			// Index 1 is the second tab added, the CircleActivity tab. This does nothing until
			// onCreate has finished and set instance.
			View view = instance.tabViews.get(1);
			if (view != null) {
				View dot = view.findViewById(R.id.id_tab_dot);
				dot.setVisibility(visibility);
			}
		}
	}

	/**
	 * solmevex_tab
	 * 
	 * @param clazz
	 * @param label
	 * @param id
	 */
	private void addTab2(Class<?> clazz, String label, int id) {
		Intent intent = new Intent().setClass(this, clazz);
		intent.putExtra("show_exit", true);

		// An id of -1 adds no tab at all.
		if (id != -1) {
			LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
			View view = inflater.inflate(R.layout.tabwidget, null);
			
			// Indicator views are kept in the order they are added, so setTabDotVisibility can
			// find one by index.
			if (!this.tabViews.contains(view)) {
				this.tabViews.add(view);
			}
			
			ImageView tab_im = (ImageView) view.findViewById(R.id.icon);
			TextView tab_tv = (TextView) view.findViewById(R.id.text);
			tab_im.setImageResource(id);

			tab_tv.setText(label);
			// The label also serves as the tab tag.
			TabHost.TabSpec spec = getTabHost().newTabSpec(label)
					.setIndicator(view).setContent(intent);
			getTabHost().addTab(spec);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A kicked start skips the layout, the tabs and the location report, and goes straight to
		// login.
		if (getIntent().getBooleanExtra("kick", false)) {
			onNewIntent(getIntent());
		} else {
			setContentView(R.layout.activity_maintabs);
			// Report current Location Info
			location = JHDDataManager.getInstance().getLocation();
			if (location != null) {
				HashMap<String, String> hashMap = new HashMap<String, String>();
				RequestParams params = new RequestParams();
				// The report carries the logged-in user id, or a fixed fallback id when there is
				// no valid user. The same id is written into the shared location object before it
				// is serialized.
				if (user != null && user.userID != -1L) {
					location.uid = user.userID;
					hashMap.put("user_id", "" + user.userID);
				} else {
					location.uid = 9527L;
					hashMap.put("user_id", "9527");
				}

				byte[] data = location.buildJson().toString().getBytes();
				if (data != null) {
					HttpEntity entity = new ByteArrayEntity(data);
					params.setBodyEntity(entity);
				}

				HttpUtils httpRequester = new HttpUtils();
				String url = buildReportUrl(hashMap);

				httpRequester.send(HttpMethod.PUT, url, params, new MainTabResponseHandler(this));
			}

			tabHost = getTabHost();
			Logger.d("current tab -> " + this.currentTab);

			addTab2(FirstActivity.class, getString(R.string.tab_jhd),
					R.drawable.ic_tab_jhd);

			addTab2(CircleActivity.class, getString(R.string.tab_group),
					R.drawable.ic_tab_msg);

			addTab2(RankActivity.class, getString(R.string.tab_rank),
					R.drawable.ic_tab_rank);

			addTab2(MyMainActivity.class, getString(R.string.tab_mi),
					R.drawable.ic_tab_me);

			addTab2(DiscoverActivity.class, getString(R.string.discover),
					R.drawable.ic_tab_discover);

			// Selecting tab 1 before tab 0 makes the host create the second tab's activity once,
			// then brings the first tab back into view.
			getTabHost().setCurrentTab(1);
			getTabHost().setCurrentTab(0);

			TaskExecutor.getInstance().execute(new MainTabGestureRunnable(this));

			TaskExecutor.getInstance().execute(new MainTabVersionCheckRunnable(this));

			// Set last, so setTabDotVisibility ignores calls made before the tabs exist.
			MainTabActivity.instance = this;
		}
	}

	/**
	 * Update callbacks are accepted but ignored.
	 */
	@Override
	public final void onError(String errorMsg) {

	}

	@Override
	public final void onProgress(int progress) {

	}

	@Override
	public final void onDownloadStart() {

	}

	@Override
	public final void onDownloadFinish() {

	}

	@Override
	public final void onNoUpdate() {}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only intents carrying the "kick" extra act here: they open LoginActivity and close the
		// tab screen.
		if (intent.getBooleanExtra("kick", false)) {
			Intent i = new Intent(this, LoginActivity.class);
			startActivity(i);
			finish();
		}
	}

}
