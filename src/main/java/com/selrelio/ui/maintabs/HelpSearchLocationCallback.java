/*
 * Feeds the result of a location lookup into HelpSearchActivity. On success it copies the
 * latitude, longitude, address and city into a LocationInfo, stores it in the shared
 * JHDDataManager, and calls loadData. On failure it only stops the loading state and the list's
 * refresh indicator.
 */
package com.selrelio.ui.maintabs;

import com.baidu.location.BDLocation;
import com.selrelio.entity.LocationInfo;
import com.selrelio.utils.JHDDataManager;

final class HelpSearchLocationCallback implements com.selrelio.utils.LocationUtils.LocationCallback {
    private final boolean locateOnce;
    final HelpSearchActivity activity;

    HelpSearchLocationCallback(HelpSearchActivity aty) {
        activity = aty;
        locateOnce = true;
    }

    @Override
    public    final void onErrorCallback(int errorCode){
        activity.finishLoading();
        if(activity.listView != null)
        {
            activity.listView.onRefreshComplete();
        }
    }
    @Override
    public    final void onSucceedCallback(BDLocation bdlocation){
        LocationInfo locationinfo = new LocationInfo();
        locationinfo.latitude = bdlocation.getLatitude();
        locationinfo.longitude = bdlocation.getLongitude();
        locationinfo.place = bdlocation.getAddrStr();
        locationinfo.city = bdlocation.getCity();
        // The location is stored before loadData runs, so anything loadData reads from the data
        // manager sees this position.
        JHDDataManager.getInstance().setLocation(locationinfo);
        activity.loadData();
    }
}
