/*
 * Base type for handlers that receive a parsed ImResponse.
 */
package com.selrelio.service.net;

public abstract class ResponseHandler {
	public String userId;

	public abstract void onSuccess(ImResponse response);
}
