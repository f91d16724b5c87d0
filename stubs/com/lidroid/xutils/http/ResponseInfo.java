// Small working replacement of xUtils' ResponseInfo under its plain name: com.a.a.c.h with result and statusCode.
package com.lidroid.xutils.http;

import com.a.a.c.h;

public class ResponseInfo<T> extends h<T> {
	public final T result;
	public final int statusCode;

	public ResponseInfo(h<T> response) {
		super(response.a, response.d);
		result = response.a;
		statusCode = response.d;
	}
}
