/*
 * Outgoing IM request holding a URL and a string body; ImIoHandler logs both after the request is
 * sent.
 */
package com.selrelio.service.net;

public final class ImRequest {
	private String body;
	private String url;

	public ImRequest() {
	}

	public ImRequest(String url, String body) {
		this.url = url;
		this.body = body;
	}

	public final String getBody() {
		return this.body;
	}

	public final String getUrl() {
		return this.url;
	}

	public final void setBody(String body) {
		this.body = body;
	}

	public final void setUrl(String paramString) {
		this.url = paramString;
	}
}
