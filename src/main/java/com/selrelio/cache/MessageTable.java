/*
 * Keeps one SQLite table per conversation, named from the friend id, and offers insert, paged
 * read, update, delete and existence checks on MessageInfo rows. Each instance creates its table
 * on construction if it is missing, and every method after that addresses only that table.
 * MessageInfo is mapped to columns by toContentValues and back by cursorToMessage, with the
 * attachment and recipient lists stored as JSON array text. insertMessage, deleteMessage,
 * updateStates and updateMessage notify observers of messageUri; updateState, resetStates and
 * clearMessages do not.
 */
package com.selrelio.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.selrelio.entity.MessageInfo;
import com.selrelio.utils.JHDDataManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MessageTable {
	private static final String createTable = "CREATE TABLE IF NOT EXISTS ";
	private final String tag = MessageTable.class.getSimpleName();
	/**
	 * Holds the already quoted identifier, so it is concatenated directly into SQL text by every
	 * method.
	 */
	private String tableName;
	public static final Uri messageUri = Uri
			.parse("content://com.solmevex.im/message");
	/** the lock of the message database, the one every DAO writes under */
	public static final Object lock = ContactDatabaseHelper.LOCK;

	private Context context = JHDDataManager.getInstance().getContext();

	public MessageTable(String friendId) {
		// Example: friend id 42 gives the table "msg_42", and an id containing a double quote such
		// as a"b gives "msg_a""b", so the name stays a single identifier.
		tableName = quoteIdentifier("msg_" + friendId);
		SQLiteDatabase db = ContactDatabaseHelper.getInstance(context)
				.getWritableDatabase();

		 StringBuffer createBuffer = new StringBuffer();
		 createBuffer.append(createTable + tableName + "(");
		 createBuffer.append("id INTEGER PRIMARY KEY autoincrement,");
		 createBuffer.append("msg_id TEXT,"); // 会话消息ID
		 createBuffer.append("user_id TEXT,"); // 消息源
		 createBuffer.append("type INTEGER,"); // 消息类型
		 createBuffer.append("title TEXT,"); // 消息标题
		 createBuffer.append("message TEXT,"); // 消息文本
		 createBuffer.append("dst_user_id TEXT,"); // 消息群体（目标）
		 createBuffer.append("att TEXT,"); // 附件地址
		 createBuffer.append("state INTEGER,");
		 createBuffer.append("priority INTEGER,"); // 消息优先级
		 createBuffer.append("time TEXT,"); // 消息生成时间
		 createBuffer.append("local_file_address TEXT,"); // 消息本地保存地址
		 createBuffer.append("msgProto TEXT,"); // 原消息体 jsonobj
		 createBuffer.append("offline INTEGER DEFAULT 0,");
		 createBuffer.append("msgtype INTEGER )");

		String s = createBuffer.toString();
		// Runs on every construction; IF NOT EXISTS makes repeat calls a no-op, and an existing
		// table keeps its old columns even if this layout changes.
		db.execSQL(s);
	}

	/**
	 * Wraps the name in double quotes and doubles any inner quote, the SQL form for delimited
	 * identifiers.
	 */
	private static String quoteIdentifier(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	/**
	 * Reads the row at the cursor's current position, so the caller must already have moved the
	 * cursor onto a row.
	 */
	private static MessageInfo cursorToMessage(Cursor cursor) {
		MessageInfo message = new MessageInfo();
		message.setId(cursor.getString(cursor.getColumnIndex("id")));
		message.setMsg_id(cursor.getString(cursor.getColumnIndex("msg_id")));
		message.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
		message.setType(cursor.getInt(cursor.getColumnIndex("type")));
		message.setTitle(cursor.getString(cursor.getColumnIndex("title")));
		message.setMessage(cursor.getString(cursor.getColumnIndex("message")));
		// att and dst_user_id are parsed in one try, so if att is not valid JSON array text the
		// exception also skips dst_user_id. Both then keep MessageInfo's defaults, and the rest of
		// the row is still read.
		try {
			message.setAtt(new JSONArray(cursor.getString(cursor
					.getColumnIndex("att"))));
			message.setDst_user_id(new JSONArray(cursor.getString(cursor
					.getColumnIndex("dst_user_id"))));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		message.setState(cursor.getInt(cursor.getColumnIndex("state")));
		message.setPriority(cursor.getInt(cursor.getColumnIndex("priority")));
		// The time column is declared TEXT but read with getLong; SQLite converts numeric text
		// such as "12345" to 12345.
		message.setTime(cursor.getLong(cursor.getColumnIndex("time")));
		message.setLocal_file_address(cursor.getString(cursor
				.getColumnIndex("local_file_address")));
		message.setMsgProto(cursor.getString(cursor.getColumnIndex("msgProto")));
		message.setMsgtype(cursor.getInt(cursor.getColumnIndex("msgtype")));
		message.setOffline(cursor.getInt(cursor.getColumnIndex("offline")));
		return message;
	}

	/**
	 * id is not set, so inserts get a fresh autoincrement key and updates leave the existing key
	 * unchanged.
	 */
	private static ContentValues toContentValues(MessageInfo message) {
		ContentValues cv = new ContentValues();
		cv.put("msg_id", message.getMsg_id());
		cv.put("user_id", message.getUser_id());
		cv.put("type", message.getType());
		cv.put("title", message.getTitle());
		cv.put("message", message.getMessage());
		// JSONArray.toString writes JSON array text, the same form cursorToMessage parses back;
		// getDst_user_id and getAtt must not return null here.
		cv.put("dst_user_id", message.getDst_user_id().toString());
		cv.put("att", message.getAtt().toString());
		cv.put("state", message.getState());
		cv.put("priority", message.getPriority());
		cv.put("time", message.getTime());
		cv.put("local_file_address", message.getLocal_file_address());
		cv.put("msgProto", message.getMsgProto());
		cv.put("msgtype", message.getMsgtype());
		cv.put("offline", message.getOffline());
		return cv;
	}

	private void notifyChanged() {
		context.getContentResolver().notifyChange(messageUri, null);
	}
	
	/**
	 * Returns the new row id from SQLiteDatabase.insert, or -1 if the insert failed; observers are
	 * notified in both cases.
	 */
	public final long insertMessage(MessageInfo message) {
		SQLiteDatabase db = ContactDatabaseHelper.getInstance(context)
				.getWritableDatabase();
		ContentValues cv = toContentValues(message);
		long nmer = db.insert(tableName, null, cv);
		notifyChanged();
		return nmer;
	}

	/**
	 * 按 id 倒序取一段消息，结果按时间正序排列
	 * 
	 * @param pageSize 条数
	 * @param pageNumber 偏移量
	 */
	public final List<MessageInfo> getMessages(int pageSize, int pageNumber) {
		SQLiteDatabase db = ContactDatabaseHelper.getInstance(context).getReadableDatabase();
		LinkedList<MessageInfo> messages = new LinkedList<MessageInfo>();
		Cursor cursor = null;
		try {
			// LIMIT takes the offset first, then the count. Example: pageSize 20 and pageNumber 40
			// skip the 40 newest rows and return the next 20, so pageNumber is a row offset, not a
			// page index.
			cursor = db.rawQuery("select * from " + tableName
					+ " order by id desc limit ?,?",
					new String[] { String.valueOf(pageNumber),
							String.valueOf(pageSize)});
			while (cursor != null && cursor.moveToNext()) {
				MessageInfo message = cursorToMessage(cursor);
				// Rows arrive newest first, and addFirst reverses them so the list runs oldest to
				// newest by id; for example, ids 60 down to 41 become 41 up to 60.
				messages.addFirst(message);
			}
		} finally {
			ContactDatabaseHelper.closeCursor(cursor);
		}
		return messages;
	}
	
	/**
	 * keyId matches the autoincrement id column, not msg_id; an id that matches no row deletes
	 * nothing, but observers are still notified.
	 */
	public final void deleteMessage(String keyId) {
		SQLiteDatabase db = ContactDatabaseHelper.getInstance(context).getWritableDatabase();
		db.delete(tableName, "id=?", new String[] { keyId });
		notifyChanged();
	}

	/**
	 * 更新消息发送状态
	 * 
	 * @param ids
	 * @param state
	 */
	public final void updateStates(List<String> ids, int state) {

		SQLiteDatabase db = ContactDatabaseHelper.getInstance(context).getWritableDatabase();
		try{
			// All updates commit together at endTransaction; if any update throws,
			// setTransactionSuccessful is skipped and every change made in the loop is rolled
			// back.
			db.beginTransaction();
			ContentValues cv = new ContentValues();
			for(int i=0;i<ids.size();i++){
				cv.clear();
				cv.put("state", state);
				// Every row with this msg_id gets the new state; an id with no match changes
				// nothing.
				db.update(tableName, cv, "msg_id=?", new String[]{ids.get(i)});
			}
			db.setTransactionSuccessful();
			// The notification is sent after the transaction is marked successful but before
			// endTransaction commits it; an empty ids list still triggers it.
			notifyChanged();
		}finally{
			db.endTransaction();
		}
	}
	
	public final boolean clearMessages() {
		boolean isSuccess = false;
		SQLiteDatabase db = ContactDatabaseHelper.getInstance(context).getWritableDatabase();
		try{
			db.beginTransaction();
			// Removes every row but keeps the table; the method returns true only if this delete
			// ran without throwing.
			db.delete(tableName, null,null);
			db.setTransactionSuccessful();
			isSuccess = true;
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			db.endTransaction();
			ContactDatabaseHelper.closeCursor(null);
		}
		
		return isSuccess ;
	}

	/**
	 * 
	 * @param key msg_id
	 * @param value time
	 */
	public final boolean messageExists(String key, String value) {

		SQLiteDatabase db = ContactDatabaseHelper.getInstance(context).getReadableDatabase();
		
		Cursor cursor = null;
		try {
			// Both values are bound as strings, so value must match the text stored in the time
			// column digit for digit, e.g. "12345". Only id is fetched, because just the presence
			// of a row matters.
			cursor = db.query(tableName, new String[] { "id" }, "msg_id=? AND time=?",
					new String[] { key, value }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return true;
			} else {

				return false;
			}
		} finally {
			ContactDatabaseHelper.closeCursor(cursor);
		}
	}
	
	/**
	 * get latest message.
	 */
	public final MessageInfo getLatestMessage() {
		SQLiteDatabase db = ContactDatabaseHelper.getInstance(context).getReadableDatabase();
		Cursor cursor = null;
		try {
			// The highest id is the most recently inserted row; the method returns null for an
			// empty table.
			cursor = db.rawQuery("SELECT * FROM " + tableName
					+ " ORDER BY id DESC LIMIT 0,1", null);
			if (cursor != null && cursor.moveToNext()) {
				MessageInfo message = cursorToMessage(cursor);
				return message;
			}
		} finally {
			ContactDatabaseHelper.closeCursor(cursor);
		}	
		return null;
	}

	/**
	 * update message
	 */
	public final void updateMessage(MessageInfo message) {
		try {
			// Rewrites every column except id on all rows with this message's msg_id; observers
			// are notified only if at least one row changed, and errors are logged instead of
			// thrown.
			int nUpdate = ContactDatabaseHelper.getInstance(context).getReadableDatabase().update(tableName,
					toContentValues(message), "msg_id=?", new String[] { message.getMsg_id() });
			if (nUpdate > 0) {
				notifyChanged();
			}
		} catch (Exception e) {
			Log.e(tag, "", e);
		}
	}
	
	/**
	 * 查询 msgtype 为 2 的消息，按 id 排序
	 */
	public final List<MessageInfo> getMessagesByType() {
		SQLiteDatabase db = ContactDatabaseHelper.getInstance(context)
				.getReadableDatabase();
		List<MessageInfo> lst = new ArrayList<MessageInfo>();
		Cursor cursor = null;
		try {
			// Ascending id, so the list is in insertion order.
			cursor = db.query(tableName, null, "msgtype=?", new String[]{"2"} , null, null, "id");
			while (cursor != null && cursor.moveToNext()) {
				MessageInfo message = cursorToMessage(cursor);
				lst.add(message);
			}
		} finally {
			ContactDatabaseHelper.closeCursor(cursor);
		}
		return lst;
	}
	
	/**
	 * 更新单条消息发送状态
	 * @param message
	 */
	public final void updateState(MessageInfo message) {
		// Changes only the state column of rows with this msg_id; unlike updateStates, it sends no
		// change notification and logs errors instead of throwing.
		try {
			SQLiteDatabase db = ContactDatabaseHelper.getInstance(context).getReadableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("state", message.getState());
			db.update(tableName,
					cv, "msg_id=?", new String[] { message.getMsg_id() });
		} catch (Exception e) {
			Log.e(tag, "", e);
		}
	}
	
	/**
	 * 更新所有消息发送状态：0 改为 -1，8 改为 4
	 */
	public final void resetStates() {
		// The two updates run in this order and reuse cv, so the second put replaces the state
		// value. Since neither -1 nor 4 equals 0 or 8, rows changed by the first update are not
		// touched by the second.
		try {
			SQLiteDatabase db = ContactDatabaseHelper.getInstance(context).getReadableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("state", -1);
			db.update(tableName,
					cv, "state=?", new String[] { "0" });
			
			cv.put("state", 4);
			db.update(tableName,
					cv, "state=?", new String[] { "8" });
		} catch (Exception e) {
			Log.e(tag, "", e);
		}
	}
}
