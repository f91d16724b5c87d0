// Small working replacement of the com.net.http request client: the same client as com.a.a.a_2 under this name.
package com.net.http;

import com.a.a.a_2;
import com.a.a.c.a.d;
import com.net.http.client.RequestParams;
import com.net.http.client.request.HttpMethod;

public class HttpRequester extends a_2 {

	public <T> void request(HttpMethod method, String url, RequestParams params, d<T> callBack) {
		a(com.a.a.c.b.d.valueOf(method.name()), url, params, callBack);
	}

	public <T> void request(HttpMethod method, String url, d<T> callBack) {
		request(method, url, null, callBack);
	}

	public <T> void send(HttpMethod method, String url, d<T> callBack) {
		request(method, url, null, callBack);
	}
}
