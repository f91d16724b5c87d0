/*
 * A BaseChatFragment whose conversation is a group, passed in as arg_user. newInstance packs the
 * group id and chat type into the arguments. initHistoryLoader starts loader 2 with
 * GroupTitleCallbacks for the title and makes the userinfo icon clickable. onClick opens
 * ChatSetActivity for that icon and leaves every other view to the parent.
 */
package com.selrelio.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.selrelio.solmevex.R;
import com.selrelio.ui.activitys.chat.ChatSetActivity;

/**
 * Group chat: the conversation is the group id. The title is the group name, and the icon at the
 * top opens the group settings, which finish this screen (request 7) when the user leaves.
 */
public final class GroupChatFragment extends BaseChatFragment {

	public static Fragment newInstance(String groupId, int chatType) {
		BaseChatFragment fragment = new GroupChatFragment();
		Bundle args = new Bundle();
		args.putString("arg_user", groupId);
		args.putInt("arg_type", chatType);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void initHistoryLoader() {
		getLoaderManager().initLoader(2, null, new GroupTitleCallbacks(this));
		userinfo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.userinfo) {
			Intent intent = new Intent(getActivity(), ChatSetActivity.class);
			intent.putExtra("group_id", name);
			// Request code 7 marks this launch when its result comes back.
			startActivityForResult(intent, 7);
		} else {
			super.onClick(v);
		}
	}
}
