/*
 * Parsed incoming message, passed to reply callbacks and notification handlers.
 */
package com.selrelio.service.net;

public final class ImResponse {
	public String body;
	public long bodyLength;
	public String path;
	public String seq;
	public int statusCode;
}
