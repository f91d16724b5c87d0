/*
 * Reads and writes the "groups" SQLite table and turns each row into a Group through
 * cursorToGroup, which both getAllGroups and getGroup use. Writes are followed by notifyChanged on
 * GROUPS_URI. saveGroup runs an insert-or-update keyed by group_id inside a transaction while
 * holding ContactDatabaseHelper.LOCK. getAllGroups and getGroup hold the same lock while they
 * read, but remove, updateGroupName, getGroupCount and clear do not take it. The context is taken
 * from JHDDataManager at construction.
 */
package com.selrelio.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.selrelio.entity.Group;
import com.selrelio.utils.JHDDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组信息Dao
 */
public final class GroupDao {
	/**
	 * Used both for the database helper and for the content resolver that broadcasts changes.
	 */
	private Context context;

	/**
	 * Observers of group data register on this URI, and every successful write here notifies it.
	 */
	public static final Uri GROUPS_URI = Uri.parse("content://com.solmevex.im/groups");

	public GroupDao() {
		context = JHDDataManager.getInstance().getContext();
	}

	private void notifyChanged() {
		context.getContentResolver().notifyChange(GROUPS_URI, null);
	}

	/**
	 * 得到所有群组
	 */
	public final List<Group> getAllGroups() {
		List<Group> list = new ArrayList<Group>();
		Cursor cursor = null;
		synchronized (ContactDatabaseHelper.LOCK) {
			try {
				SQLiteDatabase database = ContactDatabaseHelper.getInstance(
						context).getReadableDatabase();
				cursor = database.query("groups", null, null, null, null,
						null, null);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						list.add(cursorToGroup(cursor));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				ContactDatabaseHelper.closeCursor(cursor);
			}
			return list;
		}
	}

	/**
	 * 保存群组信息
	 * 
	 * @param group
	 *            为null时不做任何操作
	 */
	public final void saveGroup(Group group) {
		// A null group returns before the lock or the database is touched.
		if (group == null) {
			return;
		}
		synchronized (ContactDatabaseHelper.LOCK) {
			SQLiteDatabase database = ContactDatabaseHelper.getInstance(
					context).getWritableDatabase();
			Cursor cursor = null;
			try {
				// The lookup and the insert or update run in one transaction. If
				// setTransactionSuccessful is never reached, endTransaction in the finally block
				// rolls the work back.
				database.beginTransaction();
				cursor = database.query("groups", null, "group_id=?",
						new String[] { group.getGroup_id() }, null, null, null);
				ContentValues values = null;
				if (group != null) {
					values = new ContentValues();
					values.put("group_id", group.getGroup_id());
					values.put("member_number",
							group.getMember_number());
					values.put("group_level", group.getGroup_level());
					values.put("group_name", group.getGroup_name());
					values.put("group_type", group.getGroup_type());
					values.put("image_url", group.getImage_url());
					values.put("group_nick", group.getGroup_nick());
					values.put("group_desc", group.getGroup_desc());
					values.put("group_notice", group.getGroup_notice());
					values.put("is_secret", group.getIs_secret());
					values.put("secret", group.getSecret());
					values.put("is_join", group.getIs_join());
					values.put("is_onlook", group.getIs_onlook());
				}

				// 判断是否已经存在
				if (cursor != null && cursor.moveToNext()) {
					// group_id is the WHERE key of the update, so it is removed from the values
					// and only the other twelve columns are rewritten.
					values.remove("group_id");
					database.update("groups", values, "group_id=?",
							new String[] { group.getGroup_id() });
				} else {
					database.insert("groups", null, values);
				}
				database.setTransactionSuccessful();
				// The notification goes out before endTransaction in the finally block commits,
				// while LOCK is still held.
				notifyChanged();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				database.endTransaction();
				ContactDatabaseHelper.closeCursor(cursor);
			}
		}
	}

	/**
	 * 删除群组
	 */
	public final void remove(String group_id) {
		// A null or empty id returns without deleting anything or notifying.
		if (TextUtils.isEmpty(group_id)) {
			return;
		}
		SQLiteDatabase database = ContactDatabaseHelper.getInstance(context)
				.getWritableDatabase();
		try {
			// If delete throws, the transaction is never marked successful, and endTransaction
			// rolls it back. The exception then propagates to the caller.
			database.beginTransaction();
			database.delete("groups", "group_id=?",
					new String[] { group_id });
			database.setTransactionSuccessful();
			notifyChanged();
		} finally {
			database.endTransaction();
			ContactDatabaseHelper.closeCursor(null);
		}
	}

	/**
	 * 更新群名称
	 */
	public final void updateGroupName(String group_id, String group_name) {
		// Changes only group_name on the matching row. If no row has that group_id, observers are
		// still notified.
		SQLiteDatabase database = ContactDatabaseHelper.getInstance(context)
				.getReadableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("group_name", group_name);
			database.update("groups", values, "group_id=?",
					new String[] { group_id });
			notifyChanged();
		} finally {
			ContactDatabaseHelper.closeCursor(null);
		}
	}

	/**
	 * 得到数据库中群组的数目
	 */
	public final int getGroupCount() {
		SQLiteDatabase database = ContactDatabaseHelper.getInstance(context)
				.getReadableDatabase();
		Cursor cursor = null;
		try {
			// count(*) yields a single row whose column 0 holds the total. A null or empty cursor
			// falls through to return 0.
			cursor = database.query("groups", new String[] { "count(*)" },
					null, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getInt(0);
			}
		} finally {
			ContactDatabaseHelper.closeCursor(cursor);
		}
		return 0;
	}

	/**
	 * 得到一个群组对象
	 * 
	 * @param group_id
	 * @return 不存在时返回null
	 */
	public final Group getGroup(String group_id) {
		// A null or empty id returns null without querying. Otherwise the first row matching
		// group_id is mapped under LOCK, and the finally block closes the cursor even on the early
		// return.
		if (!TextUtils.isEmpty(group_id)) {
			SQLiteDatabase phoneDatabase = ContactDatabaseHelper.getInstance(
					context).getWritableDatabase();
			Cursor cursor = null;
			synchronized (ContactDatabaseHelper.LOCK) {
				try {
					cursor = phoneDatabase.query("groups", null,
							"group_id=?", new String[] { group_id },
							null, null, null);
					if (cursor != null && cursor.moveToNext()) {
						return cursorToGroup(cursor);
					}
				} finally {
					ContactDatabaseHelper.closeCursor(cursor);
				}
			}
		}
		return null;
	}

	/**
	 * 删除所有群组信息
	 */
	public final void clear() {
		SQLiteDatabase database = ContactDatabaseHelper.getInstance(context)
				.getWritableDatabase();
		// The null where clause removes every group row. This runs outside any transaction or lock
		// and is followed by a notification.
		database.delete("groups", null, null);
		ContactDatabaseHelper.closeCursor(null);
		notifyChanged();
	}

	/**
	 * cursor转换为bean
	 */
	private static Group cursorToGroup(Cursor cursor) {
		// Reads the row the cursor currently points at and does not move the cursor, so callers
		// must first position it with moveToNext or moveToFirst.
		Group group = new Group();
		group.setGroup_id(cursor.getString(cursor
				.getColumnIndex("group_id")));
		group.setMember_number(cursor.getInt(cursor
				.getColumnIndex("member_number")));
		group.setGroup_level(cursor.getInt(cursor
				.getColumnIndex("group_level")));
		group.setGroup_name(cursor.getString(cursor
				.getColumnIndex("group_name")));
		group.setGroup_type(cursor.getInt(cursor
				.getColumnIndex("group_type")));
		group.setImage_url(cursor.getString(cursor
				.getColumnIndex("image_url")));
		group.setGroup_nick(cursor.getString(cursor
				.getColumnIndex("group_nick")));
		group.setGroup_desc(cursor.getString(cursor
				.getColumnIndex("group_desc")));
		group.setGroup_notice(cursor.getString(cursor
				.getColumnIndex("group_notice")));
		group.setIs_secret(cursor.getInt(cursor
				.getColumnIndex("is_secret")));
		group.setSecret(cursor.getString(cursor
				.getColumnIndex("secret")));
		group.setIs_join(cursor.getInt(cursor
				.getColumnIndex("is_join")));
		group.setIs_onlook(cursor.getInt(cursor
				.getColumnIndex("is_onlook")));
		return group;
	}

}
