// Small working replacement of com.net.http's HttpMethod (com.a.a.c.b.d by name).
package com.net.http.client.request;

public enum HttpMethod {
	GET, PUT
}
