/*
 * Stores group-member rows in the "groupmembers" table of the database opened through
 * ContactDatabaseHelper, converting them to and from GroupMember objects with readMember and
 * toContentValues. saveGroupMember and saveMembers insert or update by the (group_id, user_id)
 * pair inside a transaction. deleteGroupMember only sets group_identity to 0, which the list and
 * count queries filter out, while delete and clear remove rows outright. Every write notifies
 * observers of groupMembersUri on success, and listMembersByGroup and the two save methods and
 * deleteGroupMember serialize on ContactDatabaseHelper.LOCK, while the other queries and delete
 * and clear do not take it.
 */
package com.selrelio.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.selrelio.entity.GroupMember;
import com.selrelio.utils.JHDDataManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class GroupMemberCache {
	/**
	 * Taken from JHDDataManager at construction and used both to open the database helper and to
	 * reach the content resolver for notifications.
	 */
	private Context context;
    /**
     * Observers registered on this URI are told about changes after each successful write in this
     * class.
     */
    public static final Uri groupMembersUri = Uri.parse("content://com.solmevex.im/groupmembers");

    public GroupMemberCache() {
    	context = JHDDataManager.getInstance().getContext();
    }
    
    /**
     * Expects a cursor already positioned on a row whose projection includes every column read
     * here, which is why callers query with a null projection. A stored image_urls value of
     * "a.png, b.png" is split on a comma plus any following spaces into ["a.png", "b.png"]; a null
     * or empty value leaves the member's image URLs unset.
     */
    private static GroupMember readMember(Cursor cursor) {
        GroupMember member = new GroupMember();
        member.setGroup_id(cursor.getString(cursor.getColumnIndex("group_id")));
        member.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
        member.setJoin_time(cursor.getLong(cursor.getColumnIndex("join_time")));
        member.setGroup_nick(cursor.getString(cursor.getColumnIndex("group_nick")));
        member.setGroup_identity(cursor.getInt(cursor.getColumnIndex("group_identity")));
        member.setIntegration(cursor.getInt(cursor.getColumnIndex("integration")));
        member.setGroup_nick(cursor.getString(cursor.getColumnIndex("group_nick")));
        member.setActive_level(cursor.getInt(cursor.getColumnIndex("active_level")));
        member.setGroup_set(cursor.getInt(cursor.getColumnIndex("group_set")));
        member.setGroup_chat_tab(cursor.getInt(cursor.getColumnIndex("group_chat_tab")));
        String imageUrls = cursor.getString(cursor.getColumnIndex("image_urls"));
        if(!TextUtils.isEmpty(imageUrls)) {
        	member.setImage_urls(Arrays.asList(imageUrls.split(",\\s*")));
        }
        return member;
    }
    
    /**
     * Returns null for a null member; otherwise maps every persisted field to its column name.
     */
    private static ContentValues toContentValues(GroupMember member) {
        if (member == null) {
            return null;
        }

        ContentValues values = new ContentValues();
        values.put("group_id", member.getGroup_id());
        // image URLs are stored as a comma-separated string
        String urls = member.getImage_urls() == null ? "" : member.getImage_urls().toString().replace("[", "").replace("]", "");
        values.put("image_urls", urls);
        values.put("user_id", member.getUser_id());
        values.put("join_time", member.getJoin_time());
        values.put("group_nick", member.getGroup_nick());
        values.put("group_identity", member.getGroup_identity());
        values.put("integration", member.getIntegration());
        values.put("group_nick", member.getGroup_nick());
        values.put("active_level", member.getActive_level());
        values.put("group_set", member.getGroup_set());
        values.put("group_chat_tab", member.getGroup_chat_tab());
        return values;
    }
    
    private void notifyDataChanged() {
        // A null observer argument means no registered observer is excluded from the notification.
        context.getContentResolver().notifyChange(GroupMemberCache.groupMembersUri, null);
    }
    /**
     * Returns every member of the group whose group_identity is not 0, so members marked removed
     * by deleteGroupMember are left out. An empty or null groupId skips the query and yields an
     * empty list.
     */
    public final List<GroupMember> listMembersByGroup(String groupId){
    	List<GroupMember> result = new ArrayList<GroupMember>();
    	if (!TextUtils.isEmpty(groupId)) {
			ContactDatabaseHelper helper = ContactDatabaseHelper.getInstance(context);
			SQLiteDatabase database = helper.getWritableDatabase();

			Cursor cursor = null;
			synchronized (ContactDatabaseHelper.LOCK) {
				try {
					cursor = database.query("groupmembers", null, "group_id=? and group_identity!=?", new String[] { groupId, "0" }, null, null, null);
					if (cursor != null) {
						while (cursor.moveToNext()) {
							GroupMember member = readMember(cursor);
							result.add(member);
						}
					}
				} finally {
					ContactDatabaseHelper.closeCursor(cursor);
				}
			}
		}
    	
    	return result;
    }

    /**
     * Upserts one member: the existing-row query decides between update and insert. The member
     * must be non-null because its ids are read before conversion. Any exception is printed and
     * swallowed, and the transaction is then rolled back.
     */
    public final void saveGroupMember(GroupMember member) {
        synchronized (ContactDatabaseHelper.LOCK) {
			SQLiteDatabase database = ContactDatabaseHelper.getInstance(context).getWritableDatabase();
            Cursor cursor = null;

            try {
                database.beginTransaction();
                cursor = database.query("groupmembers", null, "group_id=? and user_id=?",
                        new String[]{member.getGroup_id(), member.getUser_id()}, null, null, null);
                ContentValues values = toContentValues(member);
                if (cursor != null && cursor.moveToNext()) {
                    // group_id is the match key of the update and does not change, so it is
                    // dropped from the values written.
                    values.remove("group_id");
                    database.update("groupmembers", values, "group_id=? and user_id=?",
                            new String[]{member.getGroup_id(), member.getUser_id()});
                } else {
                    database.insert("groupmembers", null, values);
                }
                database.setTransactionSuccessful();
                // Sent inside the try, so observers hear of the change only when no exception was
                // thrown first.
                notifyDataChanged();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Commits if setTransactionSuccessful was reached and rolls back otherwise.
                database.endTransaction();
                ContactDatabaseHelper.closeCursor(cursor);
            }
        }
    }

    /**
     * Upserts the whole list in a single transaction with a single notification, so one failing
     * member rolls back every member of the batch. A null or empty list returns without opening
     * the database.
     */
    public final void saveMembers(List<GroupMember> members) {
        if (members == null || members.size() == 0) {
            return;
        }
        synchronized (ContactDatabaseHelper.LOCK) {
			SQLiteDatabase database = ContactDatabaseHelper.getInstance(context).getWritableDatabase();
            Cursor cursor = null;
            try {
                database.beginTransaction();
                GroupMember member;
                ContentValues values;
                for (Iterator<GroupMember> iterator = members.iterator(); iterator.hasNext(); ) {
                    member = iterator.next();
                    // The cursor from the previous member is closed before the variable is
                    // reassigned; the last one is closed in finally.
                    ContactDatabaseHelper.closeCursor(cursor);
                    cursor = database.query("groupmembers", null, "group_id=? and user_id=?",
                            new String[]{member.getGroup_id(), member.getUser_id()}, null, null, null);
                    values = toContentValues(member);
                    if (cursor != null && cursor.moveToNext()) {
                        values.remove("group_id");
                        database.update("groupmembers", values, "group_id=? and user_id=?",
                                new String[]{member.getGroup_id(), member.getUser_id()});
                    } else {
                        database.insert("groupmembers", null, values);
                    }
                }
                database.setTransactionSuccessful();
                notifyDataChanged();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
                ContactDatabaseHelper.closeCursor(cursor);
            }
        }
    }
    
    /**
     * Marks the member as removed by setting group_identity to 0 instead of deleting the row, so
     * getMember still finds it. Runs outside a transaction, notifies even when no row matched, and
     * discards any exception.
     */
    public final void deleteGroupMember(String gId, String userId) {
    	if(TextUtils.isEmpty(gId) || TextUtils.isEmpty(userId)) {
    		return;
    	}
		synchronized (ContactDatabaseHelper.LOCK) {
			SQLiteDatabase database = ContactDatabaseHelper.getInstance(context).getWritableDatabase();
			try {
				ContentValues values = new ContentValues();
				values.put("group_identity", 0);
				database.update("groupmembers", values, "group_id=? and user_id=?", new String[]{gId, userId});
				notifyDataChanged();
			} catch (Exception e) {
				e.getMessage();
			} finally {
				ContactDatabaseHelper.closeCursor(null);
			}
		}
	}
    
    /**
     * Returns 1 only when a row exists for the pair with group_identity exactly 3, and 0 in every
     * other case, including empty ids.
     */
    public final int getAdminFlag(String gId, String user_id) {
    	if(TextUtils.isEmpty(gId) || TextUtils.isEmpty(user_id)) {
    		return 0;
    	}
    	
    	int flag = 0;
    	SQLiteDatabase database = ContactDatabaseHelper.getInstance(context).getWritableDatabase();
    	Cursor cursor = null;
    	try {
    		cursor = database.query("groupmembers", null, "group_id=? and user_id=? and group_identity=3", new String[]{gId, user_id}, null, null, null);
    		if(cursor != null && cursor.moveToFirst()) {
    			flag = 1;
    		}
    	} finally {
    		ContactDatabaseHelper.closeCursor(cursor);
    	}
    	
    	return flag;
    }

    /**
     * Physically deletes every row of the group, unlike deleteGroupMember. Returns true after a
     * successful commit and false for an empty id or a caught exception.
     */
    public final boolean delete(String groupId) {
        if (!TextUtils.isEmpty(groupId)) {
            SQLiteDatabase database = ContactDatabaseHelper.getInstance(context).getWritableDatabase();
            try {
                database.beginTransaction();
                database.delete("groupmembers", "group_id=? ", new String[]{groupId});
                database.setTransactionSuccessful();
                notifyDataChanged();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.endTransaction();
                ContactDatabaseHelper.closeCursor(null);
            }
        }
        return false;
    }

    /**
     * Removes every row in the table in one transaction, returning false only when an exception is
     * caught.
     */
    public final boolean clear() {
        SQLiteDatabase database = ContactDatabaseHelper.getInstance(context).getWritableDatabase();

        try {
            database.beginTransaction();
            database.delete("groupmembers", null, null);
            database.setTransactionSuccessful();
            notifyDataChanged();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
            ContactDatabaseHelper.closeCursor(null);
        }
        return false;
    }

    /**
     * Returns the first matching row regardless of group_identity, so a member marked removed
     * comes back with identity 0. Returns null for empty ids or when no row exists.
     */
    public final GroupMember getMember(String gId, String userId) {
    	if (!TextUtils.isEmpty(gId) && !TextUtils.isEmpty(userId)) {
			SQLiteDatabase database = ContactDatabaseHelper.getInstance(context).getWritableDatabase();
    		Cursor cursor = null;
    		try {
    			cursor = database.query("groupmembers", null, "group_id=? and user_id=? ", new String[]{gId, userId}, null, null, null);
    			if(cursor != null && cursor.moveToFirst()) {
    				GroupMember member = readMember(cursor);
    				return member;
    			}
    		} finally {
    			ContactDatabaseHelper.closeCursor(cursor);
    		}
    		
    	}
    	return null;
    }
    
    /**
     * Returns true when either id is empty or when the stored group_identity is 0. A missing row
     * returns false, and so does any nonzero identity such as 3.
     */
    public final boolean isPlainMember(String gId, String userId) {
    	if (!TextUtils.isEmpty(gId) && !TextUtils.isEmpty(userId)) {
			SQLiteDatabase database = ContactDatabaseHelper.getInstance(context).getWritableDatabase();
            Cursor cursor = null;
            try {
            	// Only group_identity is projected, since that is the one column read.
            	cursor = database.query("groupmembers", new String[]{"group_identity"}, "group_id=? and user_id=? ", new String[]{gId, userId}, null, null, null);
            	if(cursor != null && cursor.moveToFirst()) {
            		return cursor.getInt(cursor.getColumnIndex("group_identity")) == 0;
            	}
            } finally {
                ContactDatabaseHelper.closeCursor(cursor);
            }
    	} else {
    		return true;
    	}
    	
    	return false;
    }

    /**
     * Counts the group's rows with a nonzero group_identity, so members marked removed are
     * excluded. An empty groupId returns 0 without querying.
     */
    public final int countMembers(String groupId) {
    	int count = 0;
    	
    	if (!TextUtils.isEmpty(groupId)) {
			SQLiteDatabase database = ContactDatabaseHelper.getInstance(context).getWritableDatabase();
            Cursor cursor = null;
            try {
            	// count(*) produces a single row whose only column is read by index 0.
            	cursor = database.query("groupmembers", new String[] {"count(*)"}, "group_id=? and group_identity!=0", new String[]{groupId}, null, null, null);
            	if(cursor != null && cursor.moveToFirst()) {
            		count = cursor.getInt(0);
            	}
            } finally {
                ContactDatabaseHelper.closeCursor(cursor);
            }
    	}
    	
    	return count;
    }

}
