// Small working replacement of xUtils' RequestParams: headers, query parameters and body.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestParams {
	private final List<Map.Entry<String, String>> headers = new ArrayList<Map.Entry<String, String>>();
	private final List<Map.Entry<String, String>> query = new ArrayList<Map.Entry<String, String>>();
	private HttpEntity entity;

	public void addHeader(String name, String value) {
		headers.add(new AbstractMap.SimpleEntry<String, String>(name, value));
	}

	public void addQueryStringParameter(String name, String value) {
		query.add(new AbstractMap.SimpleEntry<String, String>(name, value));
	}

	public void setBodyEntity(HttpEntity entity) {
		this.entity = entity;
	}

	public List<Map.Entry<String, String>> getHeaders() {
		return headers;
	}

	public HttpEntity getEntity() {
		return entity;
	}

	/** The url with the query parameters added. */
	public String appendQuery(String url) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder(url);
		for (Map.Entry<String, String> p : query) {
			sb.append(sb.indexOf("?") < 0 ? '?' : '&');
			sb.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
		}
		return sb.toString();
	}
}
