/*
 * Requests a location fix from the Baidu location SDK and reports the result to a callback
 * supplied by the caller. startLocation stores the callback, lazily creates and configures one
 * LocationClient per LocationUtils instance, then starts the client and asks for a location. The
 * inner listener holds a reference back to this instance so it can reach the client and the
 * callback. A success code stops the client, so each start produces at most one success report.
 * Error codes leave the client running, so further fixes arrive at the configured interval.
 */
package com.selrelio.utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationUtils {

    public interface LocationCallback {

        /**
         * The listener passes the SDK's own location type code to onErrorCallback, not these
         * constants.
         */
        int ERROR_CODE_BY_GPS = 1;
        int ERROR_CODE_BY_NETWORK = 3;

        public void onSucceedCallback(BDLocation bLocation);
        public void onErrorCallback(int errorCode);

    }

    public static final float MAP_DEFAULT_ZOOM = 18;

    public LocationClient mLocationClient;
    private MyLocationListener mMyLocationListener;
    /**
     * Replaced on every startLocation call, so only the most recent caller receives results.
     */
    LocationCallback mLocationCallback;

    /**
     * 初始化
     */
    private void initLocation() {
        // The client is configured only once. Later calls reuse it, and only the callback field
        // changes.
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(JHDDataManager.getInstance().getContext()); // 声明LocationClient类
            mMyLocationListener = new MyLocationListener(this);
            mLocationClient.registerLocationListener(mMyLocationListener); // 注册监听函数
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
            option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
            option.setScanSpan(5000);// 设置发起定位请求的间隔时间为5000ms
            option.setIsNeedAddress(true);
            option.setOpenGps(true);
            option.setAddrType("all");
            mLocationClient.setLocOption(option);
        }
    }

    /**
     * 开始定位
     */
    public void startLocation(LocationCallback callback) {
        this.mLocationCallback = callback;
        initLocation();
        mLocationClient.start();
        mLocationClient.requestLocation();
    }

    /**
     * 实现实位回调监听
     */
    public class MyLocationListener implements BDLocationListener {

        final LocationUtils locationUtils;

        public MyLocationListener(LocationUtils locationUtils) {
            this.locationUtils = locationUtils;
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Codes 161, 61, 66, 65 and 68 are treated as success. Any other code is passed to
            // onErrorCallback.
            switch (location.getLocType()) {
                case 161:// 网络
                case 61:// GPS定位结果
                case 66:// 离线定位结果
                case 65:// 获取缓存的定位
                case 68:
                    StringBuffer sb = new StringBuffer(256);
                    sb.append("time : ");
                    sb.append(location.getTime());
                    sb.append("\nerror code : ");
                    sb.append(location.getLocType());
                    sb.append("\nlatitude : ");
                    sb.append(location.getLatitude());
                    sb.append("\nlontitude : ");
                    sb.append(location.getLongitude());
                    sb.append("\nradius : ");
                    sb.append(location.getRadius());
                    sb.append("\naddr : ");
                    sb.append(location.getAddrStr());
                    // Stops the periodic requests before the caller is notified of the fix.
                    if (locationUtils.mLocationClient != null) {
                        locationUtils.mLocationClient.stop();// 停止定位
                    }
                    if (locationUtils.mLocationCallback != null) {
                        locationUtils.mLocationCallback.onSucceedCallback(location);
                    }
                    break;
                default:
                    if (locationUtils.mLocationCallback != null) {
                        locationUtils.mLocationCallback.onErrorCallback(location.getLocType());
                    }
                    break;
            }
        }
    }

}
