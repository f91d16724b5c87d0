/*
 * Names the trade types a payment request can carry; toString returns the constant's own name, so
 * valueOf(toString()) gives back the same constant.
 */
package com.selrelio.entity;

/**
 * 请求交易类型
 */

public enum ReqTradeType {
	WITHDRAW("WITHDRAW"), SUPPORT("SUPPORT"), SEEKHELP("SEEKHELP"), REFUND(
			"REFUND"), WITHDRAW_REFUND("WITHDRAW_REFUND"), REDPACKET(
			"REDPACKET"), RECHARGE("RECHARGE");
	String value = null;

	ReqTradeType(String value) {
		this.value = value;
	}

	@Override
	public final String toString() {
		return this.value;
	}
}
