/*
 * Undecoded incoming message split into head text and body text, read by
 * ImIoHandler.parseResponse.
 */
package com.selrelio.service.net;

public final class RawMessage {
	private String body;
	private String head;

	public final String getBody() {
		return this.body;
	}

	public final String getHead() {
		return this.head;
	}

	public final void setBody(String body) {
		this.body = body;
	}

	public final void setHead(String head) {
		this.head = head;
	}
}
