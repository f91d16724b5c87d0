/*
 * Keeps an amount field to at most two digits after the decimal point by trimming each incoming
 * edit against the field's current text.
 */
package com.selrelio.pay;

import android.text.InputFilter;
import android.text.Spanned;

final class AmountDecimalInputFilter implements InputFilter {
	final WalletRechargeActivity walletRechargeActivity;
	
	AmountDecimalInputFilter(WalletRechargeActivity activity) {
		walletRechargeActivity = activity;
	}

	@Override
	public final CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {

		if (!"".equals(source.toString())) { // 首先判断输入是否为空
			// 判断小数点后只能输入两位
			String dStr = dest.toString();
			String[] splitArray = dStr.split("\\.");
			if (splitArray.length > 1) { // 如果有小数点
				String dotValue = splitArray[1];
				// Example: the field holds "12.3" and "45" is typed, so diff = 1 + 2 - 2 = 1 and
				// only "4" is kept. Text without a dot yields one piece, nothing is trimmed, and
				// returning null accepts the input as typed.
				int diff = (dotValue.length() + (end - start)) - 2; // 保留小数点后两位
				if (diff > 0) {
					return source.subSequence(start, end - diff); // 返回限制后的范围
				}
			}
		}
		return null;
	}
}
