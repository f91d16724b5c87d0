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

/**
 * Data access for "user_self_dynamic". saveSelfDynamics keeps one row per (user_id,
 * selfdynamic_id).
 */
public final class SelfDynamicDao implements Serializable{
	private static final long serialVersionUID = -2082252520716412L;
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
	 * Returns null for a null entry. imageUrls must be non-null.
	 */
	private static ContentValues toContentValues(SelfDynamic jf) {

		if (jf == null)
			return null;

		ContentValues cv = new ContentValues();
		cv.put("user_id", jf.userId);
		cv.put("time", jf.time);
		cv.put("selfdynamic_id", jf.selfDynamicID);
		
		cv.put("praise_count", jf.praise_count);
		cv.put("comment_count", jf.comment_count);
		
		// Only the first URL is stored: ["a","b"] joins to "a;b;" and stores "a". An empty list
		// leaves image_urls out, so an update keeps the old value.
		String imageUrls = "";

		for (int i = 0; i < jf.imageUrls.size(); i++) {
			imageUrls += jf.imageUrls.get(i) + ";";
		}

		if (imageUrls.length() > 0)
			cv.put("image_urls", imageUrls.split(";")[0]);

		cv.put("desc", jf.desc);

		return cv;
	}

	private static SelfDynamic cursorToSelfDynamic(Cursor cursor) {

		SelfDynamic jf = new SelfDynamic();

		jf.userId = cursor.getLong(cursor.getColumnIndex("user_id"));
		
		jf.time = cursor.getLong(cursor.getColumnIndex("time"));
		
		jf.selfDynamicID = cursor.getInt(cursor.getColumnIndex("selfdynamic_id"));
		
		jf.praise_count = cursor.getInt(cursor.getColumnIndex("praise_count"));
		
		jf.comment_count = cursor.getLong(cursor.getColumnIndex("comment_count"));
		
		String imageUrls = cursor.getString(cursor.getColumnIndex("image_urls"));

		// Stored values hold a single URL, so this normally yields one element; null or empty
		// leaves imageUrls as SelfDynamic sets it.
		if (imageUrls != null && imageUrls.length() > 0) {
			String[] im = imageUrls.split(";");
			ArrayList<String> imstr = new ArrayList<String>();
			
			
			for(int i=0;i<im.length;i++){
				imstr.add(im[i]);
			}

			if (imstr.size() > 0)
				jf.imageUrls = imstr;
		}
		jf.desc = cursor.getString(cursor.getColumnIndex("desc"));

		return jf;
	}

	/**
	 * Null entries are skipped. Each entry is looked up and then inserted or updated, without a
	 * transaction.
	 */
	public final void saveSelfDynamics( ArrayList<SelfDynamic> allDyna ) {

		SelfDynamic likInf;
		SelfDynamicDao likDao = this;

		SQLiteDatabase db = ContactDatabaseHelper.getInstance(context).getWritableDatabase();
		for (int i=0;i<allDyna.size();i++) {
			
			likInf = allDyna.get(i);
			
			if ( likInf != null) {
					Logger.d("update user--------=="+likInf.buildJson().toString());
					ContentValues cv = toContentValues( likInf ); 
					
					long id = likInf.userId;
					long selfDynamicID = likInf.selfDynamicID;
					
					SelfDynamic likeInf = likDao.getSelfDynamic( db, id, selfDynamicID);
					long nmer;
					if (likeInf == null) {
						nmer = db.insert("user_self_dynamic", null, cv);
						Logger.i("insert SelfDynamic id=" + likInf.userId + " selfDynamicID=" + likInf.selfDynamicID + " nmer="
								+ nmer);
					} else {
						// nmer is the number of rows updated here, but the new row id (or -1) in
						// the insert branch.
						nmer = db.update("user_self_dynamic", cv, "user_id=?  AND selfdynamic_id=? ", new String[] {id+"", selfDynamicID+""});
						Logger.i("update SelfDynamic id=" + likInf.userId + " selfDynamicID=" + likInf.selfDynamicID + " nmer="
								+ nmer);
					}
			}
		}
		db.close();
	}
	
	/**
	 * Returns the first match for the pair, or null when there is none.
	 */
	private SelfDynamic getSelfDynamic(SQLiteDatabase db, long id,long selfDynamicID) {
		SelfDynamic jf = null;
		if (db != null) {
			Cursor cursor = db.query("user_self_dynamic", null, "user_id=?  AND selfdynamic_id=? " , new String[] {id+"", selfDynamicID+""}, null, null, null,
					null);
			if (cursor != null && cursor.moveToFirst()) {
				jf = cursorToSelfDynamic(cursor);
			}
			cursor.close();
		}
		return jf;
	}
	
}
