/*
 * Reads and writes rows of the "friends" SQLite table through the shared ContactDatabaseHelper and
 * maps each row to a Friend. Each write method calls notifyChanged once its statement finishes, so
 * observers registered on FRIENDS_URI through the content resolver learn of the change. saveFriend
 * works as an insert-or-update keyed by user_id and holds ContactDatabaseHelper.LOCK around its
 * lookup and write. The context comes from JHDDataManager when the DAO is constructed, so that
 * singleton must already hold a context before a FriendDao is created.
 */
package com.selrelio.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.selrelio.entity.Friend;
import com.selrelio.utils.JHDDataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 好友信息Dao
 */
public final class FriendDao {

	/**
	 * Used both to reach the database helper and to publish change notifications through the
	 * content resolver.
	 */
	private Context context;

	/**
	 * Serves only as the notification key here; nothing in this class queries through it.
	 */
	public static final Uri FRIENDS_URI = Uri
			.parse("content://com.solmevex.im/friends");

	public FriendDao() {
		context = JHDDataManager.getInstance().getContext();
	}

	private void notifyChanged() {
		context.getContentResolver().notifyChange(FRIENDS_URI, null);
	}

	/**
	 * Reads every row with no filter and fills each Friend by column name. Any exception is
	 * printed and the rows read so far are returned, so a caller may get a partial or empty list
	 * instead of an error. Before returning, the list is sorted by Friend's natural ordering,
	 * which Collections.sort requires Friend to define. Unlike saveFriend, this read does not take
	 * LOCK.
	 */
	public final List<Friend> getAllFriends() {
		List<Friend> list = new ArrayList<Friend>();
		Cursor cursor = null;
		try {
			SQLiteDatabase database = ContactDatabaseHelper.getInstance(
					context).getReadableDatabase();
			cursor = database.query("friends", null, null, null, null,
					null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					Friend vo = new Friend();
					vo.setUser_id(cursor.getString(cursor
							.getColumnIndex("user_id")));
					vo.setUser_nick(cursor.getString(cursor
							.getColumnIndex("user_nick")));
					vo.setMessage(cursor.getString(cursor
							.getColumnIndex("message")));
					vo.setHead_url(cursor.getString(cursor
							.getColumnIndex("head_url")));
					vo.setState(cursor.getInt(cursor
							.getColumnIndex("state")));
					vo.setStatus(cursor.getInt(cursor
							.getColumnIndex("status")));
					vo.setTime(cursor.getLong(cursor
							.getColumnIndex("time")));
					list.add(vo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ContactDatabaseHelper.closeCursor(cursor);
		}
		// 排序
		Collections.sort(list);
		return list;
	}

	/**
	 * 保存好友信息
	 */
	public final void saveFriend(Friend vo) {
		Cursor cursor = null;
		// The lock spans both the existence check and the write. Without it, two saves of the same
		// user_id made under the lock could both find no row, and both would insert.
		synchronized (ContactDatabaseHelper.LOCK) {
			SQLiteDatabase database = ContactDatabaseHelper.getInstance(
					context).getWritableDatabase();
			try {
				cursor = database.query("friends", null,
						"user_id=?",
						new String[] { vo.getUser_id() }, null, null, null);
				ContentValues values = new ContentValues();
				values.put("user_id", vo.getUser_id());
				values.put("user_nick", vo.getUser_nick());
				values.put("message", vo.getMessage());
				values.put("head_url", vo.getHead_url());
				values.put("state", vo.getState());
				values.put("status", vo.getStatus());
				values.put("time", vo.getTime());

				// 判断是否已经存在
				if (cursor != null && cursor.moveToNext()) {
					// On update, user_id is the WHERE key, so it is dropped from the values. For
					// example, saving id "a" twice inserts a row the first time and rewrites the
					// other six columns the second time.
					values.remove("user_id");
					database.update("friends", values, "user_id=?",
							new String[] { vo.getUser_id() });
				} else {
					database.insert("friends", null, values);
				}
				// Reached only when the write did not throw. Exceptions are printed and swallowed,
				// so the caller cannot tell that a save failed.
				notifyChanged();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				ContactDatabaseHelper.closeCursor(cursor);
			}
		}
	}

	/**
	 * 将好友的state更新为1
	 */
	public final void addFriend(String friendId) {
		// A null or empty id skips both the update and the notification.
		if (!TextUtils.isEmpty(friendId)) {
			SQLiteDatabase database = ContactDatabaseHelper.getInstance(
					context).getWritableDatabase();
			try {
				ContentValues values = new ContentValues();
				values.put("state", 1);
				// Only the state column of the matching row changes. If no row matches, zero rows
				// are updated, but observers are still notified.
				database.update("friends", values, "user_id=?",
						new String[] { friendId });
				notifyChanged();
			} finally {
				ContactDatabaseHelper.closeCursor(null);
			}
		}
	}

	/**
	 * 将所有好友的status更新为1
	 */
	public final void increasePageSize() {
		SQLiteDatabase database = ContactDatabaseHelper.getInstance(context)
				.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("status", 1);
			// The null where clause sets status to 1 on every row. Because getUnreadCount counts
			// rows with status 0, it returns 0 after this call until rows with status 0 are saved
			// again.
			database.update("friends", values, null, null);
			notifyChanged();
		} finally {
			ContactDatabaseHelper.closeCursor(null);
		}
	}

	/**
	 * 删除好友
	 */
	public final void removeContact(String friendId) {
		SQLiteDatabase database = ContactDatabaseHelper.getInstance(context)
				.getWritableDatabase();
		try {
			// Deletes the row matching user_id. If no row matches, nothing is removed, but
			// observers are still notified.
			database.delete("friends", "user_id=?",
					new String[] { friendId });
			notifyChanged();
		} finally {
			ContactDatabaseHelper.closeCursor(null);
		}
	}

	/**
	 * 获取status为0的好友数
	 */
	public final int getUnreadCount() {
		SQLiteDatabase database = ContactDatabaseHelper.getInstance(context)
				.getWritableDatabase();
		Cursor cursor = null;
		try {
			// Counts rows whose status is 0 by loading the matching rows and reading the cursor's
			// row count. A null cursor yields 0.
			cursor = database.query("friends", null, "status=?",
					new String[] { "0" }, null, null, null);
			return cursor == null ? 0 : cursor.getCount();
		} finally {
			ContactDatabaseHelper.closeCursor(cursor);
		}
	}

}
