/*
 * A locally stored contact address with an int id, name, province, city, district, street address,
 * phone and a common-address flag, each with a getter and a setter.
 */
package com.garvolix.youkangfuwu.entity;

import java.io.Serializable;

/**
 * 本地保存的联系人地址（表 AddressInfo）
 */
public class AddressInfo implements Serializable {

	/**
	 * An int id, so it reads 0 until it is set.
	 */
	private int id;
	private String name;
	private String province;
	private String city;
	private String district;
	private String address;
	private String tel;
	private int commonAdd;// 1为常用地址

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public int getCommonAdd() {
		return commonAdd;
	}

	/**
	 * Only 1 marks a common address, and the field starts at 0, so a new object is not common
	 * until it is set to 1.
	 */
	public void setCommonAdd(int commonAdd) {
		this.commonAdd = commonAdd;
	}
}
