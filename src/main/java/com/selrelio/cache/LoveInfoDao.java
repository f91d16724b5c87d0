/*
 * Stores and reads PushLoveInfo records in the single "loveinfo" table of the database opened by
 * ContactDatabaseHelper. Both methods hold ContactDatabaseHelper.LOCK for the whole database
 * access, so reads and writes here are serialized with any other code that takes the same lock. A
 * save first removes any row with the same info_type and apply_id, then inserts the new row and
 * notifies observers of loveInfoUri. A read loads every row and returns them sorted. The
 * dst_user_id list is flattened to one comma-separated string on save and split back on read.
 */
package com.selrelio.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.selrelio.entity.PushLoveInfo;
import com.selrelio.utils.JHDDataManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class LoveInfoDao
{
  /**
   * Content URI passed to notifyChange after each save, so observers registered on it can reload;
   * in this class it serves only as a notification key and no query goes through it.
   */
  public static final Uri loveInfoUri = Uri.parse("content://com.solmevex.im/loveinfo");

  /**
   * Taken from JHDDataManager when the DAO is constructed; used both to reach
   * ContactDatabaseHelper and to get the ContentResolver for notifications.
   */
  private Context context = JHDDataManager.getInstance().getContext();

  /**
   * Never returns null; on a database error the stack trace is printed and whatever rows were read
   * before the failure are still returned.
   */
  public final List<PushLoveInfo> getLoveInfos()
  {
    List list = new ArrayList();
    synchronized (ContactDatabaseHelper.LOCK)
    {
      Cursor cursor = null;
      try
      {
        // All columns with no filter or order; ordering is applied later, after the lock is
        // released.
        cursor = ContactDatabaseHelper.getInstance(this.context).getReadableDatabase().query("loveinfo", null, null, null, null, null, null);
        if (cursor != null)
        {
          while (cursor.moveToNext())
          {
            PushLoveInfo info = new PushLoveInfo();
            info.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
            info.setUser_nick(cursor.getString(cursor.getColumnIndex("user_nick")));
            info.setHead_url(cursor.getString(cursor.getColumnIndex("head_url")));
            String dstUserIds = cursor.getString(cursor.getColumnIndex("dst_user_id"));
            // Reverses the save format: "a, b" and "a,b" both split into ["a","b"], and the list
            // from Arrays.asList is fixed-size. An empty or null column leaves dst_user_id unset
            // rather than an empty list.
            if (!TextUtils.isEmpty(dstUserIds))
              info.setDst_user_id(Arrays.asList(dstUserIds.split(",\\s*")));
            info.setMessage(cursor.getString(cursor.getColumnIndex("message")));
            info.setInfo_type(cursor.getInt(cursor.getColumnIndex("info_type")));
            info.setInfo_nick(cursor.getString(cursor.getColumnIndex("info_nick")));
            info.setInfo_head(cursor.getString(cursor.getColumnIndex("info_head")));
            info.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            info.setState(cursor.getInt(cursor.getColumnIndex("state")));
            info.setApply_id(cursor.getString(cursor.getColumnIndex("apply_id")));
            info.setPushtime(cursor.getLong(cursor.getColumnIndex("pushtime")));
            info.setApply_desc(cursor.getString(cursor.getColumnIndex("apply_desc")));
            info.setIs_creator(cursor.getInt(cursor.getColumnIndex("is_creator")));
            list.add(info);
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      finally
      {
        ContactDatabaseHelper.closeCursor(cursor);
      }
    }
    // The raw-typed list is sorted by PushLoveInfo's natural ordering, so PushLoveInfo must
    // implement Comparable or this throws ClassCastException; sorting happens outside the lock
    // since the list is local.
    Collections.sort(list);
    return list;
  }

  public final void saveLoveInfo(PushLoveInfo info)
  {
    // A null argument is ignored: nothing is written and no notification is sent.
    if (info != null)
    {
      synchronized (ContactDatabaseHelper.LOCK)
      {
        SQLiteDatabase db = ContactDatabaseHelper.getInstance(this.context).getWritableDatabase();
        Cursor cursor = null;
        try
        {
          // an existing entry with the same info_type and apply_id is replaced
          cursor = db.query("loveinfo", null, "info_type=? and apply_id=?", new String[] { String.valueOf(info.getInfo_type()), info.getApply_id() }, null, null, null);
          // Delete-then-insert under the lock means that after a successful save exactly one row
          // has this info_type and apply_id pair, since the delete removes every existing match.
          if ((cursor != null) && (cursor.getCount() > 0))
            db.delete("loveinfo", "info_type=? and apply_id=?", new String[] { String.valueOf(info.getInfo_type()), info.getApply_id() });
          ContentValues values = null;
          if (info != null)
          {
            values = new ContentValues();
            values.put("user_id", info.getUser_id());
            values.put("user_nick", info.getUser_nick());
            values.put("head_url", info.getHead_url());
            // List.toString gives "[a, b]"; stripping the brackets stores "a, b", which
            // getLoveInfos splits on a comma plus optional spaces. A null list is stored as an
            // empty string and read back as unset.
            String dstUserIds = info.getDst_user_id() == null ? "" : info.getDst_user_id().toString().replace("[", "").replace("]", "");
            values.put("dst_user_id", dstUserIds);
            values.put("message", info.getMessage());
            values.put("info_type", Integer.valueOf(info.getInfo_type()));
            values.put("info_nick", info.getInfo_nick());
            values.put("info_head", info.getInfo_head());
            values.put("title", info.getTitle());
            values.put("state", Integer.valueOf(info.getState()));
            values.put("apply_id", info.getApply_id());
            values.put("pushtime", info.getPushtime());
            values.put("apply_desc", info.getApply_desc());
            values.put("is_creator", Integer.valueOf(info.getIs_creator()));
          }
          db.insert("loveinfo", null, values);
          // The notification is sent while the lock is still held, right after the insert call.
          this.context.getContentResolver().notifyChange(loveInfoUri, null);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        finally
        {
          ContactDatabaseHelper.closeCursor(cursor);
        }
      }
    }
  }
}
