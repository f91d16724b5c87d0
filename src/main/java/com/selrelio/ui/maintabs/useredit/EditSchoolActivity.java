/*
 * Edits a User's school, specialty, education level and in-school status, and returns the same
 * User under result code 4001. onCreate fills the fields from the serialized User. Tapping the
 * education row starts AdvancedAuthSelectActivity with type 44 and request 4006, and
 * onActivityResult stores the chosen level, counting from one, and shows its name. onClickLeft
 * checks school and specialty with Utils.isNumChineseChar and returns only when both pass;
 * otherwise it shows a toast and the screen stays open.
 */
package com.selrelio.ui.maintabs.useredit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selrelio.base.BaseActivity;
import com.selrelio.entity.User;
import com.selrelio.solmevex.R;
import com.selrelio.ui.activitys.auth.AdvancedAuthSelectActivity;
import com.selrelio.ui.view.LengthLimitWatcher;
import com.selrelio.utils.Utils;

public class EditSchoolActivity extends BaseActivity implements View.OnClickListener {

    private EditText schoolText;
    private TextView educationalText;
    private EditText specialtyText;
    private RadioGroup schoolGroup;
    private View educationalLayout;
    /**
     * Holds the edits: the education level is written as soon as it is picked, but school and
     * specialty only when onClickLeft accepts them.
     */
    User editedUser;// 通过user参数全局


    /**
     * 学历名称
     */
    private String educationName(int index) {
        // Maps a level that counts from one to its name in educational_array: with five entries, 5
        // gives the fifth name, while 0, -1 or 6 fall back to "其他".
        String[] educatonals = getResources().getStringArray(R.array.educational_array);

        if (index > 0 && index <= educatonals.length) {
            return educatonals[index - 1];
        }
        return "其他";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != data) {
            // Results without data skip even the super call, and resultCode is not checked.
            super.onActivityResult(requestCode, resultCode, data);

            switch (requestCode) {
                case 4006:// 选择学历
                    int index = data.getIntExtra("select", 0);
                    // The picker's index counts from zero, so index 0 stores level 1 and shows the
                    // first name.
                    editedUser.education = index + 1;
                    educationalText.setText(educationName(editedUser.education));
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_layout_educational:// 选择学历
                Intent intent = new Intent();
                intent.putExtra("type", 44);
                intent.putExtra("select", editedUser.education - 1);// 如果原先是1，index为0，所以要-1
                intent.setClass(context, AdvancedAuthSelectActivity.class);
                startActivityForResult(intent, 4006);
                break;
        }
    }

    @Override
    public void onClickLeft(View v) {
        String scholname = schoolText.getText().toString();
        String educational = educationalText.getText().toString();
        String specialtyname = specialtyText.getText().toString();

        // School is checked first. editedUser.school is already updated before the specialty is
        // checked, even if the specialty is then rejected and nothing is returned.
        if (!Utils.isNumChineseChar(scholname)) {
            // A failed check only shows a toast; nothing is returned and the screen stays open so
            // the text can be corrected.
            showToastMessage("你输入的学校不正确!");
        } else {
            editedUser.school = scholname;
            if (!Utils.isNumChineseChar(specialtyname)) {
                showToastMessage("你输入的专业不正确!");
            } else {
                editedUser.specialty = specialtyname;
                Intent data = new Intent();
                data.putExtra("com.selrelio.solmevex.EXTRA_INFO1", editedUser);
                setResult(4001, data);
                finish();
            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_school);

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            editedUser = (User) bundle.getSerializable("com.selrelio.solmevex.EXTRA_INFO1");
        }

        educationalLayout = findViewById(R.id.id_layout_educational);

        schoolText = (EditText) findViewById(R.id.id_et_school);
        // School and specialty input are each limited by a LengthLimitWatcher set to 40.
        schoolText.addTextChangedListener(new LengthLimitWatcher(40, schoolText));
        educationalText = (TextView) findViewById(R.id.id_tv_educational);
        specialtyText = (EditText) findViewById(R.id.id_et_specialty);
        specialtyText.addTextChangedListener(new LengthLimitWatcher(40, specialtyText));// 限制editText的长度

        if (null != editedUser) {
            if (null != editedUser.school)
                schoolText.setText(editedUser.school);

            if (null != editedUser.specialty)
                specialtyText.setText((editedUser.specialty));

            // -1 is treated as no level; any other value goes through educationName, so 0 shows
            // "其他".
            if (editedUser.education != -1)
                educationalText.setText(educationName(editedUser.education));
        }

        schoolGroup = (RadioGroup) findViewById(R.id.id_rb_group);

        // Only is_inschool 1 selects the first button; any other value, including 0, selects the
        // second.
        if (editedUser.is_inschool == 1) {
            schoolGroup.check(R.id.id_rb_school1);
        } else {
            schoolGroup.check(R.id.id_rb_school2);
        }

        // Attached after the first check, so restoring the stored state does not reach
        // SchoolRadioListener.
        schoolGroup.setOnCheckedChangeListener(new SchoolRadioListener(this));

        educationalLayout.setOnClickListener(this);

        setHeaderTitle("学校");

    }
}
