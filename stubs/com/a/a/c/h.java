// Small working replacement of xUtils' ResponseInfo (obfuscated name com.a.a.c.h): a = the body, d = the HTTP status.
package com.a.a.c;

public class h<T> {
	/** result */
	public final T a;
	/** statusCode */
	public final int d;

	public h(T a, int d) {
		this.a = a;
		this.d = d;
	}
}
