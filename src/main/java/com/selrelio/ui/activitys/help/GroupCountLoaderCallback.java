/*
 * Loads the member count of the group named by HelpActivity.receiverId through
 * GroupMemberCountLoader, and shows it in the group_number view once loading finishes.
 * HelpActivity registers it under loader id 1, and only in group mode.
 */
package com.selrelio.ui.activitys.help;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.widget.TextView;

import com.selrelio.solmevex.R;
import com.selrelio.ui.activitys.chat.loader.GroupMemberCountLoader;

final class GroupCountLoaderCallback implements LoaderManager.LoaderCallbacks<Integer> {

    final HelpActivity activity;

    GroupCountLoaderCallback(HelpActivity helpActivity) {
        this.activity = helpActivity;
    }

    @Override
    public Loader<Integer> onCreateLoader(int id, Bundle args) {
        return new GroupMemberCountLoader(activity, activity.receiverId);
    }

    @Override
    public void onLoadFinished(Loader<Integer> loader, Integer count) {
        // The load can finish after the user leaves, so the view is updated only while the
        // activity is still alive.
        if (!activity.isFinishing()) {
            ((TextView) activity.findViewById(R.id.group_number)).setText(String.format(activity.getResources().getString(R.string.group_number), count));
        }
    }

    @Override
    public void onLoaderReset(Loader<Integer> loader) {
    }
}
