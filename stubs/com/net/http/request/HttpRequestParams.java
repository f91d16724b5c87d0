// Small working replacement of com.net.http's HttpRequestParams: the same parameters as com.a.a.c.f.
package com.net.http.request;

import com.a.a.c.f;

import org.apache.http.HttpEntity;

public class HttpRequestParams extends f {

	public void setBodyEntity(HttpEntity entity) {
		a(entity);
	}
}
