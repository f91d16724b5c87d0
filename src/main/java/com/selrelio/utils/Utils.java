/*
 * Stateless helpers covering the soft keyboard and touch checks, toasts, date parsing and
 * relative-time text, and input checks by regular expression. They also copy fields between User,
 * Contact and GroupMember, find the device IP, open HTTP image streams, write files, launch the
 * installer and convert numbers to big-endian bytes. showToast, getTipByTime, getAstro and
 * getMonthForLong read resources through the context returned by JHDDataManager, so they depend on
 * that context. Each date helper builds a new SimpleDateFormat on every call, in the default
 * locale and time zone.
 */
package com.selrelio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.selrelio.cache.ContactDao;
import com.selrelio.entity.Contact;
import com.selrelio.entity.GroupMember;
import com.selrelio.entity.User;
import com.selrelio.solmevex.R;
import com.selrelio.task.TaskExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

/**
 * 常用工具方法: keyboard, toast, dates, text checks, user/contact conversion, files, and the
 * byte helpers that build the request seq.
 */
public final class Utils {

	/** 日期和时间, as shown by the date-time picker */
	public static final String TIME_FORMAT_S = "yyyy-MM-dd HH:mm";
	/** 日期和时间, with seconds */
	public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	/** 日期, as shown by the date picker */
	public static final String DATE_FORMAT = "yyyy-MM-dd";
	/**
	 * Hours and minutes on the 24-hour clock.
	 */
	public static final String DATE_FORMAT_HourMinute = "HH:mm";
	/** time stamp part of a camera file name */
	public static final String FILE_FORMAT = "yyyyMMdd_HHmmss";

	/**
	 * Millisecond units for the getTipByTime thresholds.
	 */
	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	private Utils() {
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hideKeyboard(Activity activity) {
		// Without a focused view there is no window token, so nothing is hidden.
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * True when the touch falls outside the focused EditText, so the keyboard should go away.
	 */
	public static boolean isShouldHideKeyboard(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			// getLocationInWindow gives the view's top-left in window coordinates, and adding
			// width and height gives its box. Points exactly on the edge count as outside because
			// the comparisons are strict. A null or non-EditText view always gives false.
			int[] location = { 0, 0 };
			v.getLocationInWindow(location);
			int left = location[0];
			int top = location[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			return !(event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom);
		}
		return false;
	}

	/**
	 * Short toast through the application context.
	 */
	public static void showToast(int resId) {
		Context context = JHDDataManager.getInstance().getContext();
		Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT).show();
	}

	public static boolean isExitsSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 手机号: 11 digits starting with 13, 14, 15, 17 or 18.
	 */
	public static boolean isMobileNO(String mobiles) {
		// A 1, then one of 3, 4, 5, 7 or 8, then nine more digits and nothing else: "13000000000"
		// passes, while a 12-digit number or one starting 16 fails.
		return mobiles != null && mobiles.matches("^1[34578]\\d{9}$");
	}

	/**
	 * Only letters, digits and Chinese characters.
	 */
	public static boolean isNumChineseChar(String text) {
		// The * quantifier lets an empty string pass; spaces and punctuation fail.
		return text != null && text.matches("^[a-zA-Z0-9\\u4e00-\\u9fa5]*$");
	}

	/**
	 * True when a real name holds anything other than Chinese characters, letters or the middle
	 * dot of foreign names.
	 */
	public static boolean isCheckText(String text) {
		// The sense is inverted: true means the name is rejected, including null and empty, since
		// + needs at least one character. Both the middle dot and the bullet are accepted.
		return text == null || !text.matches("^[\\u4e00-\\u9fa5a-zA-Z\\u00b7\\u2022]+$");
	}

	/**
	 * Stores the user as a local contact (the chat screen reads the peer from the contact table).
	 * A friend row (group_type 1) is left as it is. The write runs off the main thread.
	 */
	public static Contact userTocontact(User user) {
		if (user == null) {
			return null;
		}
		final Contact contact = new Contact();
		contact.setUser_id(String.valueOf(user.userID));
		if (user.imageUrl != null) {
			// The user's URL array is copied into a new ArrayList, so later changes to the
			// contact's list do not reach the array.
			contact.setImage_urls(new ArrayList<String>(Arrays.asList(user.imageUrl)));
		}
		contact.setNick(user.nick);
		contact.setName(user.name);
		contact.setGender(user.gender);
		contact.setAge(user.age);
		contact.setBirthday(user.birthday);
		contact.setHeight(user.height);
		contact.setSomato_type(user.somatoType);
		contact.setMarried(user.married);
		contact.setPhone(user.phone);
		contact.setMobile_phone(user.mobilePhone);
		contact.setEmail(user.email);
		contact.setProperty_type(user.propertyType);
		contact.setAnnual_income_type(user.annualIncomeType);
		contact.setCurrent_area(user.currentArea);
		contact.setCurrent_domicile(user.currentDomicile);
		contact.setNative_place(user.nativePlace);
		contact.setIs_inschool(user.is_inschool);
		contact.setSchool(user.school);
		contact.setEducation(user.education);
		contact.setSpecialty(user.specialty);
		contact.setCompany(user.company);
		contact.setIndustry_type(user.industry_type);
		contact.setPosition(user.position);
		contact.setType(user.type);
		contact.setSignature(user.signature);
		contact.setMoney(user.money);
		contact.setIntegration(user.integration);
		contact.setLevel(user.level);
		contact.setIs_friend_check(user.is_friend_check);
		contact.setReg_time(user.reg_time);
		contact.setLogin_time(user.login_time);
		// Distance is stored as text, and contactToUser does not copy it back.
		contact.setDistance(String.valueOf(user.distance));
		contact.setOauth_advanced(user.oauth_advanced);
		contact.setOauth_general(user.oauth_general);
		// The user's remarkMame goes into friend_nick, and contactToUser copies it back.
		contact.setFriend_nick(user.remarkMame);
		// The save runs on TaskExecutor, so the contact is returned before its row is written, and
		// a read right after may not find it yet.
		TaskExecutor.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				new ContactDao().saveGroupContact(contact);
			}
		});
		return contact;
	}

	/**
	 * Fills the given user from the contact and returns it.
	 */
	public static User contactToUser(Contact contact, User user) {
		if (contact == null || user == null) {
			return user;
		}
		try {
			// Long.parseLong also throws NumberFormatException on null, so a missing or
			// non-numeric id becomes -1.
			user.userID = Long.parseLong(contact.getUser_id());
		} catch (NumberFormatException e) {
			user.userID = -1;
		}
		if (contact.getImage_urls() != null) {
			List<String> urls = new ArrayList<String>();
			for (String url : contact.getImage_urls()) {
				// Each URL is trimmed here, whereas GroupMemberToUser copies member URLs as they
				// are.
				urls.add(url.trim());
			}
			user.imageUrl = urls.toArray(new String[urls.size()]);
		}
		user.nick = contact.getNick();
		user.name = contact.getName();
		user.gender = contact.getGender();
		user.age = contact.getAge();
		user.birthday = contact.getBirthday();
		user.height = (long) contact.getHeight();
		user.somatoType = contact.getSomato_type();
		user.married = contact.getMarried();
		user.phone = contact.getPhone();
		user.mobilePhone = contact.getMobile_phone();
		user.email = contact.getEmail();
		user.propertyType = contact.getProperty_type();
		user.annualIncomeType = contact.getAnnual_income_type();
		user.currentArea = contact.getCurrent_area();
		user.currentDomicile = contact.getCurrent_domicile();
		user.nativePlace = contact.getNative_place();
		user.is_inschool = contact.getIs_inschool();
		user.school = contact.getSchool();
		user.education = contact.getEducation();
		user.specialty = contact.getSpecialty();
		user.company = contact.getCompany();
		user.industry_type = contact.getIndustry_type();
		user.position = contact.getPosition();
		user.type = contact.getType();
		user.signature = contact.getSignature();
		user.money = contact.getMoney();
		user.integration = contact.getIntegration();
		user.level = contact.getLevel();
		user.is_friend_check = contact.getIs_friend_check();
		user.reg_time = contact.getReg_time();
		user.login_time = contact.getLogin_time();
		user.oauth_advanced = contact.getOauth_advanced();
		user.oauth_general = contact.getOauth_general();
		user.remarkMame = contact.getFriend_nick();
		return user;
	}

	/**
	 * Fills the given user from a group member (id, group nick and photos) and returns it.
	 */
	public static User GroupMemberToUser(GroupMember member, User user) {
		if (member == null || user == null) {
			return user;
		}
		try {
			user.userID = Long.parseLong(member.getUser_id());
		} catch (NumberFormatException e) {
			user.userID = -1;
		}
		user.nick = member.getGroup_nick();
		user.integration = member.getIntegration();
		if (member.getImage_urls() != null) {
			user.imageUrl = member.getImage_urls().toArray(new String[member.getImage_urls().size()]);
		}
		return user;
	}

	/**
	 * Parses the text with the pattern; -1 when it does not parse.
	 */
	public static long convert2long(String date, String format) {
		try {
			// A null text or pattern raises NullPointerException and an unparsable text raises
			// ParseException; both end in -1.
			return new SimpleDateFormat(format).parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Age in full years from a "yyyy-MM-dd" birthday to today; "" when the text does not parse.
	 */
	public static String calculateDatePoor(String birthday) {
		try {
			Date birth = new SimpleDateFormat(DATE_FORMAT).parse(birthday);
			Calendar born = Calendar.getInstance();
			born.setTime(birth);
			Calendar now = Calendar.getInstance();
			int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
			// The age is the year difference, minus one when today's day of year comes before the
			// birthday's. For example, someone born in June and checked in March 24 years later is
			// 23.
			if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
				age--;
			}
			// A birthday later than today would give a negative count, shown as 0.
			return String.valueOf(age < 0 ? 0 : age);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * How long ago the time was: just now, n minutes, n hours or n days ago, or the date after 30
	 * days.
	 */
	public static String getTipByTime(long time) {
		if (time <= 0) {
			return "";
		}
		Context context = JHDDataManager.getInstance().getContext();
		// A time in the future gives a negative difference, which counts as just now.
		long diff = System.currentTimeMillis() - time;
		if (diff < MINUTE) {
			return context.getString(R.string.time_just_now);
		} else if (diff < HOUR) {
			return context.getString(R.string.time_minutes_ago, diff / MINUTE);
		} else if (diff < DAY) {
			// Whole units come from integer division, e.g. 125 minutes is over an hour and under a
			// day, giving 125 / 60 = 2 hours.
			return context.getString(R.string.time_hours_ago, diff / HOUR);
		} else if (diff < 30 * DAY) {
			return context.getString(R.string.time_days_ago, diff / DAY);
		}
		// From 30 days on, the plain yyyy-MM-dd date is shown instead.
		return new SimpleDateFormat(DATE_FORMAT).format(new Date(time));
	}

	/**
	 * Days in the month (month 1-based).
	 */
	public static int getDay(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		// clear() drops the current date and time so only year and month are set. MONTH is
		// zero-based, hence month - 1, so February of a leap year gives 29.
		calendar.clear();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month - 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 星座 for a month (1-based) and day of month.
	 */
	public static String getAstro(int month, int day) {
		// 摩羯座, 水瓶座 ... 射手座, 摩羯座: the sign in which each month starts, then December's second
		String[] astro = JHDDataManager.getInstance().getContext().getResources()
				.getStringArray(R.array.astro_names);
		// first day of the second sign in each month
		int[] arr = new int[] { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };
		// Example: month 1 day 10 is before 20, so index 0 gives the first name, while day 25
		// keeps index 1. December from day 22 uses index 12, so the array needs 13 names.
		int index = month;
		if (day < arr[month - 1]) {
			index = index - 1;
		}
		return astro[index];
	}

	public static String getMonthForLong(long time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		// Calendar months are zero-based, hence + 1.
		return JHDDataManager.getInstance().getContext()
				.getString(R.string.month_of_year, calendar.get(Calendar.MONTH) + 1);
	}

	public static String getDayForLong(long time) {
		return new SimpleDateFormat("dd").format(new Date(time));
	}

	public static String getHourMinuteFromLong(long time) {
		return new SimpleDateFormat(DATE_FORMAT_HourMinute).format(new Date(time));
	}

	/**
	 * The device's first non-loopback IPv4 address, or "127.0.0.1".
	 */
	public static String getPsdnIp() {
		try {
			// The null check covers a null enumeration. Interfaces are walked in the order
			// returned and the first match wins.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en != null
					&& en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> addrs = intf.getInetAddresses(); addrs.hasMoreElements();) {
					InetAddress address = addrs.nextElement();
					// Loopback and IPv6 addresses are skipped.
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "127.0.0.1";
	}

	/**
	 * Opens the URL and returns the body stream; fails on any status but 200.
	 */
	public static InputStream getImageStream(String path) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		// Only the connect phase is limited, to 5 seconds; no read timeout is set here.
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		// The body stream is returned unread and open; the caller reads and closes it.
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			return conn.getInputStream();
		}
		// Any other status ends in an IOException that carries the code and the URL.
		throw new IOException("HTTP " + conn.getResponseCode() + " for " + path);
	}

	/**
	 * Writes the bitmap as JPEG to the path, making the folder first.
	 */
	public static void saveFile(Bitmap bm, String path) throws IOException {
		File file = new File(path);
		File dir = file.getParentFile();
		// The mkdirs result is not checked; a failure shows up as the FileOutputStream exception.
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			// Always JPEG at quality 100, whatever the path's extension, so transparency is lost.
			bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} finally {
			// The stream is closed in finally even when compress or flush throws.
			out.close();
		}
	}

	/**
	 * Hands the apk to the system installer.
	 */
	public static void installPackage(Context context, File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the installer start from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	public static void sleep(long time) {
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lower-case hex, two characters a byte.
	 */
	public static String bytesToHexString(byte[] src) {
		// Null and empty arrays both give null rather than an empty string.
		if (src == null || src.length <= 0) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < src.length; i++) {
			// & 0xFF turns the signed byte into 0-255, and one-digit results get a leading 0, e.g.
			// byte -1 gives "ff" and byte 10 gives "0a".
			String hv = Integer.toHexString(src[i] & 0xFF);
			if (hv.length() < 2) {
				sb.append(0);
			}
			sb.append(hv);
		}
		return sb.toString();
	}

	/**
	 * Big-endian 8 bytes.
	 */
	public static byte[] longToByte8(long value) {
		byte[] b = new byte[8];
		for (int i = 0; i < 8; i++) {
			// Byte i takes the eight bits starting at bit 56 - 8i, most significant first. For
			// example, value 1 gives seven zero bytes then 1, and value -1 gives eight 0xFF bytes.
			b[i] = (byte) (value >>> (56 - i * 8));
		}
		return b;
	}

	/**
	 * Big-endian 4 bytes.
	 */
	public static byte[] intToByteArray(int value) {
		// Most significant byte first, e.g. 0x01020304 gives 1, 2, 3, 4.
		return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16),
				(byte) (value >>> 8), (byte) value };
	}
}
