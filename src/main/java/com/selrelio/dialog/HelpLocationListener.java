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
		LocationInfo location2 = new LocationInfo();
		location2.latitude = location.getLatitude();
		location2.longitude = location.getLongitude();
		location2.place = location.getAddrStr();
		location2.city = location.getCity();
		JHDDataManager.getInstance().setLocation(location2);
		dialog.applyLocation(location2);
		dialog.sendUpdate();
	}
}
