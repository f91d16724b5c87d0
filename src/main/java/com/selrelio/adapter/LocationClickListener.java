/*
 * Opens the location viewer for a tapped location message. Latitude, longitude and address are
 * read as strings from the message's JSON. optString yields an empty string for a missing key
 * instead of failing, so the viewer still starts.
 */
package com.selrelio.adapter;

import android.view.View;

import com.selrelio.ui.activitys.maplocation.LocationLookActivity;

import org.json.JSONObject;

final class LocationClickListener implements View.OnClickListener {
	final ChatMessageAdapter adapter;
	private final JSONObject locationInfo;

	LocationClickListener(ChatMessageAdapter adapter, JSONObject locationInfo) {
		this.adapter = adapter;
		this.locationInfo = locationInfo;
	}

	@Override
	public final void onClick(View v) {
		LocationLookActivity.start(adapter.activity, locationInfo.optString("latitude"), locationInfo.optString("longitude"), locationInfo.optString("location_address"));
	}
}
