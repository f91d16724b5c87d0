/*
 * Loads the group count from the download queue's getGroupCount off the main thread. It reruns the
 * query whenever GroupDao.GROUPS_URI or a descendant URI is notified, between start and stop.
 */
package com.selrelio.ui.activitys.chat.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.selrelio.cache.GroupDao;
import com.selrelio.ui.activitys.chat.message2.MessageSender;

/**
 * @ClassName: GroupCountLoader
 */
public final class GroupCountLoader extends AsyncTaskLoader {

    /**
     * Turns each change notification into onContentChanged, which calls forceLoad only while the
     * loader is started.
     */
    private ForceLoadContentObserver observer = new ForceLoadContentObserver();

    public GroupCountLoader(Context context) {
        super(context);
    }

    @Override
    public Object loadInBackground() {
        return MessageSender.getInstance().getDownloadQueue().getGroupCount();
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
