/*
 * getSelling walks the string once, keeping ASCII as it is and asking getInitial about every other
 * character. getInitial encodes the character in GB2312, joins the two bytes into one code and
 * finds the last range start not above that code. A zero from getInitial means there is no
 * initial, and the character is copied unchanged.
 */
package com.selrelio.utils;

import java.io.UnsupportedEncodingException;

/**
 * Spelling used to sort names: every common Chinese character (GB2312 level 1, which is ordered by
 * pinyin) becomes the lower-case initial of its pinyin; other characters are kept as they are.
 * "张三" gives "zs", "Tom" stays "Tom".
 */
public final class CharacterParser {

	/** first GB2312 code of each initial, in the order of {@link #INITIALS} */
	private static final int[] CODES = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1,
			0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
			0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1 };
	/**
	 * Must keep the same length and order as CODES, since the same index is read in both arrays.
	 */
	private static final char[] INITIALS = { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l',
			'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z' };
	/** end of GB2312 level 1; level 2 is ordered by radical, not by pinyin */
	private static final int LEVEL1_END = 0xD7F9;

	private static CharacterParser instance = new CharacterParser();

	private CharacterParser() {
	}

	public static CharacterParser getInstance() {
		return instance;
	}

	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			char initial = c < 128 ? 0 : getInitial(c);
			buffer.append(initial != 0 ? initial : c);
		}
		return buffer.toString();
	}

	private static char getInitial(char c) {
		byte[] bytes;
		try {
			bytes = String.valueOf(c).getBytes("GB2312");
		} catch (UnsupportedEncodingException e) {
			return 0;
		}
		// Anything that does not encode to exactly two bytes is kept unchanged.
		if (bytes.length != 2) {
			return 0;
		}
		int code = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
		// Codes below the first range start or past level 1, such as symbols and level-2
		// characters, get no initial.
		if (code < CODES[0] || code > LEVEL1_END) {
			return 0;
		}
		// The search runs from the end, so a code between the second and third range starts
		// returns 'b'.
		for (int i = CODES.length - 1; i >= 0; i--) {
			if (code >= CODES[i]) {
				return INITIALS[i];
			}
		}
		return 0;
	}
}
