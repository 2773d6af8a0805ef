/*
 * A delivery address list response in which each Data entry holds the id, recipient, phone, the
 * address split into province, city, town and street, the detailed and full address, and a default
 * marker.
 */
package com.garvolix.youkangfuwu.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 收货地址列表返回
 */
public class Address extends BaseResult {

	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	/** 地址 */
	public static class Data implements Serializable {

		private String uuid;// 地址id
		private String name;// 收货人
		private String phone;// 电话
		private String province;// 省
		private String city;// 市
		private String town;// 区
		private String street;// 街道
		private String address;// 详细地址
		private String address1;// 完整地址
		private String isDefault;// 0为默认地址

		public String getUuid() {
			return uuid;
		}

		public String getName() {
			return name;
		}

		public String getPhone() {
			return phone;
		}

		public String getProvince() {
			return province;
		}

		public String getCity() {
			return city;
		}

		public String getTown() {
			return town;
		}

		public String getStreet() {
			return street;
		}

		public String getAddress() {
			return address;
		}

		public String getAddress1() {
			return address1;
		}

		public String getIsDefault() {
			return isDefault;
		}

		/**
		 * This is the only setter, so the default flag can be changed locally without parsing a
		 * new response.
		 */
		public void setIsDefault(String isDefault) {
			this.isDefault = isDefault;
		}
	}
}
