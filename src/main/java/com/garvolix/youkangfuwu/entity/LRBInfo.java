package com.garvolix.youkangfuwu.entity;

import java.io.Serializable;

/**
 * 乐融宝用户信息返回
 */
public class LRBInfo extends BaseResult {

	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data implements Serializable {

		private String name;
		private String mobilephone;
		private String address1;
		private String gender;// 1男
		private String birthday;
		private String bloodType;

		public String getName() {
			return name;
		}

		public String getMobilephone() {
			return mobilephone;
		}

		public String getAddress1() {
			return address1;
		}

		public String getGender() {
			return gender;
		}

		public String getBirthday() {
			return birthday;
		}

		public String getBloodType() {
			return bloodType;
		}
	}
}
