/*
 * Stores a successful location fix: latitude, longitude, address string and city are copied into a
 * fresh LocationInfo and handed to the shared data manager's setLocation. Location errors are
 * received but not handled.
 */
package com.selrelio.ui.activitys;

import com.baidu.location.BDLocation;
import com.selrelio.entity.LocationInfo;
import com.selrelio.utils.JHDDataManager;
import com.selrelio.utils.LocationUtils.LocationCallback;

final class SplashLocationCallback implements LocationCallback {
  SplashActivity activity;
  
  SplashLocationCallback(SplashActivity activity) {
    this.activity = activity;
  }

  public final void onSucceedCallback(BDLocation location) {
    LocationInfo locationInfo = new LocationInfo();
    locationInfo.latitude = location.getLatitude();
    locationInfo.longitude = location.getLongitude();
    locationInfo.place = location.getAddrStr();
    locationInfo.city = location.getCity();
    JHDDataManager.getInstance().setLocation(locationInfo);
  }
  
  public final void onErrorCallback(int errorCode) {}
}
