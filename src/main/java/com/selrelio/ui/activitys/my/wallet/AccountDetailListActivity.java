/*
 * Lists account transactions page by page, loading more when the user scrolls to the bottom.
 * onCreate shows the loading view, adds a footer, attaches AccountDetailAdapter and requests page
 * 1 with a page size of 15 through TransactionListRequest. Each parsed response appends its
 * records to the shared transactions list, re-sorts the whole list with TransactionTimeComparator
 * and posts message 0 to AccountDetailListHandler. When scrolling stops with the footer as the
 * last visible row, onScrollStateChanged advances page and requests the next one. A failed request
 * also posts message 0 and toasts the method string.
 */
package com.selrelio.ui.activitys.my.wallet;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.base.BaseActivity;
import com.selrelio.entity.PageInfo;
import com.selrelio.entity.Result;
import com.selrelio.entity.Transaction;
import com.selrelio.solmevex.R;
import com.selrelio.seq.RequestCallback;
import com.selrelio.network.request.TransactionListRequest;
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


public class AccountDetailListActivity extends BaseActivity implements AbsListView.OnScrollListener,
        RequestCallback {

    ListView listView;

    LoadingView loadingView;

    ArrayList<Transaction> transactions = new ArrayList<Transaction>();

    View footerView;


    AccountDetailAdapter adapter;

    int page = 1;
    /**
     * The list position that triggers the next page. It starts at 15, the first page size, and is
     * reset to the adapter's count whenever a page is requested. With 15 rows loaded, the rows sit
     * at positions 0 to 14 and the footer at 15, so reaching 15 means the footer is on screen.
     */
    int loadedCount = 15;
    int pageSize = 15;

    /**
     * 列表最后一个条目位置
     */
    private int lastVisiblePosition;

    TextView noDataText;

    /**
     * Replaced on every successful response. Its total_count caps paging in onScrollStateChanged.
     */
    PageInfo pageInfo = new PageInfo();

    Handler handler = new AccountDetailListHandler(this);

    private void loadPage(int page, int pageSize) {
        TransactionListRequest request = new TransactionListRequest(this, page, pageSize);
        request.execute(request.method);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderTitle(getResources().getString(R.string.account_desc));
        setContentView(R.layout.activity_account_detail_list);
        noDataText = (TextView) findViewById(R.id.no_data_text);
        listView = (ListView) findViewById(R.id.listview);

        listView.addFooterView(footerView = getLayoutInflater().inflate(R.layout.xlistview_footer, null));
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setVisibility(View.VISIBLE);
        adapter = new AccountDetailAdapter(this);
        listView.setAdapter(adapter);

        loadPage(page, pageSize);

        listView.setOnItemClickListener(new AccountDetailItemClickListener(this));

        listView.setOnScrollListener(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Index of the last row on screen, with the footer counted as a row. For example, a first
        // visible row of 8 with 8 rows visible gives 15.
        lastVisiblePosition = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // All three conditions must hold: the last visible position equals loadedCount exactly,
        // scrolling has stopped, and that position is still below total_count. page is incremented
        // before the request, so the request asks for the following page.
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
                // The returned array holds this page's records, and pageInfo is rebuilt from the
                // same response.
                JSONArray array = pageInfo.parseJson(jsonObject);
                for (int i = 0; i < array.length(); i++) {
                    Transaction transaction = new Transaction();
                    transactions.add(transaction.parseJson(array.getJSONObject(i)));
                }
                // The whole list, earlier pages included, is re-sorted after each page, so records
                // from a new page can land above ones already shown.
                Collections.sort(transactions, new TransactionTimeComparator(this));
            }
            // Sent for every response that parses, even when the result code is not 0. Only a
            // JSONException skips it.
            handler.sendEmptyMessage(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestResultFailure(HttpException error, String method) {
        // Posts the same message as a success, so the handler also runs after failures. The toast
        // then shows the method string supplied by the request layer.
        handler.sendEmptyMessage(0);
        Toast.makeText(context, method, Toast.LENGTH_LONG).show();
    }
}
