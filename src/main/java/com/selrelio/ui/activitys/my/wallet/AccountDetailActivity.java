/*
 * Shows the detail of a single transaction. onCreate binds the text views and sends a
 * TransactionDetailRequest for the id taken from the intent, with this activity as its callback. A
 * successful response carrying result code 0 is parsed into the transaction field, and message 0
 * is then posted to AccountDetailHandler, which gets this activity and so can read that field.
 * Start, progress and failure callbacks are left empty, so a failed request changes nothing on
 * screen.
 */
package com.selrelio.ui.activitys.my.wallet;

import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.base.BaseActivity;
import com.selrelio.entity.Result;
import com.selrelio.entity.Transaction;
import com.selrelio.solmevex.R;
import com.selrelio.seq.RequestCallback;
import com.selrelio.network.request.TransactionDetailRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户明细
 */
public class AccountDetailActivity extends BaseActivity implements RequestCallback {

    TextView tradeTypeText;

    TextView tradeTimeText;

    TextView tradeStatusText;

    TextView bankCardText;

    TextView tradeBalanceText;

    Transaction transaction;

    RelativeLayout refundTypeLayout;

    /**
     * Created together with the activity and given it, so the response callback can hand over to
     * it with a plain empty message.
     */
    Handler handler = new AccountDetailHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderTitle(getResources().getString(R.string.account_desc));
        setContentView(R.layout.activity_account_detail);
        tradeTypeText = (TextView) findViewById(R.id.trade_type_text);
        tradeTimeText = (TextView) findViewById(R.id.trade_time_text);
        tradeStatusText = (TextView) findViewById(R.id.trade_status_text);
        bankCardText = (TextView) findViewById(R.id.bank_card_text);
        tradeBalanceText = (TextView) findViewById(R.id.trade_balance_number_text);
        refundTypeLayout = (RelativeLayout) findViewById(R.id.refund_type_layout);

        // A missing "id" extra defaults to 0, and that 0 is still sent in the request.
        long transactionId = getIntent().getLongExtra("id", 0);
        TransactionDetailRequest request = new TransactionDetailRequest(this, transactionId);
        request.execute(request.method);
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
            // Only result code 0 fills transaction and posts the message. Any other code, or a
            // JSONException while parsing, leaves the screen as it was and sends no message.
            if (result.resultCode == 0) {
                transaction = new Transaction();
                transaction.parseJson(jsonObject.getJSONObject("transaction"));
                handler.sendEmptyMessage(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void requestResultFailure(HttpException error, String method) {

    }
}
