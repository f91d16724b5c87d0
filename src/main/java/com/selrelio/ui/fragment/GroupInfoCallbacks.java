/*
 * Loader callbacks that load the group with the settings fragment's group ID and show its name in
 * the fragment's group-name view; GroupSettingsFragment runs them under loader ID 1.
 */
package com.selrelio.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.selrelio.entity.Group;
import com.selrelio.ui.activitys.chat.loader.GroupLoader;

final class GroupInfoCallbacks implements LoaderManager.LoaderCallbacks<Group> {
	
	final GroupSettingsFragment fragment;

	GroupInfoCallbacks(GroupSettingsFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public final Loader<Group> onCreateLoader(int i, Bundle bundle) {
    	return new GroupLoader(fragment.getActivity(), fragment.groupId);
    }

    @Override
    public final void onLoadFinished(Loader<Group> loader, Group group) {
        // A result that arrives after detach, or a missing group, leaves the view as it is.
        if (fragment.getActivity() != null) {
            if (group != null) {
                fragment.groupNameView.setText(group.getGroup_name());
            }
        }
    }

    @Override
    public final void onLoaderReset(Loader<Group> loader) {
    }
}
