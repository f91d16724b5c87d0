/*
 * Header click handler for LocationSendActivity's mode 3. Once a fix exists, it puts the address,
 * latitude, longitude and msgtype 5 into a JSON string, returns that as the "extras" result extra
 * and finishes the activity.
 */
package com.selrelio.ui.activitys.maplocation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

final class SendLocationClickListener implements View.OnClickListener{

	final LocationSendActivity activity;

	SendLocationClickListener(LocationSendActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// Taps before the first fix arrives do nothing.
		if (activity.location != null) {
			JSONObject json = new JSONObject();
			try {
				json.put("location_address", activity.location.getAddrStr());
				json.put("latitude", activity.location.getLatitude());
				json.put("longitude", activity.location.getLongitude());
				json.put("msgtype", 5);
				Intent intent = new Intent();
				intent.putExtra("extras", json.toString());
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}


}
