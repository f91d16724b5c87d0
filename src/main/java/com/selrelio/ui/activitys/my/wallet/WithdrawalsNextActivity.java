/*
 * Second step of a withdrawal: shows the amount from the static transactionDetail, asks the server
 * for the fee (poundage), and collects a password through a grid input whose listener receives
 * this activity. Both server replies arrive through the one RequestCallback implementation, and
 * the reply's seq decides whether it is the fee reply or a withdrawal reply. The outcome goes back
 * to the caller with result code 12121 and a boolean "result" extra.
 */
package com.selrelio.ui.activitys.my.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.selrelio.base.BaseActivity;
import com.selrelio.entity.Result;
import com.selrelio.entity.TransactionDetail;
import com.selrelio.solmevex.R;
import com.selrelio.seq.RequestCallback;
import com.selrelio.network.request.PoundageRequest;
import com.selrelio.network.request.WithdrawRequest;
import com.selrelio.ui.view.passwordview.GridPasswordView;
import com.selrelio.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现的下一步界面
 *
 */
public class WithdrawalsNextActivity extends BaseActivity implements RequestCallback {
    /**
     * 交易记录详情数据
     */
    public static TransactionDetail transactionDetail;

    GridPasswordView passwordInput;
    TextView poundageText, moneyText;
    PoundageRequest poundageRequest;
    WithdrawRequest withdrawRequest;

    /**
     * The back action reports "result" false under code 12121, set before delegating to the base
     * handler.
     */
    @Override
    public void onClickLeft(View v) {
        Intent intent = new Intent(this, WithdrawalsActivity.class);
        intent.putExtra("result", false);
        setResult(12121, intent);
        super.onClickLeft(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_withdrawals_next);
        setHeaderTitle(getResources().getString(R.string.get_money));

        poundageText = (TextView) findViewById(R.id.poundage_text);
        moneyText = (TextView) findViewById(R.id.money_text);
        passwordInput = (GridPasswordView) findViewById(R.id.password_prompt_edit);
        passwordInput.setPasswordListener(new WithdrawalPasswordListener(this));
        passwordInput.focusInput();

        // With no detail set, the amount stays blank and no fee request is sent.
        if (null != transactionDetail) {
            moneyText.setText(transactionDetail.amount + "");
            poundageRequest = new PoundageRequest(this, transactionDetail.amount);
            poundageRequest.execute(poundageRequest.method);
        }

    }

    @Override
    public void requestStart() {
    }

    @Override
    public void requestResultSuccess(ResponseInfo<String> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.result);
            Result result = new Result();
            result.parseJson(jsonObject);
            // The fee reply is recognised by matching the sequence the fee request was created
            // with; any other reply falls through to the withdrawal checks.
            if (null != poundageRequest && poundageRequest.sequence.equals(result.seq)) {
                if (result.resultCode == 0) {
                    // A missing "poundage" key throws JSONException, which the catch below turns
                    // into a toast.
                    double poundage = jsonObject.getDouble("poundage");
                    poundageText.setText(String.valueOf(poundage));
                } else {
                    ToastUtils.showToast(context, result.desc, true);
                }
            } else if (result.resultCode == 60010 && null != withdrawRequest) {
                Toast.makeText(context, result.desc, Toast.LENGTH_LONG).show();
                Intent intent = new Intent(this, WithdrawalsActivity.class);
                intent.putExtra("result", true);
                setResult(12121, intent);
                finish();
            } else {
                ToastUtils.showToast(context, result.desc, true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showToast(context, "JSONException" + e.getMessage(), true);
        }
    }

    @Override
    public void requestResultFailure(HttpException error, String message) {
        // Network failures only show a toast and leave the screen open for another try.
        ToastUtils.showToast(context, "requestResultFailure=" + message, true);

    }

    @Override
    public void requestLoading(long count, long current, boolean mayMd5Pwd) {
    }

}
