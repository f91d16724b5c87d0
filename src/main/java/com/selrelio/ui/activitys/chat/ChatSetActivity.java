/*
 * Opens the settings screen for one group: the group_id extra is required, and with it a
 * GroupSettingsFragment for that group fills the chat_container of the shared chat layout.
 */
package com.selrelio.ui.activitys.chat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.selrelio.base.BaseActivity;
import com.selrelio.solmevex.R;
import com.selrelio.ui.fragment.GroupSettingsFragment;

public class ChatSetActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		hideHeaderBackButton();
		setTitle(R.string.chat_information);
		String groupId = getIntent().getStringExtra("group_id");
		// A null or empty group id leaves nothing to show, so the activity finishes at once
		// without adding a fragment.
		if (TextUtils.isEmpty(groupId)) {
			finish();
		} else {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction tx;
			tx = fm.beginTransaction();
			Fragment fragment = GroupSettingsFragment.newInstanceForGroup(groupId);
			tx.replace(R.id.chat_container, fragment);
			tx.commitAllowingStateLoss();
		}
	}
}
