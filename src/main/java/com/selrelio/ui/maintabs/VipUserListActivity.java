/*
 * Lists users page by page from the server's advanced_list endpoint, with a search-button header
 * and a filter popup opened from the left header button. loadUsers checks whether more data is
 * expected, then builds a GET URL with paging, user_id, a sequence value and the access token. It
 * sends that request asynchronously through xUtils HttpUtils, and VipUserListCallback handles the
 * reply. users, page and totalCount hold the shared paging state. totalCount starts at
 * Integer.MAX_VALUE, so the first request is never skipped.
 */
package com.selrelio.ui.maintabs;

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
import com.selrelio.adapter.UserAdapter;
import com.selrelio.base.BaseActivity;
import com.selrelio.config.AppConfig;
import com.selrelio.dialog2.FilterPopup;
import com.selrelio.entity.User;
import com.selrelio.solmevex.R;
import com.selrelio.seq.SeqGenerator;
import com.selrelio.ui.view.JHDRefreshListView;
import com.selrelio.ui.view.LoadingView;
import com.selrelio.ui.view.OnLoadMoreListener;
import com.selrelio.ui.view.PhotoActionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class VipUserListActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnLoadMoreListener,
        PhotoActionListener {

    JHDRefreshListView listView;
    public UserAdapter adapter;
    FilterPopup filterPopup;
    /**
     * Tracks whether the filter popup is open, so onClickLeft can toggle it.
     */
    boolean filterOpen = false;
    ArrayList<User> users = new ArrayList<User>();
    int page = 1;
    int totalCount = Integer.MAX_VALUE;
    // 分页取数据的conut size
    private int pageSize = 5;
    Button searchButton;
    /**
     * Start offset, upward, of the slide-in played in onActivityResult.
     */
    float slideDistance;
    int scrollOffset;
    LoadingView loadingView;
    private LayoutInflater inflater;
    private View headerView;
    private RelativeLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
        filterPopup = new FilterPopup(this);
        filterPopup.setCallback(new VipRefreshListener(this));
        filterPopup.setOnDismissListener(new VipUserListDismissListener(this));
        inflater = LayoutInflater.from(context);
        rootLayout = (RelativeLayout) findViewById(R.id.layout_root);
        listView = (JHDRefreshListView) findViewById(R.id.id_user_listview);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        headerView = inflater.inflate(R.layout.include_search_btn, null);
        searchButton = (Button) headerView.findViewById(R.id.id_search_btn);
        listView.addHeaderView(headerView);
        listView.setOnItemClickListener(this);
        listView.setLoadListener(this);
        listView.setRefreshListener(this);
        listView.enableLoadMore();
        // The retry view is set up before the first load, with VipRefreshClickListener handling a
        // retry tap.
        loadingView.showBadNetworkWithRetry(new VipRefreshClickListener(this));
        searchButton.setOnClickListener(new VipSearchAnimationClickListener(this));
        loadUsers();
        setTitle(R.string.tab_rank);
        hideHeaderButton();
        showHeaderButton();
        setHeaderLeftText("定位城市", new VipFilterClickListener(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    // 构建参数串
    private String buildUrl(HashMap<String, String> params) {
        // Parameters join as key=value pairs separated by &, in HashMap iteration order, which is
        // unspecified. Example: page 1, per_page 5 and user_id 42 can give
        // advanced_list?page=1&per_page=5&user_id=42, followed by seq and access_token when
        // present. params must be non-empty, since buf is created only for the first key.
        String url = "http://" + AppConfig.serverHost + "/v1/user/advanced_list?";
        Set<String> keys = params.keySet();
        String val = null;
        StringBuffer buf = null;
        for (String key : keys) {
            val = params.get(key);
            if (buf == null) {
                buf = new StringBuffer();
            } else {
                buf.append("&");
            }
            buf.append(key).append("=").append(val);
        }
        // Each URL gets a fresh sequence value, which is also kept in the sequence field.
        sequence = SeqGenerator.generateSeq();
        if (sequence != null) {
            buf.append("&seq=" + sequence);
        }
        if (user != null && user.access_token != null) {
            buf.append("&access_token=");
            buf.append(user.access_token);
        }
        return url + buf.toString();
    }

    String sequence = null;

    /**
     * While totalCount is still Integer.MAX_VALUE, before any reply has changed it, this returns
     * true.
     */
    @Override
    public final boolean canLongPress() {
        // 是否还有更多用户数据
        return totalCount > users.size();
    }

    @Override
    public final void onLongPress() {
        // 加载更多的数据
        loadUsers();
    }

    @Override
    public final void onAddClick() {
        executeTask(new VipUserLoadTask(this));
    }

    // 加载用户数据
    protected final void loadUsers() {
        HttpUtils request = new HttpUtils();
        // 数据全部加载完，不再请求数据
        if (totalCount <= users.size() && totalCount != 0) {
            if (listView != null) {
                listView.onRefreshComplete();
            }
            return;
        }
        // 分页参数
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", "" + page);
        params.put("per_page", "" + pageSize);
        // 当前登陆用户的ID
        if (user != null && user.userID != -1) {
            params.put("user_id", "" + user.userID);
            String url = buildUrl(params);
            request.send(HttpMethod.GET, url, new VipUserListCallback(this));
        } else {
            loadingView.hide();
            showToastMessage("账号异常，请检查！");
        }
    }

    /**
     * A page failed to load or the server refused it.
     */
    final void onLoadFailed() {
        showToast(R.string.net_error);
    }

    @Override
    public final void onLoadMore() {
        cancelTasks();
        listView.onRefreshComplete();
    }

    @Override
    public void onClickLeft(View view) {
        // Opens the popup at the top of layout_root, or dismisses it, flipping filterOpen to
        // match.
        if (!filterOpen) {
            filterPopup.showAtTop(findViewById(R.id.layout_root));
            filterOpen = true;
        } else {
            filterPopup.dismiss();
            filterOpen = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Slides baseView down from -slideDistance to its resting place over 500 ms; fillAfter
        // keeps it at the end position.
        TranslateAnimation animation = new TranslateAnimation(0, 0, -slideDistance, 0);
        animation.setDuration(500);
        animation.setFillAfter(true);
        baseView.startAnimation(animation);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
