// Small working replacement of xUtils' RequestCallBack under its plain name: com.a.a.c.a.d with the plain callback names.
package com.lidroid.xutils.http.callback;

import com.a.a.b.b_2;
import com.a.a.c.a.d;
import com.a.a.c.h;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> extends d<T> {

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);

	@Override
	public void onSuccess(h<T> responseInfo) {
		onSuccess(new ResponseInfo<T>(responseInfo));
	}

	@Override
	public void a(b_2 error, String msg) {
		onFailure(new HttpException(error), msg);
	}
}
