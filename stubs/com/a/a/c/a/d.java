// Small working replacement of xUtils' RequestCallBack (obfuscated name com.a.a.c.a.d): the callbacks of one request.
package com.a.a.c.a;

import com.a.a.b.b_2;
import com.a.a.c.h;

public abstract class d<T> {

	/** onStart */
	public void b() {
	}

	/** onLoading */
	public void a(long total, long current, boolean isUploading) {
	}

	/** onFailure */
	public abstract void a(b_2 error, String msg);

	public abstract void onSuccess(h<T> responseInfo);
}
