/*
 * Edits a User's company name, industry, position, annual income and secret flag, and returns the
 * same User under result code 4001. onCreate takes the serialized User from the intent and fills
 * the fields. Tapping the industry, position or income row starts AdvancedAuthSelectActivity with
 * a type code and a request code. onActivityResult writes the picked value into both the label and
 * editedUser. onClickLeft copies the company text and the checkbox state into editedUser before
 * returning it.
 */
package com.selrelio.ui.maintabs.useredit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.selrelio.base.BaseActivity;
import com.selrelio.entity.User;
import com.selrelio.solmevex.R;
import com.selrelio.ui.activitys.auth.AdvancedAuthSelectActivity;
import com.selrelio.ui.view.LengthLimitWatcher;

public class EditIndustryActivity extends BaseActivity implements View.OnClickListener {
    private TextView industryText;
    private EditText companyText;
    private TextView positionText;
    private TextView incomeText;
    private CheckBox secretCheckBox;// 即选择是否加密
    private String[] industryNames;// 行业列表
    private String[] postNames;// 职位列表
    private String[] incomeNames;// 收入列表

    private View industryLayout;
    private View incomeLayout;
    private View positionLayout;

    /**
     * Holds the edits as they are made: picks from the selection screen go into it at once, while
     * the company and the secret flag go in only on leaving.
     */
    private User editedUser;// 通过user参数全局

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without data are ignored, including the super call, and resultCode is not
        // checked.
        if (null != data) {
            super.onActivityResult(requestCode, resultCode, data);

            switch (requestCode) {
                case 4007:// 选中行业
                    // The picker returns an index that counts from zero, while User stores codes
                    // that count from one, so index 0 shows industryNames[0] and stores
                    // industry_type 1.
                    int index = data.getIntExtra("select", 0);
                    industryText.setText(industryNames[index]);
                    editedUser.industry_type = index + 1;
                    break;
                case 4008:// 选中职位title
                    String content = data.getStringExtra("content");
                    positionText.setText(content);
                    editedUser.position = content;
                    break;
                case 4009://选中收入
                    int incomeIndex = data.getIntExtra("select", 0);
                    incomeText.setText(incomeNames[incomeIndex]);
                    // Same conversion as for industry: income index 2 shows incomeNames[2] and
                    // stores annualIncomeType 3.
                    editedUser.annualIncomeType = incomeIndex + 1;
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.id_layout_industry:// 所选行业
                intent.putExtra("type", 11);
                // A code of 0 or below means nothing has been chosen, so the picker starts at
                // index 0; otherwise industry_type 4 opens it at index 3.
                if (editedUser.industry_type > 0) {
                    intent.putExtra("select", editedUser.industry_type - 1);
                } else {
                    intent.putExtra("select", 0);
                }
                intent.setClass(context, AdvancedAuthSelectActivity.class);
                startActivityForResult(intent, 4007);
                break;
            case R.id.id_layout_position:// 所选职位
                // Position is sent and returned as free text under "content" rather than as an
                // index.
                intent.putExtra("type", 22);
                intent.putExtra("content", editedUser.position);
                intent.setClass(context, AdvancedAuthSelectActivity.class);
                startActivityForResult(intent, 4008);
                break;
            case R.id.id_layout_income:// 所选收入
                intent.putExtra("type", 33);
                // Same one-based to zero-based conversion as for industry, with the same start at
                // index 0 when nothing has been chosen.
                if (editedUser.annualIncomeType > 0) {
                    intent.putExtra("select", editedUser.annualIncomeType - 1);
                } else {
                    intent.putExtra("select", 0);
                }
                intent.setClass(context, AdvancedAuthSelectActivity.class);
                startActivityForResult(intent, 4009);
                break;
        }
    }

    @Override
    public void onClickLeft(View v) {
        Intent data = new Intent();
        String content = companyText.getText().toString();
        if (null != content) {
            editedUser.company = content;
        }
        // Stored as 1 when checked and 2 when not, which matches the == 1 test onCreate uses to
        // restore the checkbox.
        editedUser.is_secret = secretCheckBox.isChecked() ? 1 : 2;
        data.putExtra("com.selrelio.solmevex.EXTRA_INFO1", editedUser);
        setResult(4001, data);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_company);

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            editedUser = (User) bundle.getSerializable("com.selrelio.solmevex.EXTRA_INFO1");
        }

        industryNames = getResources().getStringArray(R.array.industry_array);
        postNames = getResources().getStringArray(R.array.post_array);
        incomeNames = getResources().getStringArray(R.array.annual_income);

        industryLayout = findViewById(R.id.id_layout_industry);// 所属行业
        industryLayout.setOnClickListener(this);
        incomeLayout = findViewById(R.id.id_layout_income);// 年收入
        incomeLayout.setOnClickListener(this);
        positionLayout = findViewById(R.id.id_layout_position);// 职位
        positionLayout.setOnClickListener(this);
        companyText = (EditText) findViewById(R.id.id_et_company);
        // Company input is limited by a LengthLimitWatcher set to 40.
        companyText.addTextChangedListener(new LengthLimitWatcher(40, companyText));
        industryText = (TextView) findViewById(R.id.id_tv_industry);
        positionText = (TextView) findViewById(R.id.id_tv_position);
        incomeText = (TextView) findViewById(R.id.id_tv_income);

        secretCheckBox = (CheckBox) findViewById(R.id.id_cb_secret);// 是否加密的按钮

        if (null != editedUser) {
            if (null != editedUser.company) {
                companyText.setText(editedUser.company);
            }
            // Stored codes count from one, so industry_type 3 reads industryNames[2]; 0 or below
            // leaves the label as the layout sets it.
            if (editedUser.industry_type > 0) {
                industryText.setText(industryNames[editedUser.industry_type - 1]);
            }
            if (null != editedUser.position) {
                positionText.setText(editedUser.position);
            }
            if (editedUser.annualIncomeType > 0) {
                incomeText.setText(incomeNames[editedUser.annualIncomeType - 1]);
            }
        }

        secretCheckBox.setChecked(editedUser.is_secret == 1);

        setHeaderTitle("所属行业");

    }

}
