// Small working replacement of xUtils' HttpException under its plain name: the failure of com.a.a.b.b_2.
package com.lidroid.xutils.exception;

import com.a.a.b.b_2;

public class HttpException extends b_2 {
	private static final long serialVersionUID = 1L;

	public HttpException(b_2 error) {
		super(error.a(), error.getMessage());
		initCause(error.getCause());
	}
}
