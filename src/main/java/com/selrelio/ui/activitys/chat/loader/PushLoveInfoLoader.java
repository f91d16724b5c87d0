/*
 * Loads the love-info list from the file store's getLoveInfos on a background thread. It reloads
 * whenever LoveInfoDao.loveInfoUri or a URI under it is notified, between start and stop.
 */
package com.selrelio.ui.activitys.chat.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.selrelio.cache.LoveInfoDao;
import com.selrelio.ui.activitys.chat.message2.MessageSender;

public final class PushLoveInfoLoader extends AsyncTaskLoader {

    private ForceLoadContentObserver observer = new ForceLoadContentObserver();

    public PushLoveInfoLoader(Context context) {
        super(context);
    }

    @Override
    public Object loadInBackground() {
        return MessageSender.getInstance().getFileStore().getLoveInfos();
    }

    @Override
    protected void onStartLoading() {
        getContext().getContentResolver().registerContentObserver(
                LoveInfoDao.loveInfoUri, true, observer);
        // Every start runs a new query instead of reusing an earlier result.
        forceLoad();
    }

    @Override
    protected void onStopLoading() {
        getContext().getContentResolver().unregisterContentObserver(observer);
    }

}
