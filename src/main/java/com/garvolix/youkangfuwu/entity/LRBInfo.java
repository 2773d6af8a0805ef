/*
 * A user info response whose Data adds mobile phone, full address and blood type to the fields it
 * inherits.
 */
package com.garvolix.youkangfuwu.entity;

import com.garvolix.youkangfuwu.service_hall.user_info.UserInfo;

/**
 * 乐融宝用户信息返回
 */
public class LRBInfo extends BaseResult {

	private Data data;

	public Data getData() {
		return data;
	}

	/** 使用人：详情页按 UserInfo.User 读取 */
	public static class Data extends UserInfo.User {

		private String mobilephone;
		private String address1;
		private String bloodType;

		public String getMobilephone() {
			return mobilephone;
		}

		public String getAddress1() {
			return address1;
		}

		public String getBloodType() {
			return bloodType;
		}
	}
}
