/*
 * Loads the contact record for one user ID through the upload queue's findByUserId on a background
 * thread. It reloads whenever ContactDao.CONTACT_URI or any URI beneath it changes while the
 * loader is started.
 */
package com.selrelio.ui.activitys.chat.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.selrelio.cache.ContactDao;
import com.selrelio.ui.activitys.chat.message2.MessageSender;

/**
 * 获取好友信息
 */
public final class ContactLoader extends AsyncTaskLoader {

    private ForceLoadContentObserver observer = new ForceLoadContentObserver();

    /**
     * Fixed at construction, so showing a different user takes a new loader instance.
     */
    private String userId;

    public ContactLoader(Context context, String userId) {
        super(context);
        this.userId = userId;
    }

    @Override
    public Object loadInBackground() {
        return MessageSender.getInstance().getUploadQueue().findByUserId(userId);
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        getContext().getContentResolver().registerContentObserver(
                ContactDao.CONTACT_URI, true, observer);
        forceLoad();
    }

    @Override
    protected void onStopLoading() {
        super.onStopLoading();
        // After this call, changes made while the loader is stopped do not trigger a reload, but
        // the next start queries again anyway.
        getContext().getContentResolver().unregisterContentObserver(observer);
    }

}
