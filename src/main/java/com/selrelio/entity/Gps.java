/*
 * Holds one latitude and longitude pair, with an optional address string. Both constructors set
 * values through the setters, so any check later added to a setter also runs on construction.
 */
package com.selrelio.entity;

import java.io.Serializable;

public class Gps implements Serializable {

	private static final long serialVersionUID = -3355368460981113095L;

	// 84 坐标系的緯度
	private double wgLat;
	// 84 坐标系的經度
	private double wgLon;
	// 地址
	private String address;

	public Gps(double wgLat, double wgLon) {
		setWgLat(wgLat);
		setWgLon(wgLon);
	}

	/**
	 * When the two-argument constructor is used instead, address stays null.
	 */
	public Gps(double wgLat, double wgLon, String address) {
		setWgLat(wgLat);
		setWgLon(wgLon);
		setAddress(address);
	}

	public String getAddress() {
		return address;
	}

	public double getWgLat() {
		return wgLat;
	}

	public double getWgLon() {
		return wgLon;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setWgLat(double wgLat) {
		this.wgLat = wgLat;
	}

	public void setWgLon(double wgLon) {
		this.wgLon = wgLon;
	}
}
