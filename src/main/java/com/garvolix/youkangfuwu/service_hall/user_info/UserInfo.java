/*
 * Reply of the user info request: BaseResult plus a single user_info object. User holds the
 * person's profile as strings, read-only except avatarUrl and nickName, which also have setters so
 * those two can be changed after the reply is read. Contact is a second nested type for a contact
 * person with id, name, rel and address fields, all read-only.
 */
package com.garvolix.youkangfuwu.service_hall.user_info;

import com.garvolix.youkangfuwu.entity.BaseResult;

import java.io.Serializable;

/** 乐融宝使用人信息 */
public class UserInfo extends BaseResult {
	private User user_info;

	/**
	 * Returns the nested object as held; no copy is made and no default is filled in.
	 */
	public User getUser_info() {
		return user_info;
	}

	/** 使用人 */
	public static class User implements Serializable {
		private String id;
		private String name;
		private String gender;
		private String birthday;
		private String tel;
		private String mobile;
		private String email;
		private String postcode;
		private String province;
		private String city;
		private String town;
		private String address;
		private String avatarUrl;
		private String nickName;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getGender() {
			return gender;
		}

		public String getBirthday() {
			return birthday;
		}

		public String getTel() {
			return tel;
		}

		public String getMobile() {
			return mobile;
		}

		public String getEmail() {
			return email;
		}

		public String getPostcode() {
			return postcode;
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

		public String getAddress() {
			return address;
		}

		public String getAvatarUrl() {
			return avatarUrl;
		}

		/**
		 * The only User fields with setters; the rest keep whatever values the object was built
		 * with.
		 */
		public void setAvatarUrl(String avatarUrl) {
			this.avatarUrl = avatarUrl;
		}

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}
	}

	/** 联系人 */
	public static class Contact implements Serializable {
		private String id;
		private String name;
		private String rel;
		private String mobile;
		private String email;
		private String postcode;
		private String address;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getRel() {
			return rel;
		}

		public String getMobile() {
			return mobile;
		}

		public String getEmail() {
			return email;
		}

		public String getPostcode() {
			return postcode;
		}

		public String getAddress() {
			return address;
		}
	}
}
