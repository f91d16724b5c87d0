/*
 * Stores UserAuth records in the user_auth table, treating user_id plus auth_type as the identity
 * of a row. saveUserAuth first calls queryUserAuth to see whether such a row exists, then updates
 * it or inserts a new one, and getUserAuth reads it back. toContentValues and queryUserAuth map
 * between the entity fields and columns, with image URLs kept as ';'-separated text.
 */
package com.selrelio.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selrelio.entity.UserAuth;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.Logger;

import java.io.Serializable;

public final class UserAuthDao implements Serializable{
	private static final long serialVersionUID = -208225026277716412L;
	/**
	 * _id is only an autoincrement key; the code finds rows by user_id and auth_type, which the
	 * schema does not make unique.
	 */
	public static final String createTableSQL ="create table if not exists "+"user_auth ( _id integer primary key autoincrement"
			+ " , user_id integer"
			+ " , image_urls String"
			+ " , time long"
			+ " , auth_type integer"
			+ " , realname String"
			+ " , identity_num String"
			+ "  )";
	
	Context context = JHDDataManager.getInstance().getContext();

	/**
	 * Returns null for null input; when image_urls is null, the loop does not run and no
	 * image_urls value is written at all.
	 */
	private static ContentValues toContentValues(UserAuth userAuth) {

		if (userAuth == null)
			return null;

		ContentValues cv = new ContentValues();
		cv.put("user_id", userAuth.user_id);
		cv.put("time", userAuth.time);
		cv.put("auth_type", userAuth.auth_type);
		
		String imageUrls = "";
		for (int i = 0; userAuth.image_urls != null && i < userAuth.image_urls.length; i++) {
			imageUrls += userAuth.image_urls[i] + ";";
		}
		if (imageUrls.length() > 0)
			cv.put("image_urls", imageUrls.split(";")[0]);
		cv.put("realname", userAuth.realname);
		cv.put("identity_num", userAuth.identity_num);
		return cv;
	}

	/**
	 * Returns the first matching row as a new UserAuth, or null when nothing matches.
	 */
	private UserAuth queryUserAuth(long user_id,int auth_type) {
		UserAuth userAuth = null;
		SQLiteDatabase db = ContactDatabaseHelper.getInstance(context).getWritableDatabase();
		if ( db != null) {
			Cursor cursor = db.query("user_auth", null, "user_id=? and auth_type=? " , new String[] {String.valueOf(user_id),String.valueOf(auth_type)}, null, null, null);
			if (cursor.moveToFirst() && !cursor.isAfterLast()) {
				userAuth = new UserAuth(0L, 0, null);
				userAuth.user_id = cursor.getLong(cursor.getColumnIndex("user_id"));
				userAuth.time = cursor.getLong(cursor.getColumnIndex("time"));
				userAuth.auth_type = cursor.getInt(cursor.getColumnIndex("auth_type"));
				String image_urls = cursor.getString(cursor.getColumnIndex("image_urls"));
				// Only a null column is skipped: "a;b" becomes ["a","b"], and an empty string
				// yields a one-element array [""] from split.
				if (image_urls != null ) {
					String[] im = image_urls.split(";");
					userAuth.image_urls = im;
				}
				userAuth.realname = cursor.getString(cursor.getColumnIndex("realname"));
				userAuth.identity_num = cursor.getString(cursor.getColumnIndex("identity_num"));
				
			}
			cursor.close();
		}
		return userAuth;
	}
	
	public final UserAuth getUserAuth( long user_id,int auth_type ) {
		return this.queryUserAuth(user_id, auth_type);
	}

	/**
	 * Returns false only for a null argument; every other call returns true.
	 */
	public final boolean saveUserAuth( UserAuth userAuth ) {
		
		if(userAuth == null){
			return false;
		}
		
		Logger.d("update user--------=="+userAuth.buildJson().toString());
		SQLiteDatabase db = ContactDatabaseHelper.getInstance(context).getWritableDatabase();
		ContentValues cv = toContentValues( userAuth ); 
		long id = userAuth.user_id;
		int auth_type = userAuth.auth_type;
		// Chooses between insert and update by the user_id and auth_type pair; an update rewrites
		// every column toContentValues fills on all matching rows.
		UserAuth existing = this.queryUserAuth( id, auth_type);
		if (existing == null) {
			db.insert("user_auth", null, cv);
			Logger.i("insert userAuth id=" + userAuth.user_id + " type=" + userAuth.auth_type );
		} else {
			db.update("user_auth", cv, "user_id=? and auth_type=? ", new String[] {String.valueOf(id),String.valueOf(auth_type)});
			Logger.i("update userAuth id=" + userAuth.user_id + " type=" + userAuth.auth_type);
		}
		return true;
	}
	
}
