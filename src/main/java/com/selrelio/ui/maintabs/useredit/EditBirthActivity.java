/*
 * Lets the user pick a birth date, shows the age and zodiac sign worked out from it, and returns
 * the date as epoch milliseconds. onCreate reads the incoming millis, builds one shared
 * DatePickDialog and fills the three text fields. Tapping any of the fields opens that dialog,
 * whose onSetDate and onSetAstro callbacks rewrite them. onClickLeft parses the shown date text
 * back into millis, so the caller gets what the text field holds, not the value onCreate read.
 */
package com.selrelio.ui.maintabs.useredit;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.selrelio.base.BaseActivity;
import com.selrelio.dialog2.DatePickDialog;
import com.selrelio.dialog2.OnDateSetListener;
import com.selrelio.solmevex.R;
import com.selrelio.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class EditBirthActivity extends BaseActivity implements View.OnClickListener, OnDateSetListener {
    private DatePickDialog datePopup;// 日期，星座弹出

    private TextView birthText;
    private TextView ageText;
    private TextView constellationText;

    /**
     * -1 means no birth date is known; onCreate fills the fields only when the value differs from
     * it.
     */
    private long birthMillis = -1;// 出生时间的毫秒，也是全局变量

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.id_et_birth:
            case R.id.id_et_age:
            case R.id.id_tv_constellation:
                // All three fields open the same popup, placed at the bottom centre and looked up
                // again through the tapped view's id.
                datePopup.showAtLocation((View) findViewById(v.getId()), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    @Override
    public void onClickLeft(View v) {
        // Parsed with the same Utils.DATE_FORMAT that onCreate uses to format the date, then sent
        // back under result code 4001.
        birthMillis = Utils.convert2long(birthText.getText().toString(), Utils.DATE_FORMAT);
        Intent data = new Intent();
        data.putExtra("com.selrelio.solmevex.EXTRA_INFO1", birthMillis);
        setResult(4001, data);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_birth);

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            birthMillis = bundle.getLong("com.selrelio.solmevex.EXTRA_INFO1");
        }
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // The dialog is built before the fields are filled and gets the incoming millis plus the
        // current year minus 10 and minus 100.
        datePopup = new DatePickDialog(this, birthMillis, year - 10, year - 100);
        datePopup.setOnDateSetListener(this);

        birthText = (TextView) findViewById(R.id.id_et_birth);
        ageText = (TextView) findViewById(R.id.id_et_age);
        constellationText = (TextView) findViewById(R.id.id_tv_constellation);

        if (birthMillis != -1) {
            SimpleDateFormat sdf = new SimpleDateFormat(Utils.DATE_FORMAT);
            birthText.setText(sdf.format(birthMillis));
            Date date = new Date(birthMillis);
            // Date.getMonth() counts from zero, hence the +1: a day in March gives getMonth() 2,
            // so getAstro receives month 3 and the day of month from getDate().
            constellationText.setText(Utils.getAstro(date.getMonth() + 1, date.getDate()));
            ageText.setText(Utils.calculateDatePoor(sdf.format(birthMillis)));
        }

        ageText.setOnClickListener(this);
        birthText.setOnClickListener(this);
        constellationText.setOnClickListener(this);

        setHeaderTitle("出生年月");
    }

    @Override
    public void onSetAstro(String astro) {
        constellationText.setText(astro);
    }

    @Override
    public void onSetDate(String date) {
        birthText.setText(date);
        // Age is worked out again from the date string each time the dialog sets a date; the sign
        // arrives separately through onSetAstro.
        ageText.setText(Utils.calculateDatePoor(date));
    }

}
