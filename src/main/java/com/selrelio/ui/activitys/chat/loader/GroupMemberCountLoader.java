/*
 * Counts the members of one group through the status store's countMembers, off the main thread. It
 * recounts whenever GroupMemberCache.groupMembersUri or a descendant URI is notified while the
 * loader is started.
 */
package com.selrelio.ui.activitys.chat.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.selrelio.cache.GroupMemberCache;
import com.selrelio.ui.activitys.chat.message2.MessageSender;

/**
 * @ClassName: GroupMemberCountLoader
 */
public final class GroupMemberCountLoader extends AsyncTaskLoader {

    private ForceLoadContentObserver observer = new ForceLoadContentObserver();

    /**
     * Passed unchanged to countMembers. The observer watches the shared members URI, so a change
     * to any group's members also recounts this one.
     */
    private String groupId;

    public GroupMemberCountLoader(Context context, String groupId) {
        super(context);
        this.groupId = groupId;
    }

    @Override
    public Object loadInBackground() {
        return MessageSender.getInstance().getStatusStore().countMembers(groupId);
    }

    @Override
    protected void onStartLoading() {
        getContext().getContentResolver().registerContentObserver(
                GroupMemberCache.groupMembersUri, true, observer);
        forceLoad();
    }

    @Override
    protected void onStopLoading() {
        getContext().getContentResolver().unregisterContentObserver(observer);
    }

}
