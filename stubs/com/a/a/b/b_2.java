// Small working replacement of xUtils' HttpException (obfuscated name com.a.a.b.b_2): the failure handed to onFailure.
package com.a.a.b;

public class b_2 extends Exception {
	private static final long serialVersionUID = 1L;

	/** The HTTP status of a failed response, or 0 when no response came. */
	private int exceptionCode;

	public b_2() {
	}

	public b_2(int exceptionCode, String message) {
		super(message);
		this.exceptionCode = exceptionCode;
	}

	public b_2(Throwable cause) {
		super(cause);
	}

	/** getExceptionCode */
	public int a() {
		return exceptionCode;
	}
}
