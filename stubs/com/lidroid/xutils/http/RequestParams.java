// Small working replacement of xUtils' RequestParams under its plain name: the same parameters as com.a.a.c.f.
package com.lidroid.xutils.http;

import com.a.a.c.f;

import org.apache.http.HttpEntity;

public class RequestParams extends f {

	public void setBodyEntity(HttpEntity entity) {
		a(entity);
	}
}
