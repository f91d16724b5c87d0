/*
 * Loads a single group by ID from the download queue on a background thread. It reloads whenever
 * GroupDao.GROUPS_URI or a URI under it changes, so a change to any group refreshes this one too.
 */
package com.selrelio.ui.activitys.chat.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.selrelio.cache.GroupDao;
import com.selrelio.ui.activitys.chat.message2.MessageSender;

public final class GroupLoader extends AsyncTaskLoader {

    private ForceLoadContentObserver observer = new ForceLoadContentObserver();

    /**
     * Set once by the constructor, so showing another group takes a new loader.
     */
    private String groupId;

    public GroupLoader(Context context, String groupId) {
        super(context);
        this.groupId = groupId;
    }

    @Override
    public Object loadInBackground() {
        return MessageSender.getInstance().getDownloadQueue().getGroup(groupId);
    }

    @Override
    protected void onStartLoading() {
        getContext().getContentResolver().registerContentObserver(
                GroupDao.GROUPS_URI, true, observer);
        forceLoad();
    }

    @Override
    protected void onStopLoading() {
        getContext().getContentResolver().unregisterContentObserver(observer);
    }

}
