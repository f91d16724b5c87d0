// Small working replacement of com.net.http's RequestMethod (com.a.a.c.b.d by name).
package com.net.http.request.client;

public enum RequestMethod {
	GET, PUT
}
