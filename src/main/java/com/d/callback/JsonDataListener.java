/*
 * Callback that receives a JSON object whenever data becomes available.
 */
package com.d.callback;

import org.json.JSONObject;

public abstract interface JsonDataListener {
	void onDataReceived(JSONObject data);
}
