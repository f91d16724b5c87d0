// Stand-in for the Baidu location SDK's BDLocation: one position fix as LocationClient reports it.
package com.baidu.location;

public class BDLocation {
	private final int locType;
	private final String time;
	private final double latitude;
	private final double longitude;
	private final String addrStr;
	private final String city;

	BDLocation(int locType, String time, double latitude, double longitude, String addrStr, String city) {
		this.locType = locType;
		this.time = time;
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
		this.city = city;
	}

	/** 61 is a GPS fix. */
	public int getLocType() {
		return locType;
	}

	public String getTime() {
		return time;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy in metres; 0 when unknown, as here. */
	public float getRadius() {
		return 0f;
	}

	/** Heading in degrees; 0 when unknown, as here. */
	public float getDirection() {
		return 0f;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getCity() {
		return city;
	}
}
