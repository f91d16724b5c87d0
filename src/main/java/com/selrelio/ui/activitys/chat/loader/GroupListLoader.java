/*
 * Builds one GroupList entry for each group returned by the download queue's getAllGroups, on a
 * background thread. Each entry gets the member count and the current user's admin flag from the
 * status store. The list is rebuilt whenever GROUPS_URI changes while started, but changes to
 * member data alone do not trigger it.
 */
package com.selrelio.ui.activitys.chat.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.selrelio.cache.GroupDao;
import com.selrelio.entity.Group;
import com.selrelio.entity.GroupList;
import com.selrelio.ui.activitys.chat.message2.MessageSender;
import com.selrelio.utils.JHDDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: GroupListLoader
 */
public final class GroupListLoader extends AsyncTaskLoader {

    private ForceLoadContentObserver observer = new ForceLoadContentObserver();

    public GroupListLoader(Context context) {
        super(context);
    }

    @Override
    public Object loadInBackground() {
        List<GroupList> groupLists = new ArrayList<GroupList>();
        List<Group> groups = MessageSender.getInstance().getDownloadQueue().getAllGroups();
        for (Group group : groups) {
            GroupList groupList = new GroupList();
            groupList.setGroup(group);
            // This makes two status-store queries per group, so the cost of a load grows with the
            // number of groups.
            groupList.setNumber(MessageSender.getInstance().getStatusStore()
                    .countMembers(group.getGroup_id()));
            // With no logged-in user the ID argument is null. Otherwise userID is turned into a
            // string by concatenation, so 42 becomes "42".
            groupList.setOneself(MessageSender.getInstance().getStatusStore()
                    .getAdminFlag(group.getGroup_id(),
                            JHDDataManager.getInstance().getUser() == null ? null : JHDDataManager
                                    .getInstance().getUser().userID + ""));
            groupLists.add(groupList);
        }
        return groupLists;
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
