/*
 * Names the payment channels a request can use; toString returns each constant's own name string.
 */
package com.selrelio.entity;

/**
 * 请求支付方式
 */

public enum ReqPayway {
	WEIXIN("WEIXIN"), ALI("ALI"), UNION("UNION"), JHD("JHD");
	String value = null;

	ReqPayway(String value) {
		this.value = value;
	}

	@Override
	public final String toString() {
		return this.value;
	}
}
