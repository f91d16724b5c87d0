/*
 * Loads the group named by the fragment's name through a GroupLoader. Each time a result arrives,
 * it writes the group name into nameTextView.
 */
package com.selrelio.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.selrelio.entity.Group;
import com.selrelio.ui.activitys.chat.loader.GroupLoader;

/**
 * Shows the group name as the title of a group chat, again whenever the group changes.
 */
final class GroupTitleCallbacks implements LoaderManager.LoaderCallbacks<Group> {

	final GroupChatFragment fragment;

	GroupTitleCallbacks(GroupChatFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final Loader<Group> onCreateLoader(int i, Bundle bundle) {
		return new GroupLoader(fragment.getActivity(), fragment.name);
	}

	@Override
	public final void onLoadFinished(Loader<Group> loader, Group group) {
		// A null group or a detached fragment leaves the current title as it is.
		if (fragment.getActivity() != null && group != null) {
			fragment.nameTextView.setText(group.getGroup_name());
		}
	}

	@Override
	public final void onLoaderReset(Loader<Group> loader) {
	}
}
