/*
 * Caches Contact objects in the "contact" table of the database opened by ContactDatabaseHelper,
 * turning each Contact into a row with toContentValues and each row back into a Contact with
 * readContact. Every method fetches the shared helper on each call, so it always works on
 * whichever user's database file the helper currently has open, and it must run off the main
 * thread because the helper throws there. Writes call notifyContactChanged so observers of
 * CONTACT_URI can reload. The upsert and bulk writes and loadGroupContacts hold
 * ContactDatabaseHelper.LOCK while they run, and so do getInstance and releaseInstance.
 */
package com.selrelio.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.selrelio.entity.Contact;
import com.selrelio.ui.activitys.chat.message2.MessageSender;
import com.selrelio.utils.JHDDataManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 联系人的CRUD
 *
 */
public final class ContactDao {

	/**
	 * Only used as the URI passed to notifyChange; anything observing it through a ContentResolver
	 * is told when a write here completes.
	 */
	public static final Uri CONTACT_URI = Uri.parse("content://com.solmevex.im/contact");

	/**
	 * Captured once in the constructor; used both to get the helper singleton and to reach the
	 * content resolver for change notifications.
	 */
	private Context context;

	public ContactDao() {

		context = JHDDataManager.getInstance().getContext();
	}

	/**
	 * A row that already has group_type 1 for this user is left untouched, with no write and no
	 * notification. Otherwise the row for the user is updated, or inserted if the update matched
	 * nothing. For example, if user "7" has a row with group_type 0, that row is overwritten with
	 * every column of the given contact, including its own group_type. Exceptions are printed and
	 * swallowed, so callers cannot tell whether the save happened.
	 */
	public void saveGroupContact(Contact contact) {
		if (contact != null) {
			synchronized (ContactDatabaseHelper.LOCK) {
				ContactDatabaseHelper dHelper = ContactDatabaseHelper
						.getInstance(context);
				SQLiteDatabase db = dHelper.getWritableDatabase();
				Cursor cursor = null;
				try {
					cursor = db.query("contact", null,
									"group_type=? and user_id=?",
									new String[] {
											"1",
									String.valueOf(contact.getUser_id())},
									null, null, null);
					// Any matching row ends the method, because the cursor is closed in finally.
					if (cursor != null
							&& cursor.getCount() > 0) {// already a group contact
						return;
					}

					ContentValues contentValues = toContentValues(contact);
					// update returns the number of rows changed. Zero means no row exists for this
					// user_id, so insert adds one. Because user_id is the table's primary key,
					// insert is never tried over an existing row.
					if (db.update("contact", contentValues, "user_id=?",
							new String[]{String.valueOf(contact.getUser_id())}) == 0) {
						db.insert("contact", null, contentValues);
					}
					
					notifyContactChanged();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					ContactDatabaseHelper.closeCursor(cursor);
				}
			}
		}
	}

	/**
	 * Observers get no details, only that something under CONTACT_URI changed, so they re-query.
	 */
	private void notifyContactChanged() {
		context.getContentResolver().notifyChange(CONTACT_URI, null);
	}

	/**
	 * 根据用户ID查找一个联系人。
	 * 
	 * @param userId
	 *            联系人的用户ID
	 * @return 查找到的联系人
	 */
	public Contact findByUserId(String userId) {
		// A null or empty id returns null without touching the database. Otherwise the result is
		// the first matching row, or null when there is none.
		Contact contact = null;
		if (TextUtils.isEmpty(userId)) {
			return contact;
		}
		ContactDatabaseHelper dHelper = ContactDatabaseHelper
				.getInstance(context);
		SQLiteDatabase db = dHelper.getWritableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query("contact", null, "user_id=?",
					new String[] { userId }, null, null, null);
			if (cursor != null && cursor.moveToNext()) {
				contact = readContact(cursor);
			}
		} finally {
			ContactDatabaseHelper.closeCursor(cursor);
		}
		return contact;
	}

	/**
	 * Changes only friend_nick on the row for userId, and a null nick stores NULL. The
	 * notification is sent even when no row matched.
	 */
	public void updateFriendNick(String userId, String nick) {
		if (TextUtils.isEmpty(userId)) {
			return ;
		}
		ContactDatabaseHelper dHelper = ContactDatabaseHelper
				.getInstance(context);
		SQLiteDatabase db = dHelper.getWritableDatabase();
		try {
			ContentValues contentValues = new ContentValues();
			contentValues.put("friend_nick", nick);
			db.update("contact", contentValues, "user_id=?",
					new String[] { userId });
			notifyContactChanged();
		} finally {
			ContactDatabaseHelper.closeCursor(null);
		}
	}

	/**
	 * Returns every row with group_type 1, in the order the query returns them. The result is an
	 * empty list, never null, when there are no such rows or when the query throws.
	 */
	public List<Contact> loadGroupContacts() {

		List<Contact> contacts = new ArrayList<Contact>();
		synchronized (ContactDatabaseHelper.LOCK) {
			Cursor cursor = null;
			try {
				ContactDatabaseHelper dHelper = ContactDatabaseHelper
						.getInstance(context);
				SQLiteDatabase db = dHelper.getReadableDatabase();
				cursor = db.query("contact", null, "group_type=?", new String[] { "1" }, null, null, null);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						contacts.add(readContact(cursor));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				ContactDatabaseHelper.closeCursor(cursor);
			}
		}
		return contacts;
	}

	/**
	 * The count comes from the single count(*) column of the first row, and stays 0 if the cursor
	 * has no row. This method does not take LOCK or catch exceptions.
	 */
	public int countGroupContacts() {
		ContactDatabaseHelper dHelper = ContactDatabaseHelper
				.getInstance(context);
		SQLiteDatabase db = dHelper.getReadableDatabase();
		Cursor cursor = null;
		int count = 0;
		try {
			cursor = db.query("contact", new String[] { "count(*)" }, "group_type=?", new String[] { "1" }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
		} finally {
			ContactDatabaseHelper.closeCursor(cursor);
		}
		return count;
	}

	/**
	 * A null or empty list does nothing; in particular it does not clear the existing group rows.
	 * Everything runs in one transaction. Example: the table holds group rows A and B and a
	 * non-group row C, and the list is [B, C]. A and B are deleted, B is inserted fresh, and C's
	 * old row is deleted and replaced by the list's C. If anything throws, endTransaction runs
	 * without the success mark, every step is rolled back, and no notification is sent.
	 */
	public void saveAll(List<Contact> contacts) {
		if (contacts != null && contacts.size() != 0) {
			synchronized (ContactDatabaseHelper.LOCK) {
				ContactDatabaseHelper dHelper = ContactDatabaseHelper
						.getInstance(context);
				SQLiteDatabase db = dHelper.getWritableDatabase();
				try {
					db.beginTransaction();
					// the list is every friend: those no longer in it go
					db.delete("contact", "group_type=?", new String[] { "1" });
					for (Contact contact : contacts) {
						ContentValues contentValues = toContentValues(contact);
						// replace any existing row for this user
						db.delete("contact", "user_id=?", new String[] { contact.getUser_id()});
						db.insert("contact", null, contentValues);
					}
					db.setTransactionSuccessful();

					notifyContactChanged();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					db.endTransaction();
					ContactDatabaseHelper.closeCursor(null);
				}
			}
		}
	}

	/**
	 * 删除一个联系人。
	 * 
	 * @param userId
	 *            要删除的联系人ID
	 */
	public void delete(String userId) {
		// Null or empty ids are ignored.
		if (TextUtils.isEmpty(userId)) {
			return;
		}
		ContactDatabaseHelper dHelper = ContactDatabaseHelper
				.getInstance(context);
		SQLiteDatabase db = dHelper.getWritableDatabase();
		try {
			db.delete("contact", "user_id=?",
					new String[] { userId });

			// After the row is removed, the same id is passed to removeContact on the object
			// returned by MessageSender's getPager, then observers are notified.
			MessageSender.getInstance().getPager().removeContact(userId);
			notifyContactChanged();
		} finally {
			ContactDatabaseHelper.closeCursor(null);
		}
	}

	/**
	 * 清空全部联系人。
	 */
	public void clear() {
		ContactDatabaseHelper dHelper = ContactDatabaseHelper
				.getInstance(context);
		SQLiteDatabase db = dHelper.getWritableDatabase();
		db.delete("contact", null, null);
		ContactDatabaseHelper.closeCursor(null);
		notifyContactChanged();
	}

	/**
	 * 保存一个联系人。若已存在则覆盖。
	 * 
	 * @param contact
	 *            要保存的联系人
	 */
	public void saveContact(Contact contact) {
		if (contact != null) {
			synchronized (ContactDatabaseHelper.LOCK) {
				ContactDatabaseHelper dHelper = ContactDatabaseHelper
						.getInstance(context);
				SQLiteDatabase db = dHelper.getWritableDatabase();
				try {
					db.beginTransaction();
					ContentValues contentValues = toContentValues(contact);
					if (db.update("contact", contentValues, "user_id=?",
							new String[] { String.valueOf(contact.getUser_id()) }) == 0) {
						db.insert("contact", null, contentValues);
					}
					db.setTransactionSuccessful();

					notifyContactChanged();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					db.endTransaction();
					ContactDatabaseHelper.closeCursor(null);
				}
			}
		}
	}

	/**
	 * List columns hold the text written by toContentValues. That text is joined with ", ", so it
	 * is split on a comma and any whitespace after it, and "a, b" reads back as "a" and "b". A null or empty column
	 * leaves the list at the Contact default.
	 */
	private static Contact readContact(Cursor cursor) {
		// Columns are looked up by name, so the order of columns in the table does not matter.
		// Columns declared Text but read with getLong or getFloat, such as birthday, height and
		// reg_time, rely on SQLite converting the stored text to a number.
		Contact contact = new Contact();
		contact.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
		String imageUrls = cursor.getString(cursor.getColumnIndex("image_urls"));
		if (!TextUtils.isEmpty(imageUrls)) {
			contact.setImage_urls(Arrays.asList(imageUrls.split(",\\s*")));
		}
		contact.setNick(cursor.getString(cursor.getColumnIndex("nick")));
		contact.setName(cursor.getString(cursor.getColumnIndex("name")));
		contact.setIdentityNum(cursor.getString(cursor
				.getColumnIndex("identityNum")));
		contact.setGender(cursor.getInt(cursor.getColumnIndex("gender")));
		contact.setAge(cursor.getInt(cursor.getColumnIndex("age")));
		contact.setBirthday(cursor.getLong(cursor.getColumnIndex("birthday")));
		contact.setHeight(cursor.getFloat(cursor.getColumnIndex("height")));
		contact.setWeight(cursor.getFloat(cursor.getColumnIndex("weight")));
		contact.setSomato_type(cursor.getInt(cursor.getColumnIndex("somato_type")));
		contact.setMarried(cursor.getInt(cursor.getColumnIndex("married")));
		contact.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
		contact.setMobile_phone(cursor.getString(cursor.getColumnIndex("mobile_phone")));
		contact.setEmail(cursor.getString(cursor.getColumnIndex("email")));
		String others = cursor.getString(cursor.getColumnIndex("others"));
		if (!TextUtils.isEmpty(others)) {
			contact.setOthers(Arrays.asList(others.split(",\\s*")));
		}
		contact.setProperty_type(cursor.getInt(cursor.getColumnIndex("property_type")));
		contact.setAnnual_income_type(cursor.getInt(cursor.getColumnIndex("annual_income_type")));
		contact.setCurrent_area(cursor.getString(cursor.getColumnIndex("current_area")));
		contact.setCurrent_domicile(cursor.getString(cursor.getColumnIndex("current_domicile")));
		contact.setNative_place(cursor.getString(cursor.getColumnIndex("native_place")));
		contact.setIs_inschool(cursor.getInt(cursor.getColumnIndex("is_inschool")));
		contact.setSchool(cursor.getString(cursor.getColumnIndex("school")));
		contact.setEducation(cursor.getInt(cursor.getColumnIndex("education")));
		contact.setSpecialty(cursor.getString(cursor.getColumnIndex("specialty")));
		contact.setCompany(cursor.getString(cursor.getColumnIndex("company")));
		contact.setIndustry_type(cursor.getInt(cursor.getColumnIndex("industry_type")));
		contact.setPosition(cursor.getString(cursor.getColumnIndex("position")));
		contact.setType(cursor.getInt(cursor.getColumnIndex("type")));
		contact.setSignature(cursor.getString(cursor.getColumnIndex("signature")));
		contact.setMoney(cursor.getInt(cursor.getColumnIndex("money")));
		contact.setIntegration(cursor.getInt(cursor.getColumnIndex("integration")));
		contact.setLevel(cursor.getInt(cursor.getColumnIndex("level")));
		contact.setIsFriendCheck(cursor.getInt(cursor.getColumnIndex("is_friend_check")));
		String deviceList = cursor.getString(cursor.getColumnIndex("deviceList"));
		if (!TextUtils.isEmpty(deviceList)) {
			contact.setDeviceList(Arrays.asList(deviceList.split(",\\s*")));
		}
		contact.setReg_time(cursor.getLong(cursor.getColumnIndex("reg_time")));
		contact.setLogin_time(cursor.getLong(cursor.getColumnIndex("login_time")));
		contact.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
		contact.setOauth_advanced(cursor.getInt(cursor.getColumnIndex("oauth_advanced")));
		contact.setOauth_general(cursor.getInt(cursor.getColumnIndex("oauth_general")));
		contact.setFriend_nick(cursor.getString(cursor.getColumnIndex("friend_nick")));
		contact.setGroup_name(cursor.getString(cursor.getColumnIndex("group_name")));
		contact.setGroup_type(cursor.getInt(cursor.getColumnIndex("group_type")));
		return contact;
	}

	// lists are stored as comma separated text
	private static ContentValues toContentValues(Contact contact) {
		ContentValues result = null;
		if (contact != null) {
			result = new ContentValues();
			result.put("user_id", contact.getUser_id());
			result.put("image_urls", contact.getImage_urls() == null ? "" : contact
							.getImage_urls().toString()
							.replace("[", "")
							.replace("]", ""));
			result.put("nick", contact.getNick());
			result.put("name", contact.getName());
			result.put("gender", contact.getGender());
			result.put("identityNum", contact.getIdentityNum());
			result.put("age", contact.getAge());
			result.put("birthday", contact.getBirthday());
			result.put("height", contact.getHeight());
			result.put("weight", contact.getWeight());
			result.put("somato_type", contact.getSomato_type());
			result.put("married", contact.getMarried());
			result.put("phone", contact.getPhone());
			result.put("mobile_phone", contact.getMobile_phone());
			result.put("others", contact.getOthers() == null ? "" : contact
					.getOthers().toString().replace("[", "")
					.replace("]", ""));
			result.put("property_type", contact.getProperty_type());
			result.put("annual_income_type", contact.getAnnual_income_type());
			result.put("current_area", contact.getCurrent_area());
			result.put("current_domicile", contact.getCurrent_domicile());
			result.put("native_place", contact.getNative_place());
			result.put("is_inschool", contact.getIs_inschool());
			result.put("school", contact.getSchool());
			result.put("education", contact.getEducation());
			result.put("specialty", contact.getSpecialty());
			result.put("company", contact.getCompany());
			result.put("industry_type", contact.getIndustry_type());
			result.put("position", contact.getPosition());
			result.put("type", contact.getType());
			result.put("signature", contact.getSignature());
			result.put("money", contact.getMoney());
			result.put("integration", contact.getIntegration());
			result.put("level", contact.getLevel());
			result.put("is_friend_check", contact.getIs_friend_check());
			result.put("deviceList", contact.getDeviceList() == null ? "" : contact
							.getDeviceList().toString()
							.replace("[", "")
							.replace("]", ""));
			result.put("reg_time", contact.getReg_time());
			result.put("login_time", contact.getLogin_time());
			result.put("distance", contact.getDistance());
			result.put("oauth_advanced", contact.getOauth_advanced());
			result.put("oauth_general", contact.getOauth_general());
			result.put("friend_nick", contact.getFriend_nick());
			result.put("group_name", contact.getGroup_name());
			result.put("group_type", contact.getGroup_type());
		}
		return result;
	}
}
