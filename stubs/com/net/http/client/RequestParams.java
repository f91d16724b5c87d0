// Small working replacement of com.net.http's RequestParams: the same parameters as com.a.a.c.f.
package com.net.http.client;

import com.a.a.c.f;

import org.apache.http.HttpEntity;

public class RequestParams extends f {

	public void setEntity(HttpEntity entity) {
		a(entity);
	}
}
