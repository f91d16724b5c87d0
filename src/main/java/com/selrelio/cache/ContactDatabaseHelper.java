/*
 * Opens the SQLite database file for the user id stored in preferences and creates the cache
 * tables in it, including the contact table used by ContactDao. One shared instance is handed out
 * by getInstance under LOCK. releaseInstance closes that instance, so the next getInstance opens
 * the file for whatever user id is stored at that moment. Opening the database through this helper
 * throws on the main thread. migrateMessageTables finds every message table and has MessageTable
 * reset its states.
 */
package com.selrelio.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.util.Log;

import com.selrelio.utils.Logger;
import com.selrelio.utils.SpfUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 表的创建，联系人，会话，群组
 */
public final class ContactDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Built lazily by getInstance and cleared by releaseInstance, both while holding LOCK.
	 */
	private static ContactDatabaseHelper instance = null;
	
	/**
	 * Shared monitor for the singleton and for callers' database work. Java monitors are
	 * reentrant, so a caller that already holds LOCK can still call getInstance.
	 */
	public static final Object LOCK = new Object();

	/**
	 * The context only matters on the first call after creation or release; later calls return the
	 * existing instance and ignore it.
	 */
	public static ContactDatabaseHelper getInstance(Context context) {
		synchronized (LOCK) {
			if (instance == null)
				instance = new ContactDatabaseHelper(context);
			return instance;
		}
	}

	private ContactDatabaseHelper(Context context) {

		// Example: stored id 42 gives the file "42_jhduo.db", and id 0 gives "_jhduo.db". The
		// version is fixed at 1, so onUpgrade runs only against a file written with a lower
		// version.
		super(context, userDbName(context) + "_jhduo.db", null, 1);
		Logger.i("databaseHelper.........,....." + userDbName(context));
	}

	// database file prefix for the logged in user
	private static String userDbName(Context context) {

		// The preference value must be a Long for this cast. When nothing is stored, the default
		// -1 is used and becomes the prefix "-1".
		long id = (Long) SpfUtil.getValue(context, "login_user_id", -1L);
		return id == 0 ? "" : String.valueOf(id);
	}

	/**
	 * Collects every table name matching msg_% first and only then walks the list. Each name with
	 * the "msg_" prefix removed, so "msg_1001" gives "1001", builds a MessageTable whose
	 * resetStates is called. Any exception stops the walk silently, and the cursor is closed in
	 * finally.
	 */
	public void migrateMessageTables() {

		List<String> msgTableName = new ArrayList<String>();
		Cursor cursor = getWritableDatabase().rawQuery(
				"SELECT name FROM sqlite_master WHERE type='table' AND name LIKE ?",
				new String[] { "msg_%" });
		try {
			while (cursor != null && cursor.moveToNext()) {
				msgTableName.add(cursor.getString(0));
			}
			for (String name : msgTableName) {

				String wid = name.substring("msg_".length());
				MessageTable msgTable = new MessageTable(wid);
				msgTable.resetStates();
			}
		} catch (Exception e) {}
		finally {

			closeCursor(cursor);
		}
	}

	/**
	 * Called by SQLiteOpenHelper when the file is first created, and again from onUpgrade. Each
	 * statement uses "if not exists", so rerunning it keeps existing tables and their rows.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		db.execSQL("create table if not exists user_self_dynamic ( selfdynamic_id integer , user_id integer , praise_count integer , comment_count long , image_urls String , time long , desc String )");
		db.execSQL("create table if not exists user_auth ( _id integer primary key autoincrement , user_id integer , image_urls String , time long , auth_type integer , realname String , identity_num String  )");
		db.execSQL("create table if not exists user ( user_id integer primary key , image_urls String , nick String , name String , gender integer , age integer , height integer , somato_type integer, married integer, phone String, mobile_phone String, email String, others String, property_type integer, annual_income_type integer, current_area String, current_domicile String, native_place String, school String, is_inschool integer, education integer, specialty String, company String, industry_type integer, position String, occupational String, authentication integer, type integer, signature String, money integer, integration integer, level integer, reg_time long, login_time long, birthday long, oauth_advanced integer, oauth_general integer, is_secret integer, is_friend_check integer, login_type integer, access_token String, expires_in integer, account integer, openid String , password String )");
		// user_id is the primary key, so a contact has at most one row, and a plain insert for an
		// existing user_id fails. ContactDao updates or deletes before it inserts for this reason.
		// group_type defaults to 0, and ContactDao treats the value 1 as a group contact.
		db.execSQL("create table if not exists contact (user_id  primary key  , image_urls Text , nick Text , name Text , identityNum Text , gender integer , age integer , birthday Text , height Text , weight Text , somato_type integer , married married , phone Text, mobile_phone Text, email Text, others Text, property_type Text , annual_income_type Text , current_area Text , current_domicile Text , native_place Text , is_inschool integer , school Text , education integer , specialty Text , company Text, industry_type integer , position Text , type integer , signature Text , money integer , integration integer , level integer , is_friend_check integer , deviceList Text , reg_time Text , login_time Text , distance Text , oauth_advanced integer , oauth_general integer , friend_nick Text, group_name Text, group_type integer DEFAULT 0 )");
		db.execSQL("create table if not exists friends (user_id TEXT primary key, user_nick TEXT , message TEXT , head_url TEXT , status INTEGER DEFAULT 0, time TEXT , state INTEGER DEFAULT 0 )");
		db.execSQL("create table if not exists groups (group_id TEXT primary key, member_number INTEGER , group_level INTEGER , group_name TEXT, group_type INTEGER, image_url TEXT, group_nick TEXT, group_desc TEXT, group_notice TEXT, is_secret INTEGER, secret TEXT, is_join INTEGER, is_onlook INTEGER) ");
		db.execSQL("create table if not exists groupmembers (group_id TEXT , user_id TEXT , join_time TEXT , group_nick TEXT, group_identity INTEGER, integration INTEGRATION, active_level INTEGRATION, group_set TEXT, group_chat_tab TEXT, image_urls TEXT) ");
		db.execSQL("CREATE TABLE IF NOT EXISTS historymessage(" +
				"name TEXT ," +
				"unreadCount  INTEGER DEFAULT 0," +
				"title TEXT," +
				"lastMsgTime TEXT," +
				"msgProto TEXT," +
				"type INTEGER," +
				"unSendMsg TEXT," +
				"state INTEGER," +
				"distance TEXT," +
				"lastMsgContent TEXT)");

		db.execSQL("create table if not exists loveinfo (user_id TEXT , user_nick TEXT , head_url TEXT , dst_user_id TEXT, message TEXT, info_type INTEGER, info_nick TEXT, info_head TEXT, title TEXT, state INTEGER, apply_id TEXT, pushtime TEXT, is_creator INTEGER, apply_desc TEXT) ");
	}

	/**
	 * Accepts null and cursors that are already closed, so finally blocks can call it whether or
	 * not the query succeeded.
	 */
	public static void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

	/**
	 * Drops only the user table and then recreates any missing tables. All other tables keep their
	 * rows.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		Log.d("android__log", "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS user");
		onCreate(db);
	}

	@Override
	public synchronized void close() {

		super.close();
		Logger.e("current db close()........");
	}

	/**
	 * This helper refuses to open the database on the main looper thread. Because every ContactDao
	 * method and migrateMessageTables go through these getters, they must all be called from a
	 * background thread.
	 */
	@Override
	public SQLiteDatabase getReadableDatabase() {
		if (Looper.getMainLooper() == Looper.myLooper()) { throw new IllegalStateException(
				"It must run in backgroud thread."); }
		return super.getReadableDatabase();
	}

	@Override
	public SQLiteDatabase getWritableDatabase() {
		if (Looper.getMainLooper() == Looper.myLooper()) { throw new IllegalStateException(
				"It must run in backgroud thread."); }
		return super.getWritableDatabase();
	}

	/**
	 * Does nothing when no instance exists. After this call, getInstance builds a new helper that
	 * rereads login_user_id.
	 */
	public static void releaseInstance() {

		synchronized (LOCK) {

			if (instance != null) {

				instance.close();
				Logger.e("current db destoryDBHelper........");
				instance = null;
			}
		}
	}
}
