/*
 * Loads a count of contacts from the upload queue's countGroupContacts on a background thread. It
 * reloads that count whenever anything under ContactDao.CONTACT_URI changes while the loader is
 * started.
 */
package com.selrelio.ui.activitys.chat.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.selrelio.cache.ContactDao;
import com.selrelio.ui.activitys.chat.message2.MessageSender;

/**
 * 获取好友数量
 */
public final class ContactCountLoader extends AsyncTaskLoader {

    /**
     * On each change notification it calls onContentChanged, which forces a reload only while the
     * loader is started.
     */
    private ForceLoadContentObserver observer = new ForceLoadContentObserver();

    public ContactCountLoader(Context context) {
        super(context);
    }

    @Override
    public Object loadInBackground() {
        return MessageSender.getInstance().getUploadQueue().countGroupContacts();
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        getContext().getContentResolver().registerContentObserver(
                ContactDao.CONTACT_URI, true, observer);
        // Every start runs a fresh query instead of reusing an earlier result.
        forceLoad();
    }

    @Override
    protected void onStopLoading() {
        super.onStopLoading();
        getContext().getContentResolver().unregisterContentObserver(observer);
    }

}
