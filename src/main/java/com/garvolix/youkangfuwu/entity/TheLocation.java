/*
 * A Serializable, mutable holder for a place picked on the map, split into province, city,
 * district, town and address Strings so it can be passed whole through an Intent.
 */
package com.garvolix.youkangfuwu.entity;

import java.io.Serializable;

/**
 * 地图选择的位置
 */
public class TheLocation implements Serializable {

	/**
	 * All fields start as null, so each getter returns null until its setter is called.
	 */
	private String province;
	private String city;
	private String district;
	private String town;
	private String address;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getTown() {
		return town;
	}

	public void setTown(String town) {
		this.town = town;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
