/*
 * Lets the user pick one of their bank cards and hands its number back to the caller. onCreate
 * sends BankCardListRequest with this activity as the callback. A successful response with result
 * code 0 copies each card's card_no into cardNumbers, and message 0 then goes to BankCardHandler.
 * The item click and finish button listeners are separate classes that receive this activity.
 * Leaving through onClickLeft sets result 142 with the number at selectedIndex.
 */
package com.selrelio.ui.activitys.my.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.base.BaseActivity;
import com.selrelio.entity.BankCard;
import com.selrelio.entity.Result;
import com.selrelio.solmevex.R;
import com.selrelio.seq.RequestCallback;
import com.selrelio.network.request.BankCardListRequest;
import com.selrelio.ui.activitys.auth.AdvancedAuthSelectAdapter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardSelectActivity extends BaseActivity implements RequestCallback {

    ListView listView;

    BankCardListRequest bankCardRequest;

    TextView noBankCardText;

    Button finishButton;

    /**
     * Index into cardNumbers. It starts at 0, so the first card is returned unless another one is
     * chosen.
     */
    int selectedIndex = 0;

    String[] cardNumbers;

    // 返回时把所选银行卡号带回提现页
    @Override
    public void onClickLeft(View v) {
        Intent intent = new Intent(BankCardSelectActivity.this, WithdrawalsActivity.class);
        // With no cards loaded, the result intent has no "select" extra, so the caller has to
        // handle it being absent.
        if (cardNumbers != null && cardNumbers.length > 0) {
            intent.putExtra("select", cardNumbers[selectedIndex]);
        }
        // The result is set before handing over to the base class's onClickLeft, so it is in place
        // when the screen closes.
        setResult(142, intent);
        super.onClickLeft(v);
    }

    AdvancedAuthSelectAdapter adapter;

    Handler handler = new BankCardHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_select);
        setHeaderTitle(getResources().getString(R.string.select_bank_card));

        bankCardRequest = new BankCardListRequest(this);
        // The list request is sent before the views are looked up.
        bankCardRequest.execute(bankCardRequest.method);

        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new BankCardItemClickListener(this));

        noBankCardText = (TextView) findViewById(R.id.no_bank_card_text);
        finishButton = (Button) findViewById(R.id.finish_btn);
        finishButton.setOnClickListener(new BankCardBackClickListener(this));
    }

    @Override
    public void requestStart() {

    }

    @Override
    public void requestLoading(long count, long current, boolean complete) {

    }

    @Override
    public void requestResultSuccess(ResponseInfo<String> response) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response.result);
            Result result = new Result();
            result.parseJson(jsonObject);
            if (result.resultCode == 0) {
                ArrayList<BankCard> list = BankCard.parseJsons(jsonObject);
                // An empty card list leaves cardNumbers as it was, which is null on the first
                // load.
                if (list.size() > 0) {
                    cardNumbers = new String[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        cardNumbers[i] = list.get(i).card_no;
                    }
                }
            }
            // Posted for every response that parses, including one whose result code is not 0.
            // Only a JSONException skips it.
            handler.sendEmptyMessage(0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestResultFailure(HttpException error, String method) {

    }
}
