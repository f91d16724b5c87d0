/*
 * Full-screen host, with the header hidden, for picking contacts. start passes the already-added
 * ids as "list", an int "type" and a "groupid" through the Intent. onCreate reads the same three
 * keys back, defaulting type to 0, and hands them to SelectContactFragment.newInstance.
 * GroupChatClickListener starts it with no list, type 0 and no group id, so the fragment receives
 * null for both.
 */
package com.selrelio.ui.activitys.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.selrelio.base.BaseActivity;
import com.selrelio.solmevex.R;
import com.selrelio.ui.fragment.SelectContactFragment;

import java.util.ArrayList;

public class SelectContactActivity extends BaseActivity {

    public static void start(Context context, ArrayList<String> added, int type, String groupId) {
        Intent starter = new Intent(context, SelectContactActivity.class);
        starter.putExtra("list", added);
        starter.putExtra("type", type);
        starter.putExtra("groupid", groupId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        hideHeader();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment fragment = SelectContactFragment.newInstance(getIntent().getStringArrayListExtra("list"), getIntent().getIntExtra("type", 0), getIntent().getStringExtra("groupid"));
        ft.replace(R.id.chat_container, fragment);
        ft.commitAllowingStateLoss();
    }
}
