package com.selrelio.ui.activitys.my.myhelp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.selrelio.base.BaseActivity;
import com.selrelio.config.AppConfig;
import com.selrelio.entity.AssistPeople;
import com.selrelio.entity.Help;
import com.selrelio.entity.User;
import com.selrelio.solmevex.R;
import com.selrelio.seq.SeqGenerator;
import com.selrelio.ui.maintabs.UserProfileActivity;
import com.selrelio.ui.view.JHDRefreshListView;
import com.selrelio.ui.view.LoadingView;
import com.selrelio.ui.view.OnLoadMoreListener;
import com.selrelio.ui.view.PhotoActionListener;
import com.selrelio.utils.JHDDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 申请人列表
 */
public class ApplyListActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnLoadMoreListener, PhotoActionListener {

	JHDRefreshListView listView;

	protected ApplyListAdapter adapter;

	LoadingView loadingView;

	// 数据加载中
	boolean loading;

	// 是否正在刷新
	boolean refreshing;

	// 申请列表
	ArrayList<AssistPeople> applicants = new ArrayList<AssistPeople>();

	// 当前第几页
	int page = 1;

	// 总人数
	int totalCount = Integer.MAX_VALUE;

	private int perPage = 20;

	// 请求序列号
	String seq = null;

	// 帮助类型 1求助 2帮助
	int helpType = -1;

	private Help help = null;

	/**
	 * 拼出获取用户申请列表的url
	 */
	private String buildRequestUrl(HashMap<String, String> paramsMap) {
		String server = AppConfig.serverHost;
		server = "http://" + server;

		String url = null;
		User user = JHDDataManager.getInstance().getUser();
		if (helpType == 1) {
			url = server + "/v1/seek_help/get_assist_peoplelist";
			paramsMap.put("seek_help_id", help.id + "");
			paramsMap.put("is_accept", "0");
		} else {
			url = server + "/v1/support/apply/apply_people_list";
			paramsMap.put("support_info_id", help.id + "");
		}
		StringBuffer buffer = null;
		for (Iterator<String> iterator = paramsMap.keySet().iterator(); iterator.hasNext();) {
			String key = iterator.next();
			String value = paramsMap.get(key);
			if (buffer == null) {
				buffer = new StringBuffer();
				buffer.append("?");
			} else {
				buffer.append("&");
			}
			buffer.append(key);
			buffer.append("=");
			buffer.append(value);
		}

		seq = SeqGenerator.generateSeq();
		if (seq != null) {
			buffer.append("&seq=" + seq);
		}

		if (user != null && user.access_token != null) {
			buffer.append("&access_token=");
			buffer.append(user.access_token);
		}

		url = url + buffer.toString();

		return url;
	}

	protected final boolean loadPeople(boolean refresh) {
		if (!loading) {
			loading = true;
			refreshing = refresh;

			HttpUtils httpRequester = new HttpUtils();

			if (refreshing || (totalCount == 0 || applicants == null || totalCount > applicants.size())) {
				HashMap<String, String> paramsMap = new HashMap<String, String>();
				int page;
				if (refreshing)
					page = this.page = 1;
				else
					page = this.page;
				// 填装请求参数
				paramsMap.put("page", page + "");
				paramsMap.put("per_page", perPage + "");

				if (user == null || user.userID == -1L) {
					loadingView.hide();
					showToastMessage("账号异常，请检查！");
					return false;
				}
				paramsMap.put("user_id", user.userID + "");

				String url = buildRequestUrl(paramsMap);
				httpRequester.send(HttpMethod.GET, url, new ApplyListLoadHandler(this));
			} else if (listView != null) {
				loading = false;
				listView.onRefreshComplete();
			}
		}
		return false;
	}

	@Override
	public final void onAddClick() {
		loadPeople(true);
	}

	@Override
	public final void onLongPress() {
		loadPeople(false);
	}

	@Override
	public final boolean canLongPress() {
		// 数据没加入完成
		return !(applicants == null || applicants.size() == 0 || totalCount <= applicants.size());
	}

	static void stopLoading(ApplyListActivity activity) {
		activity.loading = false;
	}

	static void stopRefreshing(ApplyListActivity activity) {
		activity.refreshing = false;
	}

	protected final void showEmptyIfNeeded() {
		if (applicants == null || applicants.size() == 0)
			if (loadingView != null)
				loadingView.showBadNetwork();
	}

	@Override
	public final void onLoadMore() {
		listView.onRefreshComplete();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 9528:
			switch (resultCode) {
			case 1:
				onRefreshList((AssistPeople) data.getSerializableExtra("com.selrelio.solmevex.EXTRA_INFO1"));
				break;
			case 2:
				onRefreshList((AssistPeople) data.getSerializableExtra("com.selrelio.solmevex.EXTRA_INFO1"));
				break;
			}
			break;
		}
	}

	/**
	 * 新增申请人
	 */
	public void onAddInfo(AssistPeople applicant) {
		if (applicant != null && applicants != null && applicants.size() > 0) {
			applicants.add(0, applicant);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_list);

		Bundle data = getIntent().getExtras();
		if (data != null) {
			help = (Help) data.getSerializable("com.selrelio.solmevex.EXTRA_INFO1");
			helpType = help.helpType;
		}

		setHeaderTitle("申请人列表");

		listView = (JHDRefreshListView) findViewById(R.id.id_user_listview);
		loadingView = (LoadingView) findViewById(R.id.loading_view);

		listView.setOnItemClickListener(this);
		listView.setLoadListener(this);
		listView.setRefreshListener(this);
		listView.enableLoadMore();
		loadingView.showBadNetworkWithRetry(new RetryClickListener(this));
		loadingView.showLoading();

		loadPeople(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			AssistPeople applicant = applicants.get(position - listView.getHeaderViewsCount());
			Intent intent = new Intent(context, HelpMyApplyActivity.class);
			intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", help);
			intent.putExtra("com.selrelio.solmevex.EXTRA_INFO2", applicant);
			startActivityForResult(intent, 9528);
		} catch (Exception e) {
		}
	}

	public void onLookUser(View v) {
		int number = (Integer) v.getTag();
		AssistPeople assist = applicants.get(number);
		User p = new User();
		if (assist != null) {
			p.userID = assist.userId;
			p.nick = assist.nick;
			p.gender = assist.gender;
			p.age = assist.age;
			if (assist.headImages != null && assist.headImages.length > 0)
				p.imageUrl = new String[] { assist.headImages[0] };
			Intent intent = new Intent(context, UserProfileActivity.class);
			intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", p);
			context.startActivity(intent);
		}
	}

	public void onRefresh(AssistPeople applicant) {
		if (applicant != null && applicants != null)
			if (applicants.size() > 0) {
			}
	}

	/**
	 * 更新申请人信息，判断列表中是否有该申请人，有的话刷新
	 */
	public void onRefreshList(AssistPeople applicant) {
		if (applicant != null && applicants != null && applicants.size() > 0) {
			boolean update = false;
			for (int i = 0; i < applicants.size(); ++i) {
				AssistPeople o = applicants.get(i);
				if (o.id == applicant.id) {
					// 刷新单个状态
					if (o.seekhelpState != applicant.seekhelpState) {
						update = true;
						o.seekhelpState = applicant.seekhelpState;
					}
					if (o.supportState != applicant.supportState) {
						update = true;
						o.supportState = applicant.supportState;
						if (o.supportState == 3)
							applicants.remove(i);
					}
					break;
				}
			}
			if (update) {
				adapter.notifyDataSetChanged();
				if (applicants.size() == 0) {
					loadingView.showMessageRes(R.string.info_empty);
				}
			}
		}
	}
}
