/*
 * Loads an unread count from the pager's getUnreadCount off the main thread. It refreshes that
 * count whenever FriendDao.FRIENDS_URI or a descendant URI is notified while the loader is
 * started.
 */
package com.selrelio.ui.activitys.chat.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.selrelio.cache.FriendDao;
import com.selrelio.ui.activitys.chat.message2.MessageSender;

/**
 * @ClassName: RequestCountLoader
 */
public final class RequestCountLoader extends AsyncTaskLoader {

    private ForceLoadContentObserver observer = new ForceLoadContentObserver();

    public RequestCountLoader(Context context) {
        super(context);
    }

    @Override
    public Object loadInBackground() {
        return MessageSender.getInstance().getPager().getUnreadCount();
    }

    @Override
    protected void onStartLoading() {
        // Only changes announced on the friends URI refresh the count.
        getContext().getContentResolver().registerContentObserver(
                FriendDao.FRIENDS_URI, true, observer);
        forceLoad();
    }

    @Override
    protected void onStopLoading() {
        getContext().getContentResolver().unregisterContentObserver(observer);
    }

}
