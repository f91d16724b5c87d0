/*
 * validateCard normalises the text and picks the 18- or 15-character check by its length. Each
 * check tests the character pattern first, then the two-digit prefix against PROVINCES and the
 * embedded birth date through isDate. The 18-character check then also compares the weighted check
 * character. Any other length, or null, gives false.
 */
package com.selrelio.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Chinese resident ID number check: 18 characters (17 digits and a check character, 0-9 or X)
 * or the older 15 digits; a known province code and a real birth date; for 18 characters the ISO
 * 7064 MOD 11-2 check character.
 */
public final class IdcardUtils {

	private static final int[] POWER = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final char[] CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };
	private static final int[] PROVINCES = { 11, 12, 13, 14, 15, 21, 22, 23, 31, 32, 33, 34, 35,
			36, 37, 41, 42, 43, 44, 45, 46, 50, 51, 52, 53, 54, 61, 62, 63, 64, 65, 71, 81, 82, 91 };

	private IdcardUtils() {
	}

	public static boolean validateCard(String idCard) {
		if (idCard == null) {
			return false;
		}
		// Lets a lower-case x check character and surrounding spaces pass.
		String card = idCard.trim().toUpperCase();
		if (card.length() == 18) {
			return validateIdCard18(card);
		} else if (card.length() == 15) {
			return validateIdCard15(card);
		}
		return false;
	}

	private static boolean validateIdCard18(String card) {
		// The pattern must come first: it guarantees the digits that parseInt and the charAt
		// arithmetic below rely on.
		if (!card.matches("\\d{17}[\\dX]")) {
			return false;
		}
		// Characters 0-1 hold the region prefix and 6-13 the birth date as yyyyMMdd.
		if (!isProvince(card.substring(0, 2)) || !isDate(card.substring(6, 14))) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (card.charAt(i) - '0') * POWER[i];
		}
		// The remainder picks the expected character, e.g. a sum of 211 gives 211 % 11 = 2 and
		// expects 'X'.
		return CHECK_CODES[sum % 11] == card.charAt(17);
	}

	private static boolean validateIdCard15(String card) {
		return card.matches("\\d{15}") && isProvince(card.substring(0, 2))
				&& isDate("19" + card.substring(6, 12));
	}

	private static boolean isProvince(String code) {
		int value = Integer.parseInt(code);
		for (int province : PROVINCES) {
			if (province == value) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A real date yyyyMMdd, not in the future.
	 */
	private static boolean isDate(String text) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Strict parsing rejects impossible dates such as month 13 or day 32 instead of rolling
		// them over.
		format.setLenient(false);
		try {
			Date date = format.parse(text);
			return !date.after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}
}
