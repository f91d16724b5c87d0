package com.selrelio.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.selrelio.entity.HistoryMessage;
import com.selrelio.message.MessageManager;
import com.selrelio.utils.JHDDataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Caches the conversation list in "historymessage", one row per (name, type). Writes notify
 * historyMessageUri.
 */
public final class HistoryMessageCache {
	private Context context;
    public static final Uri historyMessageUri = Uri.parse("content://com.solmevex.im/historymessage");

    public HistoryMessageCache() {
    	context = JHDDataManager.getInstance().getContext();
    }
    
    public final void notifyDataChanged() {
        context.getContentResolver().notifyChange(HistoryMessageCache.historyMessageUri, null);
    }

    /**
     * Builds a full row for inserts. The item must be non-null.
     */
    private static ContentValues toContentValues(HistoryMessage item) {
        ContentValues values = new ContentValues();
        values.put("name", item.getName());
        values.put("unreadCount", item.getUnreadCount());
        values.put("title", item.getTitle());
        values.put("lastMsgTime", item.getLastMsgTime());
        values.put("msgProto", item.getMsgProto());
        values.put("type", item.getType());
        values.put("lastMsgContent", item.getLastMsgContent());
        values.put("unSendMsg", item.getUnSendMsg());
        values.put("distance", item.getDistance());
        values.put("state", item.getState());
        return values;
    }

    /**
     * SQL "<>" against NULL is not true, so a row is listed only when lastMsgContent or unSendMsg
     * is a non-null, non-empty string. A caught exception returns the rows read so far. The result
     * is ordered by HistoryMessage's natural ordering.
     */
    public final List<HistoryMessage> getAllMessages() {
    	List<HistoryMessage> result = new ArrayList<HistoryMessage>();
        synchronized (ContactDatabaseHelper.LOCK) {
        	Cursor cursor = null;
        	
            try {
				SQLiteDatabase database = ContactDatabaseHelper.getInstance(context).getReadableDatabase();
            	cursor = database.query("historymessage", null, "lastMsgContent <> ? or unSendMsg <> ?", new String[]{"", ""}, null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                    	HistoryMessage item = new HistoryMessage();
                        item.setName(cursor.getString(cursor.getColumnIndex("name")));
                        item.setUnreadCount(cursor.getInt(cursor.getColumnIndex("unreadCount")));
                        item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                        item.setLastMsgTime(cursor.getLong(cursor.getColumnIndex("lastMsgTime")));
                        item.setMsgProto(cursor.getString(cursor.getColumnIndex("msgProto")));
                        item.setType(cursor.getInt(cursor.getColumnIndex("type")));
                        item.setLastMsgContent(cursor.getString(cursor.getColumnIndex("lastMsgContent")));
                        item.setUnSendMsg(cursor.getString(cursor.getColumnIndex("unSendMsg")));
                        item.setState(cursor.getInt(cursor.getColumnIndex("state")));
                        item.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
                        result.add(item);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                ContactDatabaseHelper.closeCursor(cursor);
            }
        }

        Collections.sort(result);
        return result;
    }

    /**
     * For an existing row, only name, lastMsgTime, type and unSendMsg change, and unreadCount and
     * lastMsgContent keep their stored values. Otherwise a full row is inserted.
     */
    public final void saveHistory(HistoryMessage item) {
        if (item != null) {
            SQLiteDatabase database = ContactDatabaseHelper.getInstance(context).getWritableDatabase();
            Cursor cursor = null;

            try {
                cursor = database.query("historymessage", null, "name=? and type=?",
                        new String[]{item.getName(), String.valueOf(item.getType())}, null, null, null);
                if (cursor.moveToNext()) {// 有记录，更新最新的消息内容
                    ContentValues values = new ContentValues();
                    values.put("name", item.getName());
                    values.put("lastMsgTime", item.getLastMsgTime());
                    values.put("type", item.getType());
                    values.put("unSendMsg", item.getUnSendMsg());
                    database.update("historymessage", values, "name=? and type=?",
                            new String[]{item.getName(), String.valueOf(item.getType())});
                } else {
                    ContentValues values = toContentValues(item);
                    database.insert("historymessage", null, values);
                }
                notifyDataChanged();
            } finally {
                ContactDatabaseHelper.closeCursor(cursor);
            }
        }
    }

    /**
     * The name is matched against parseUserId(fromId), not against fromId itself. An empty fromId
     * does nothing.
     */
    public final void deleteMessage(String fromId, int type) {
        if (!TextUtils.isEmpty(fromId)) {
			SQLiteDatabase database = ContactDatabaseHelper.getInstance(context).getWritableDatabase();
			database.delete("historymessage", "name=? and type=?",
					new String[] { MessageManager.getInstance().parseUserId(fromId), String.valueOf(type) });
			ContactDatabaseHelper.closeCursor(null);
            notifyDataChanged();
        }
    }

    // Returns true when an existing entry was updated, false when a new one was inserted.
    public final boolean saveMessage(HistoryMessage item, boolean outMsg) {
        boolean result = false;
        SQLiteDatabase database = ContactDatabaseHelper.getInstance(context).getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = database.query("historymessage", null, "name=? and type=?",
                    new String[] { MessageManager.getInstance().parseUserId(item.getName()), String.valueOf(item.getType()) }, null, null, null);
            // For a new row, outMsg sets unreadCount to 1; without outMsg, the item's own count is
            // stored.
            if (!cursor.moveToNext()) {
            	if(outMsg) {
            		item.setUnreadCount(1);
            	}
                ContentValues values = new ContentValues();
                values.put("name", item.getName());
                values.put("unreadCount", item.getUnreadCount());
                values.put("lastMsgTime", item.getLastMsgTime());
                values.put("lastMsgContent", item.getLastMsgContent());
                values.put("msgProto", item.getMsgProto());
                values.put("type", item.getType());
                values.put("title", item.getTitle());
                values.put("unSendMsg", item.getUnSendMsg());
                values.put("state", item.getState());
                values.put("distance", item.getDistance());
                database.insert("historymessage", null, values);
            } else {
                result = true;
                ContentValues values = new ContentValues();
                values.put("lastMsgTime", item.getLastMsgTime());
                values.put("lastMsgContent", item.getLastMsgContent());
                values.put("msgProto", item.getMsgProto());
                values.put("type", item.getType());
                values.put("title", item.getTitle());
                values.put("unSendMsg", item.getUnSendMsg());
                values.put("state", item.getState());
                values.put("distance", item.getDistance());
                // outMsg increments the stored count, so 4 becomes 5. Without outMsg, the stored
                // count is left unchanged.
                if(outMsg) {
                	values.put("unreadCount", cursor.getInt(cursor.getColumnIndex("unreadCount")) + 1);
                }
                database.update("historymessage", values, "name=? and type=?",
                        new String[] { item.getName(), String.valueOf(item.getType()) });
            }
            notifyDataChanged();
        } finally {
            ContactDatabaseHelper.closeCursor(cursor);
        }
        return result;
    }

    /**
     * Returns true only when exactly one row changed. A null or empty content is stored as "",
     * which hides the row from getAllMessages unless unSendMsg is non-empty.
     */
    public final boolean save(String name, String content, int type) {
        if (!TextUtils.isEmpty(name)) {
			SQLiteDatabase database = ContactDatabaseHelper.getInstance(context).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("lastMsgContent", TextUtils.isEmpty(content) ? "" : content);
            int result = database.update("historymessage", values, "name=? and type=?",
                    new String[]{name, String.valueOf(type)});
            if (result == 1) {
                notifyDataChanged();
                return true;
            }
        }
        return false;
    }

    /**
     * Matches on type alone, so every row of that type receives the same values. The unread count
     * comes from the first matching row plus one, so 2 becomes 3 on all of them.
     */
    public final void addHistory(HistoryMessage item) {
        SQLiteDatabase database = ContactDatabaseHelper.getInstance(context).getWritableDatabase();
        Cursor cursor = null;

        try {
            cursor = database.query("historymessage", null, "type=?",
            		new String[]{String.valueOf(item.getType())}, null, null, null);
            if (!cursor.moveToNext()) {// 没有一个聊天记录，还空着。
                ContentValues values = toContentValues(item);
                database.insert("historymessage", null, values);
            } else {
                int unreadCount = cursor.getInt(cursor.getColumnIndex("unreadCount"));
                item.setUnreadCount(unreadCount + 1);
                ContentValues values = toContentValues(item);
                database.update("historymessage", values, "type=?",
                        new String[]{String.valueOf(item.getType())});
            }
            notifyDataChanged();
        } finally {
            ContactDatabaseHelper.closeCursor(cursor);
        }
    }

    /**
     * 清除所有未读消息
     */
    public final void clearUnreadCount(String fromId, int type) {
        // Observers are notified only when at least one row actually changed.
        ContentValues values = new ContentValues();
        values.put("unreadCount", 0);
		SQLiteDatabase database = ContactDatabaseHelper.getInstance(context).getWritableDatabase();
		if (database.update("historymessage", values, "name=? and type=?",
				new String[] { MessageManager.getInstance().parseUserId(fromId), String.valueOf(type) }) > 0) {
			notifyDataChanged();
        }
    }

    /**
     * 重置未读消息数量
     */
    public final void resetUnreadCount(String fromId, int type) {
        // Writes the same values as clearUnreadCount. Observers are notified only when a row
        // changed.
        ContentValues values = new ContentValues();
        values.put("unreadCount", 0);
		SQLiteDatabase database = ContactDatabaseHelper.getInstance(context).getWritableDatabase();
		if (database.update("historymessage", values, "name=? and type=?",
				new String[] { MessageManager.getInstance().parseUserId(fromId), String.valueOf(type) }) > 0) {
			notifyDataChanged();
		}
    }

    /**
     * Returns the stored unSendMsg for (userName, type). It returns null for an empty name or when
     * no row matches. userName is matched as given, without parseUserId.
     */
    public final String queryUnsentMsg(String userName, int type) {
        if (TextUtils.isEmpty(userName)) {
            return null;
        }

        Cursor cursor = null;

        try {
            SQLiteDatabase database = ContactDatabaseHelper.getInstance(context).getReadableDatabase();
            cursor = database.query("historymessage", new String[]{"unSendMsg"}, "name=? and type=?",
                new String[]{userName, String.valueOf(type)}, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                return cursor.getString(0);
            }
        } finally {
            ContactDatabaseHelper.closeCursor(cursor);
        }

        return null;
    }
}
