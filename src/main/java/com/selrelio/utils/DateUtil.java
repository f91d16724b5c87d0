/*
 * Builds a fresh SimpleDateFormat on every call. The HTTP date is fixed to GMT and English names,
 * while the chat-list text uses the device's default zone and locale.
 */
package com.selrelio.utils;

import com.selrelio.solmevex.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date texts: the HTTP Date header of the chat frames and the time column of the conversation
 * list.
 */
public final class DateUtil {

	private DateUtil() {
	}

	/**
	 * Now as an HTTP date (RFC 1123, GMT), e.g. "Tue, 15 Nov 1994 08:12:31 GMT".
	 */
	public static String getCurrentHttpDatetime() {
		// Locale.US keeps the day and month names in English whatever the device language is.
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.format(new Date());
	}

	/**
	 * Today "HH:mm", yesterday "昨天 HH:mm" (time_yesterday), earlier this year "MM-dd", before that "yyyy-MM-dd".
	 */
	public static String dateFormatChatListImpl(long time) {
		if (time <= 0) {
			return "";
		}
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(time);
		Date date = new Date(time);
		if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
			// Both times are compared as calendar days in the device's zone. A time late on the
			// previous day gives 1 and the yesterday text, even if it was less than an hour ago.
			int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
			if (days == 0) {
				return new SimpleDateFormat("HH:mm").format(date);
			} else if (days == 1) {
				// time_yesterday takes the HH:mm text as its format argument, and the resource is
				// read through the context from JHDDataManager.
				return JHDDataManager.getInstance().getContext().getString(R.string.time_yesterday,
						new SimpleDateFormat("HH:mm").format(date));
			}
			return new SimpleDateFormat("MM-dd").format(date);
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
}
