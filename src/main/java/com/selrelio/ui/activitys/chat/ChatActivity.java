/*
 * Hosts one chat screen. It reads the type and extras that start put in the intent, shows a group
 * chat fragment for type 2 and a single-session fragment otherwise, and places it in
 * chat_container. Later activity results and back presses go to whatever fragment now sits in that
 * container. That lets the fragment react to results and take over the back key by implementing
 * Gate.
 */
package com.selrelio.ui.activitys.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.selrelio.base.BaseActivity;
import com.selrelio.base.Gate;
import com.selrelio.solmevex.R;
import com.selrelio.ui.fragment.ChatSessionFragment;
import com.selrelio.ui.fragment.GroupChatFragment;

public class ChatActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 消息界面
		setContentView(R.layout.activity_chat);
		hideHeader();
		// type 2 is a group chat, anything else a single chat
		if (getIntent().getIntExtra("type", 1) == 2) {
			showFragment(GroupChatFragment.newInstance(getIntent().getStringExtra("extras"), getIntent().getIntExtra("type",
					1)));
		} else {
			showFragment(ChatSessionFragment.newInstance(getIntent().getStringExtra("extras"),
					getIntent().getIntExtra("type", 1)));
		}
	}

	// 显示Fragment
	private void showFragment(Fragment fragment) {
		if (fragment != null) {
			try {
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction tx;
				tx = fm.beginTransaction();
				tx.replace(R.id.chat_container, fragment);
				// commitAllowingStateLoss lets the swap run even after the activity state was
				// saved, at the cost that this change may not be restored.
				tx.commitAllowingStateLoss();
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (RESULT_OK == resultCode) {
			Fragment listenFragment = getSupportFragmentManager().findFragmentById(R.id.chat_container);
			listenFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		Fragment listenFragment = getSupportFragmentManager().findFragmentById(R.id.chat_container);
		// Back is consumed only when the current fragment is a Gate whose isAllowed() returns
		// true; any other fragment, or none, gets the default back behaviour.
		if (null == listenFragment || !(listenFragment instanceof Gate) || !((Gate) listenFragment).isAllowed()) {
			super.onBackPressed();
		}
	}

	public static void start(Context context, String extras, int type) {
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("extras", extras);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}
}
