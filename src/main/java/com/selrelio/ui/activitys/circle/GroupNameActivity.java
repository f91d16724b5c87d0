/*
 * Edits a group's name. start packs the group id and current name into the Intent. onCreate shows
 * the name in the edit field when it is non-empty and keeps the id. The header OK button runs
 * SaveGroupNameListener, which reads nameEdit and groupId directly; that is why both fields are
 * package-visible.
 */
package com.selrelio.ui.activitys.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.selrelio.base.BaseActivity;
import com.selrelio.solmevex.R;

public class GroupNameActivity extends BaseActivity {
    EditText nameEdit;
    String groupId;

    public static void start(Context context, String groupId, String groupName) {
        Intent starter = new Intent(context, GroupNameActivity.class);
        starter.putExtra("group_id", groupId);
        starter.putExtra("group_name", groupName);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_nick_name);
        setTitle(R.string.group_nick_name);
        nameEdit = (EditText) findViewById(R.id.group_name);
        String name = getIntent().getStringExtra("group_name");
        groupId = getIntent().getStringExtra("group_id");
        if (!TextUtils.isEmpty(name)) {
            nameEdit.setText(name);
        }
        setHeaderRightText(getResources().getString(R.string.ok), new SaveGroupNameListener(this));
    }
}
