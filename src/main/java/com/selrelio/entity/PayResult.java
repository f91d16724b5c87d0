/*
 * Parses a payment result string into its status code: the text is split on ';' and the braced
 * value of the resultStatus part is kept, and empty input or a missing part leaves the status
 * null.
 */
package com.selrelio.entity;

import android.text.TextUtils;

/**
 * The Alipay pay result text, "resultStatus={9000};memo={...};result={...}". resultStatus 9000 is
 * paid, 8000 is being confirmed, anything else failed or cancelled.
 */
public class PayResult {

	private String resultStatus;

	public PayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String resultParam : rawResult.split(";")) {
			if (resultParam.startsWith("resultStatus=")) {
				resultStatus = getValue(resultParam, "resultStatus");
			}
		}
	}

	/**
	 * Returns the text between "key={" and the last "}"; e.g. for "resultStatus={9000}" start is
	 * 14 and end is 18, giving "9000", and null if the brace comes first.
	 */
	private static String getValue(String content, String key) {
		String prefix = key + "={";
		int start = content.indexOf(prefix) + prefix.length();
		int end = content.lastIndexOf("}");
		return end >= start ? content.substring(start, end) : null;
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
