/*
 * Caches the signed-in user's profile in the SQLite table "user", one column per User field,
 * through the shared ContactDatabaseHelper. saveUser turns a User into ContentValues with the
 * putIfSet helpers, then inserts when no row has that user_id and updates otherwise; getUser reads
 * the first row back into a new User, and clearUser empties the table. The values -1 and null act
 * as "not set" markers: such fields are left out of the write, so an update keeps the stored value
 * for them. buildDataToContentValues and getUser must list the same columns, under the same names,
 * as createTableSQL.
 */
package com.selrelio.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selrelio.entity.User;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.Logger;

import java.io.Serializable;

public final class UserDao implements Serializable {

	private static final long serialVersionUID = -2082250262391516412L;
	/**
	 * Application context from JHDDataManager, taken once in the constructor and used on every
	 * call to reach the database singleton.
	 */
	Context context;

	/**
	 * Adds an int only when it is not the -1 "unset" marker; for example age -1 leaves the age
	 * column out, so an insert stores no value and an update keeps the previous one.
	 */
	private static void putIfSet(String key, int value, ContentValues values) {
		if (value != -1)
			values.put(key, Integer.valueOf(value));
	}

	/**
	 * Long form of the same rule, used for the time columns; -1L is skipped.
	 */
	private static void putIfSet(String key, long value, ContentValues values) {
		if (value != -1L)
			values.put(key, Long.valueOf(value));
	}

	/**
	 * String form: null means unset and is left out, while an empty string is still written.
	 */
	private static void putIfSet(String key, String value, ContentValues values) {
		if (value != null)
			values.put(key, value);
	}

	/**
	 * user_id is the integer primary key, so there is at most one row per id. Because of "if not
	 * exists" an existing table is left as it is, and any new column must also be added to
	 * buildDataToContentValues and getUser.
	 */
	public static final String createTableSQL = "create table if not exists user ( user_id integer primary key , image_urls String , nick String , name String , gender integer , age integer , height integer , somato_type integer, married integer, phone String, mobile_phone String, email String, others String, property_type integer, annual_income_type integer, current_area String, current_domicile String, native_place String, school String, is_inschool integer, education integer, specialty String, company String, industry_type integer, position String, occupational String, authentication integer, type integer, signature String, money integer, integration integer, level integer, reg_time long, login_time long, birthday long, oauth_advanced integer, oauth_general integer, is_secret integer, is_friend_check integer, login_type integer, access_token String, expires_in integer, account integer, openid String , password String )";

	public UserDao() {
		this.context = JHDDataManager.getInstance().getContext();
	}

	/**
	 * Deletes every row and returns true only if at least one was removed, so an already empty
	 * table or a null database gives false.
	 */
	public final boolean clearUser() {
		SQLiteDatabase database = ContactDatabaseHelper.getInstance(context)
				.getWritableDatabase();
		if (database != null) {
			if (database.delete("user", null, null) > 0)
				return true;
		}
		return false;
	}

	/**
	 * Takes the first row of an unordered query over the whole table and copies each column,
	 * looked up by name, into a new User; returns null when the table is empty or the database is
	 * null.
	 */
	public final User getUser() {
		User user = null;
		SQLiteDatabase database = ContactDatabaseHelper.getInstance(context)
				.getWritableDatabase();
		if (database != null) {
			Cursor cursor = database.query("user", null, null, null, null,
					null, null);
			if (cursor.moveToFirst()) {
				user = new User();
				user.userID = cursor.getInt(cursor.getColumnIndex("user_id"));
				// The stored text is produced by User.getImageUrlString in
				// buildDataToContentValues, so these two conversions must stay matched.
				user.imageUrl = User.getImageUrlArray(cursor.getString(cursor
						.getColumnIndex("image_urls")));
				user.nick = cursor.getString(cursor.getColumnIndex("nick"));
				user.name = cursor.getString(cursor.getColumnIndex("name"));
				user.gender = cursor.getInt(cursor.getColumnIndex("gender"));
				user.age = cursor.getInt(cursor.getColumnIndex("age"));
				user.height = cursor.getInt(cursor.getColumnIndex("height"));
				user.somatoType = cursor.getInt(cursor
						.getColumnIndex("somato_type"));
				user.married = cursor.getInt(cursor.getColumnIndex("married"));
				user.phone = cursor.getString(cursor.getColumnIndex("phone"));
				user.mobilePhone = cursor.getString(cursor
						.getColumnIndex("mobile_phone"));
				user.email = cursor.getString(cursor.getColumnIndex("email"));
				user.others = cursor.getString(cursor.getColumnIndex("others"));
				user.propertyType = cursor.getInt(cursor
						.getColumnIndex("property_type"));
				user.annualIncomeType = cursor.getInt(cursor
						.getColumnIndex("annual_income_type"));
				user.currentArea = cursor.getString(cursor
						.getColumnIndex("current_area"));
				user.currentDomicile = cursor.getString(cursor
						.getColumnIndex("current_domicile"));
				user.nativePlace = cursor.getString(cursor
						.getColumnIndex("native_place"));
				user.is_inschool = cursor.getInt(cursor
						.getColumnIndex("is_inschool"));
				user.school = cursor.getString(cursor.getColumnIndex("school"));
				user.education = cursor.getInt(cursor
						.getColumnIndex("education"));
				user.specialty = cursor.getString(cursor
						.getColumnIndex("specialty"));
				user.company = cursor.getString(cursor.getColumnIndex("company"));
				user.industry_type = cursor.getInt(cursor
						.getColumnIndex("industry_type"));
				user.position = cursor.getString(cursor
						.getColumnIndex("position"));
				user.occupational = cursor.getString(cursor
						.getColumnIndex("occupational"));
				user.authentication = cursor.getInt(cursor
						.getColumnIndex("authentication"));
				user.type = cursor.getInt(cursor.getColumnIndex("type"));
				user.signature = cursor.getString(cursor
						.getColumnIndex("signature"));
				user.money = cursor.getInt(cursor.getColumnIndex("money"));
				user.integration = cursor.getInt(cursor
						.getColumnIndex("integration"));
				user.level = cursor.getInt(cursor.getColumnIndex("level"));
				user.reg_time = cursor
						.getLong(cursor.getColumnIndex("reg_time"));
				user.login_time = cursor.getLong(cursor
						.getColumnIndex("login_time"));
				user.birthday = cursor
						.getLong(cursor.getColumnIndex("birthday"));
				user.oauth_advanced = cursor.getInt(cursor
						.getColumnIndex("oauth_advanced"));
				user.oauth_general = cursor.getInt(cursor
						.getColumnIndex("oauth_general"));
				user.is_secret = cursor
						.getInt(cursor.getColumnIndex("is_secret"));
				user.is_friend_check = cursor.getInt(cursor
						.getColumnIndex("is_friend_check"));
				user.password = cursor.getString(cursor
						.getColumnIndex("password"));
				user.access_token = cursor.getString(cursor
						.getColumnIndex("access_token"));
				user.expires_in = cursor.getInt(cursor
						.getColumnIndex("expires_in"));
				user.login_type = cursor.getInt(cursor
						.getColumnIndex("login_type"));
				user.account = cursor.getInt(cursor.getColumnIndex("account"));
				user.openid = cursor.getString(cursor.getColumnIndex("openid"));
				Logger.d("getUser ==" + user.buildJson().toString());
			}
			// Closed whether or not a row was found; every field has already been copied by this
			// point.
			cursor.close();
		}
		return user;
	}

	/**
	 * Returns false only for a null user or a userID of -1; otherwise returns true whatever the
	 * insert or update result, which is only logged.
	 */
	public final boolean saveUser(User user) {
		if (user == null || user.userID == -1L) {
			return false;
		}
		SQLiteDatabase userDB = ContactDatabaseHelper.getInstance(context)
				.getWritableDatabase();
		ContentValues values = buildDataToContentValues(user);
		// The existence check matches user_id exactly and decides between insert and update.
		boolean exist = checkIsExistByUserID(user.userID);
		if (!exist) {
			long number = userDB.insert("user", null, values);
			Logger.d("UserDB insert user-------number==" + number
					+ " data===" + user.buildJson().toString());
		} else {
			// The update has no where clause, so it applies to every row in the table; removing
			// user_id keeps row keys unchanged, and fields left out by putIfSet keep their stored
			// values.
			values.remove("user_id");
			long number = userDB.update("user", values, null, null);
			Logger.d("UserDB update user---------number==" + number
					+ " data===" + user.buildJson().toString());
		}
		return true;
	}

	/**
	 * Returns null only for a null user, which saveUser has already ruled out; every column goes
	 * through putIfSet, so the result holds only the fields that are set.
	 */
	private ContentValues buildDataToContentValues(User user) {
		if (user == null) {
			return null;
		}
		ContentValues values = new ContentValues();
		putIfSet("user_id", user.userID, values);
		putIfSet("image_urls", User.getImageUrlString(user.imageUrl), values);
		putIfSet("nick", user.nick, values);
		putIfSet("name", user.name, values);
		putIfSet("gender", user.gender, values);
		putIfSet("age", user.age, values);
		putIfSet("height", user.height, values);
		putIfSet("somato_type", user.somatoType, values);
		putIfSet("married", user.married, values);
		putIfSet("phone", user.phone, values);
		putIfSet("mobile_phone", user.mobilePhone, values);
		putIfSet("email", user.email, values);
		putIfSet("others", user.others, values);
		putIfSet("property_type", user.propertyType, values);
		putIfSet("annual_income_type", user.annualIncomeType, values);
		putIfSet("current_area", user.currentArea, values);
		putIfSet("current_domicile", user.currentDomicile, values);
		putIfSet("native_place", user.nativePlace, values);
		putIfSet("is_inschool", user.is_inschool, values);
		putIfSet("school", user.school, values);
		putIfSet("education", user.education, values);
		putIfSet("specialty", user.specialty, values);
		putIfSet("company", user.company, values);
		putIfSet("industry_type", user.industry_type, values);
		putIfSet("position", user.position, values);
		putIfSet("occupational", user.occupational, values);
		putIfSet("authentication", user.authentication, values);
		putIfSet("type", user.type, values);
		putIfSet("signature", user.signature, values);
		putIfSet("money", user.money, values);
		putIfSet("integration", user.integration, values);
		putIfSet("level", user.level, values);
		putIfSet("reg_time", user.reg_time, values);
		putIfSet("login_time", user.login_time, values);
		putIfSet("birthday", user.birthday, values);
		putIfSet("oauth_advanced", user.oauth_advanced, values);
		putIfSet("oauth_general", user.oauth_general, values);
		putIfSet("is_secret", user.is_secret, values);
		putIfSet("is_friend_check", user.is_friend_check, values);
		putIfSet("expires_in", user.expires_in, values);
		putIfSet("login_type", user.login_type, values);
		putIfSet("account", user.account, values);
		putIfSet("access_token",user.access_token, values);
		putIfSet("password", user.password, values);
		putIfSet("openid", user.openid, values);
		return values;
	}

	/**
	 * Looks up by user_id, with the id turned into text for the selection argument; true as soon
	 * as one row matches, false when none does or the cursor is null.
	 */
	private boolean checkIsExistByUserID(long userID) {
		SQLiteDatabase contactDB = ContactDatabaseHelper.getInstance(context)
				.getWritableDatabase();
		Cursor cursor = contactDB.query("user", null, "user_id=?",
				new String[] { userID + "" }, null, null, null);
		boolean exist = false;
		if (null != cursor) {
			if (cursor.moveToNext()) {// 用户存在，即找到
				Logger.d("UserDB checkIsUser userID--------==" + userID);
				cursor.close();
				return true;
			}
			cursor.close();
		}
		return exist;
	}

}
