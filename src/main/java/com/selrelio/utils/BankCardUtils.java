/*
 * Splits off the last digit and compares it with the check digit computed from the remaining
 * digits.
 */
package com.selrelio.utils;

/**
 * Bank card number check (Luhn).
 */
public final class BankCardUtils {

	private BankCardUtils() {
	}

	/**
	 * True when the number is all digits and its last digit is the Luhn check digit of the rest.
	 */
	public static boolean checkBankCard(String cardId) {
		if (cardId == null || cardId.length() < 2 || !cardId.matches("\\d+")) {
			return false;
		}
		return cardId.charAt(cardId.length() - 1) == getBankCardCheckCode(cardId.substring(0,
				cardId.length() - 1));
	}

	/**
	 * Luhn check digit of a number without its check digit.
	 */
	private static char getBankCardCheckCode(String nonCheckCodeCardId) {
		int sum = 0;
		// j counts from the rightmost digit, so that digit and every second one to its left are
		// doubled, with 16 becoming 7. For 7992739871 the sum is 67 and the check digit is 3.
		for (int i = nonCheckCodeCardId.length() - 1, j = 0; i >= 0; i--, j++) {
			int k = nonCheckCodeCardId.charAt(i) - '0';
			if (j % 2 == 0) {
				k *= 2;
				k = k / 10 + k % 10;
			}
			sum += k;
		}
		// The outer modulo turns a sum that is a multiple of 10 into check digit 0 rather than 10.
		return (char) ((10 - sum % 10) % 10 + '0');
	}
}
