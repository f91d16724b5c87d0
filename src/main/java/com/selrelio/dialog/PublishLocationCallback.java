/*
 * Location result for a PublishHelpTask: a failure aborts the publish through fail. A success
 * copies coordinates, address and city into a LocationInfo, caches it in JHDDataManager so later
 * tasks skip locating, applies it to the help and gives submit its location signal.
 */
package com.selrelio.dialog;

import com.baidu.location.BDLocation;
import com.selrelio.entity.LocationInfo;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.LocationUtils.LocationCallback;

final class PublishLocationCallback implements LocationCallback {
	final PublishHelpTask owner;
	PublishLocationCallback(PublishHelpTask owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorCallback(int locType) {
		owner.fail();
	}

	@Override
	public void onSucceedCallback(BDLocation bdLocation) {
		LocationInfo locationInfo = new LocationInfo();
		locationInfo.latitude = bdLocation.getLatitude();
		locationInfo.longitude = bdLocation.getLongitude();
		locationInfo.place = bdLocation.getAddrStr();
		locationInfo.city = bdLocation.getCity();
		
		JHDDataManager.getInstance().setLocation(locationInfo);
		owner.applyLocation(locationInfo);
		owner.submit();
	}
}
