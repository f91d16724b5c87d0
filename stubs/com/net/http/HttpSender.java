// Small working replacement of the com.net.http sender: the same client as com.a.a.a_2 under this name.
package com.net.http;

import com.a.a.a_2;
import com.a.a.c.a.d;
import com.net.http.request.HttpRequestParams;
import com.net.http.request.client.RequestMethod;

public class HttpSender extends a_2 {

	public <T> void send(RequestMethod method, String url, HttpRequestParams params, d<T> callBack) {
		a(com.a.a.c.b.d.valueOf(method.name()), url, params, callBack);
	}

	public <T> void send(RequestMethod method, String url, d<T> callBack) {
		send(method, url, null, callBack);
	}
}
