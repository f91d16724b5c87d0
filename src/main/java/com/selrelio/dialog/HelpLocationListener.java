/*
 * Completes the location half of a help publish. A location error ends the publish through
 * onPublishFailed. A location fix is copied into a LocationInfo and stored in JHDDataManager,
 * which HelpPublishDialog.submit checks before it starts a new fix. The coordinates are written
 * onto the help, and the call counts toward the dialog's two-call send gate.
 */
package com.selrelio.dialog;

import com.baidu.location.BDLocation;
import com.selrelio.entity.LocationInfo;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.LocationUtils.LocationCallback;

//帮助
final class HelpLocationListener implements LocationCallback {
	 final HelpPublishDialog dialog;

	HelpLocationListener(HelpPublishDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onErrorCallback(int error) {
		dialog.onPublishFailed();
	}

	@Override
	public final void onSucceedCallback(BDLocation location) {
		LocationInfo locationInfo = new LocationInfo();
		locationInfo.latitude = location.getLatitude();
		locationInfo.longitude = location.getLongitude();
		locationInfo.place = location.getAddrStr();
		locationInfo.city = location.getCity();
		JHDDataManager.getInstance().setLocation(locationInfo);
		dialog.applyLocation(locationInfo);
		dialog.sendUpdate();
	}
}
