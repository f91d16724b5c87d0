/*
 * Screen for sending a gift of money to one receiver or to a group. AmountTextWatcher,
 * CountTextWatcher and DecimalInputFilter validate input as it is typed, sharing the view fields
 * below. A tap on submit rechecks the limits and posts the request; GiftMoneyCallback then opens
 * the payment screen. When a result with request code 9 comes back OK, this screen passes its
 * extras to its own caller and closes.
 */
package com.selrelio.ui.activitys.help;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.selrelio.base.BaseActivity;
import com.selrelio.config.AppConfig;
import com.selrelio.solmevex.R;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.SeqGenerator;
import com.selrelio.utils.DialogUtil;
import com.selrelio.utils.HttpUtil;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.JHDToast;

import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Opens the screen for a result with request code 8. Type 2 selects group mode, and extras
     * carries the receiver id; onCreate reads both back.
     */
    public static void start(Activity context, int type, String extras) {
        Intent intent = new Intent(context, HelpActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("extras", extras);
        context.startActivityForResult(intent, 8);
    }

    /**
     * These fields are package-private so the watcher, filter and callback classes in this package
     * can read and update them.
     */
    EditText helpDescEdit;
    EditText amountEdit;
    EditText countEdit;
    Button submitButton;
    TextView moneyView;
    TextView limitText;

    /**
     * 2 means group mode, where a count field multiplies the amount; any other value, including
     * the default 1, means a single receiver.
     */
    int helpType;

    String receiverId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                // Only request code 9 with RESULT_OK is handled. data is used without a null
                // check, so such a result must carry an Intent.
                case 9:
                    Intent intent = new Intent();
                    intent.putExtra("extras", data.getStringExtra("extras"));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.immediately_help:
                // Applies the same rules as the text watchers: an amount is present and within 10
                // to 10000, and in group mode a count is present.
                if (!TextUtils.isEmpty(amountEdit.getText()) && !(Double.parseDouble(amountEdit.getText().toString())>10000) && !(Double.parseDouble(amountEdit.getText().toString())<10) && !(helpType == 2 && TextUtils.isEmpty(countEdit.getText()))) {
                    int i = 0;
                    RequestParams params = new RequestParams();
                    JSONObject object = new JSONObject();
                    try {

                        object.put("type", helpType);
                        object.put("recv_user_id", receiverId);
                        object.put("category", 1);
                        object.put("message", TextUtils.isEmpty(helpDescEdit.getText()) ? getResources().getString(R.string.gongxi_facai_the_most_favorable_auspices) : helpDescEdit.getText().toString());
                        // The amount is sent as text formatted through red_money, not as a JSON
                        // number.
                        object.put("money", String.format(getResources().getString(R.string.red_money), Double.parseDouble(amountEdit.getText().toString())));

                        // Single-receiver requests always send member_sum 1; group requests send
                        // the count field's text as a string.
                        switch (helpType) {
                            case 1://私聊
                                object.put("member_sum", 1);
                                break;
                            default://群聊
                                object.put("member_sum", countEdit.getText().toString());
                                break;
                        }

                        // If building the body throws, the exception is printed and the request
                        // below is still sent.
                        params.setBodyEntity(new StringEntity(object.toString(), "UTF-8"));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (UnsupportedCharsetException e) {
                        e.printStackTrace();
                    }

                    StringBuilder builder = new StringBuilder();
                    // The sequence number, user id and access token travel as query parameters on
                    // an http URL to port 80 of AppConfig.serverHost.
                    builder.append("http://").append(AppConfig.serverHost).append(":80").append("/v1/gift_money/create_gift_money")
                            .append("?seq=").append(SeqGenerator.generateSeq()).append("&user_id=").append(JHDDataManager.getInstance().getUser().userID)
                            .append("&access_token=").append(JHDDataManager.getInstance().getUser().access_token);
                    HttpUtil.NetType type = HttpUtil.getAPNType(this);
                    // i becomes 1 only when no network is available; then a toast is shown and
                    // neither the dialog nor the request is started.
                    i = HttpUtil.NetType.noneNet == type ? 1 : 0;
                    if (i != 0) {
                        JHDToast.showToast(HelpActivity.this, R.string.network_error, false, JHDToast.ToastStatus.OK);
                    } else {
                        // GiftMoneyCallback closes this dialog on both success and failure.
                        DialogUtil.creatDialog(this);
                        HttpUtil.getInstance().httpRequest(HttpMethod.post, builder.toString(), params, new GiftMoneyCallback(this));
                    }

                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        setTitle(R.string.immediately_help);
        hideHeaderBackButton();
        submitButton = (Button) findViewById(R.id.immediately_help);
        submitButton.setOnClickListener(this);

        limitText = (TextView) findViewById(R.id.red_limit);

        helpDescEdit = (EditText) findViewById(R.id.help_desc);
        amountEdit = (EditText) findViewById(R.id.amount);
        countEdit = (EditText) findViewById(R.id.count);
        moneyView = (TextView) findViewById(R.id.money);
        // Shows a zero total before anything has been typed.
        moneyView.setText(String.format(getResources().getString(R.string.help_money), 0.0d));

        amountEdit.addTextChangedListener(new AmountTextWatcher(this));
        // LengthFilter(8) caps the amount at 8 characters, and amountFilter then limits it to two
        // decimals.
        amountEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8), amountFilter});
        countEdit.addTextChangedListener(new CountTextWatcher(this));

        helpType = getIntent().getIntExtra("type", 1);
        receiverId = getIntent().getStringExtra("extras");
        // Group mode shows the group section, starts loading the member count and puts focus on
        // the count field. Otherwise the section is hidden and focus goes to the amount.
        switch (helpType) {
            case 2:
                findViewById(R.id.group).setVisibility(View.VISIBLE);
                getSupportLoaderManager().initLoader(1, null, new GroupCountLoaderCallback(this));
                countEdit.requestFocus();
                break;
            default:
                findViewById(R.id.group).setVisibility(View.GONE);
                amountEdit.requestFocus();
                break;
        }
    }

    /**
     * As a field initializer it runs during construction, before onCreate, so it already exists
     * when the filters are set.
     */
    InputFilter amountFilter = new DecimalInputFilter(this);


}
