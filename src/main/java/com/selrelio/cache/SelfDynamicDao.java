/*
 * Caches SelfDynamic entries in the user_self_dynamic table, one row per pair of user_id and
 * selfdynamic_id. saveSelfDynamics walks a list and, for each entry, looks up the existing row
 * through getSelfDynamic on the same database handle, then updates it or inserts a new one.
 * toContentValues and cursorToSelfDynamic convert between the entity and a row, with image URLs
 * handled as ';'-separated text.
 */
package com.selrelio.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selrelio.entity.SelfDynamic;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.Logger;

import java.io.Serializable;
import java.util.ArrayList;

public final class SelfDynamicDao implements Serializable{
	private static final long serialVersionUID = -2082252520716412L;
	/**
	 * The table has no key or unique constraint; uniqueness of the user_id and selfdynamic_id pair
	 * comes only from saveSelfDynamics checking before it inserts.
	 */
	public static final String createTableSQL ="create table if not exists "+"user_self_dynamic ("
			+ " selfdynamic_id integer"
			+ " , user_id integer"
			+ " , praise_count integer"
			+ " , comment_count long"
			+ " , image_urls String"
			+ " , time long"
			+ " , desc String )";
	
	Context context = JHDDataManager.getInstance().getContext();

	/**
	 * Returns null for a null argument; imageUrls must be non-null, or the loop below throws
	 * NullPointerException.
	 */
	private static ContentValues toContentValues(SelfDynamic selfDynamic) {

		if (selfDynamic == null)
			return null;

		ContentValues cv = new ContentValues();
		cv.put("user_id", selfDynamic.userId);
		cv.put("time", selfDynamic.time);
		cv.put("selfdynamic_id", selfDynamic.selfDynamicID);
		
		cv.put("praise_count", selfDynamic.praise_count);
		cv.put("comment_count", selfDynamic.comment_count);
		
		String imageUrls = "";

		for (int i = 0; i < selfDynamic.imageUrls.size(); i++) {
			imageUrls += selfDynamic.imageUrls.get(i) + ";";
		}

		if (imageUrls.length() > 0)
			cv.put("image_urls", imageUrls.split(";")[0]);

		cv.put("desc", selfDynamic.desc);

		return cv;
	}

	private static SelfDynamic cursorToSelfDynamic(Cursor cursor) {

		SelfDynamic selfDynamic = new SelfDynamic();

		selfDynamic.userId = cursor.getLong(cursor.getColumnIndex("user_id"));
		
		selfDynamic.time = cursor.getLong(cursor.getColumnIndex("time"));
		
		selfDynamic.selfDynamicID = cursor.getInt(cursor.getColumnIndex("selfdynamic_id"));
		
		selfDynamic.praise_count = cursor.getInt(cursor.getColumnIndex("praise_count"));
		
		selfDynamic.comment_count = cursor.getLong(cursor.getColumnIndex("comment_count"));
		
		String imageUrls = cursor.getString(cursor.getColumnIndex("image_urls"));

		// A null or empty column leaves imageUrls at SelfDynamic's default; otherwise "a;b"
		// becomes ["a","b"], and because split drops trailing empty strings, "a;" gives ["a"].
		if (imageUrls != null && imageUrls.length() > 0) {
			String[] im = imageUrls.split(";");
			ArrayList<String> urls = new ArrayList<String>();
			
			
			for(int i=0;i<im.length;i++){
				urls.add(im[i]);
			}

			if (urls.size() > 0)
				selfDynamic.imageUrls = urls;
		}
		selfDynamic.desc = cursor.getString(cursor.getColumnIndex("desc"));

		return selfDynamic;
	}

	public final void saveSelfDynamics( ArrayList<SelfDynamic> allDyna ) {

		SelfDynamic selfDynamic;
		SelfDynamicDao dao = this;

		SQLiteDatabase db = ContactDatabaseHelper.getInstance(context).getWritableDatabase();
		for (int i=0;i<allDyna.size();i++) {
			
			selfDynamic = allDyna.get(i);
			
			// Null entries in the list are skipped without any write.
			if ( selfDynamic != null) {
					Logger.d("update user--------=="+selfDynamic.buildJson().toString());
					ContentValues cv = toContentValues( selfDynamic ); 
					
					long id = selfDynamic.userId;
					long selfDynamicID = selfDynamic.selfDynamicID;
					
					// The lookup and the write share db, so the existence check sees rows inserted
					// earlier in this same loop, and a repeated pair in the list updates the first
					// row instead of adding a second.
					SelfDynamic existing = dao.getSelfDynamic( db, id, selfDynamicID);
					long nmer;
					if (existing == null) {
						nmer = db.insert("user_self_dynamic", null, cv);
						Logger.i("insert SelfDynamic id=" + selfDynamic.userId + " selfDynamicID=" + selfDynamic.selfDynamicID + " nmer="
								+ nmer);
					} else {
						// Here nmer is the number of rows updated, while after an insert it is the
						// new row id or -1; either way it is only logged.
						nmer = db.update("user_self_dynamic", cv, "user_id=?  AND selfdynamic_id=? ", new String[] {id+"", selfDynamicID+""});
						Logger.i("update SelfDynamic id=" + selfDynamic.userId + " selfDynamicID=" + selfDynamic.selfDynamicID + " nmer="
								+ nmer);
					}
			}
		}
		// Closes the handle obtained from ContactDatabaseHelper once all entries are written.
		db.close();
	}
	
	/**
	 * Returns the first row matching both ids, or null when none exists or db is null.
	 */
	private SelfDynamic getSelfDynamic(SQLiteDatabase db, long id,long selfDynamicID) {
		SelfDynamic selfDynamic = null;
		if (db != null) {
			Cursor cursor = db.query("user_self_dynamic", null, "user_id=?  AND selfdynamic_id=? " , new String[] {id+"", selfDynamicID+""}, null, null, null,
					null);
			if (cursor != null && cursor.moveToFirst()) {
				selfDynamic = cursorToSelfDynamic(cursor);
			}
			cursor.close();
		}
		return selfDynamic;
	}
	
}
