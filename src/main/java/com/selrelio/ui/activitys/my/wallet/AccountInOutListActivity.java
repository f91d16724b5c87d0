/*
 * Lists account income and outgoing records page by page, with scroll-triggered loading. onCreate
 * adds a footer, attaches InOutListAdapter, shows the loading view and requests page 1 of size 15
 * through TransactionListRequest2. Each parsed response maps its records with Gson into
 * AccountInorout objects, appends them to inOutList, re-sorts with TradeTimeComparator and posts
 * message 0 to InOutListHandler. onScrollStateChanged requests the next page once scrolling stops
 * on the footer. Failures post the same message and toast the method string.
 */
package com.selrelio.ui.activitys.my.wallet;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.base.BaseActivity;
import com.selrelio.entity.AccountInorout;
import com.selrelio.entity.PageInfo;
import com.selrelio.entity.Result;
import com.selrelio.solmevex.R;
import com.selrelio.seq.RequestCallback;
import com.selrelio.network.request.TransactionListRequest2;
import com.selrelio.ui.view.LoadingView;
import com.selrelio.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户明细
 */


public class AccountInOutListActivity extends BaseActivity implements AbsListView.OnScrollListener,
        RequestCallback {

    ListView listView;

    LoadingView loadingView;

    ArrayList<AccountInorout> inOutList = new ArrayList<AccountInorout>();

    View footerView;


    InOutListAdapter adapter;

    int page = 1;
    /**
     * The position the last visible row must equal before the next page loads. It starts at 15 and
     * is then set to the adapter's count on each request. Fifteen rows occupy positions 0 to 14,
     * so 15 is the footer.
     */
    int loadedCount = 15;
    int pageSize = 15;

    /**
     * 列表最后一个条目位置
     */
    private int lastVisiblePosition;

    TextView noDataText;

    /**
     * Set only by a successful response with result code 0. Until then it holds no value, and the
     * scroll check reads its total_count.
     */
    PageInfo pageInfo;

    Handler handler = new InOutListHandler(this);

    private void loadPage(int page, int pageSize) {
        TransactionListRequest2 request = new TransactionListRequest2(this, page, pageSize, this);
        request.execute(request.method);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderTitle(getResources().getString(R.string.account_inorout_desc));
        setContentView(R.layout.activity_account_detail_list);
        noDataText = (TextView) findViewById(R.id.no_data_text);
        listView = (ListView) findViewById(R.id.listview);

        // The footer takes the position just after the last row, and loadedCount is compared
        // against that position.
        listView.addFooterView(footerView = getLayoutInflater().inflate(R.layout.xlistview_footer, null));
        adapter = new InOutListAdapter(this);
        listView.setAdapter(adapter);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setVisibility(View.VISIBLE);
        loadPage(page, pageSize);

        listView.setOnItemClickListener(new InOutItemClickListener(this));

        listView.setOnScrollListener(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Last visible index with the footer counted as a row. For example, a first row of 10 with
        // 6 visible gives 15.
        lastVisiblePosition = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads more only when the footer position matches exactly, scrolling is idle and fewer
        // rows than total_count have been passed. page is advanced before the request is sent.
        if (lastVisiblePosition == loadedCount && scrollState == SCROLL_STATE_IDLE && lastVisiblePosition < pageInfo.total_count) {
            Logger.i("拉到最底部");
            footerView.setVisibility(View.VISIBLE);
            page++;
            loadedCount = adapter.getCount();
            loadPage(page, pageSize);
        }
    }

    @Override
    public void requestStart() {

    }

    @Override
    public void requestLoading(long count, long current, boolean complete) {

    }

    @Override
    public void requestResultSuccess(ResponseInfo<String> response) {
        try {
            JSONObject jsonObject = null;
            jsonObject = new JSONObject(response.result);
            Result result = new Result();
            result.parseJson(jsonObject);
            if (result.resultCode == 0) {
                pageInfo = new PageInfo();
                JSONArray array = pageInfo.parseJson(jsonObject);

                // Each array element is turned back into a JSON string, and Gson maps it onto
                // AccountInorout by field name.
                Gson gson = new Gson();

                for (int i = 0; i < array.length(); i++) {
                    AccountInorout record = gson.fromJson(array.getJSONObject(i).toString(), AccountInorout.class);
                    inOutList.add(record);
                }
                // The whole list is re-sorted after every page, so new records can appear between
                // older ones.
                Collections.sort(inOutList, new TradeTimeComparator(this));
            }
            // Posted for every response that parses, including a non-zero result code. Only a
            // JSONException skips it.
            handler.sendEmptyMessage(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestResultFailure(HttpException error, String method) {
        // Failure also notifies the handler, then toasts the method string from the request layer.
        handler.sendEmptyMessage(0);
        Toast.makeText(context, method, Toast.LENGTH_LONG).show();
    }
}
