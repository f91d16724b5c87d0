// Small working replacement of xUtils' HttpRequest: only the holder of its HttpMethod enum.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		/**
		 * xUtils' HttpMethod also has HEAD, OPTIONS, TRACE and more.
		 */
		GET, POST, PUT, DELETE
	}
}
