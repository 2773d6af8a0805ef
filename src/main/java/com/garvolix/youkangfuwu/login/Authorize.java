/*
 * Reply of login and registration. data carries a key, the account and customer ids, a name, a
 * nickname and a numeric role.
 */
package com.garvolix.youkangfuwu.login;

import com.garvolix.youkangfuwu.entity.BaseResult;

import java.io.Serializable;

/**
 * 登录、注册返回的授权信息
 */
public class Authorize extends BaseResult {

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {
		/**
		 * Same names as the key and account_id preference entries that PayOrderServerActivity and
		 * AddressManageActivity read.
		 */
		private String key;
		private String account_id;
		private String name;
		private String nickname;
		private String customer_id;
		/** 账号套餐的角色，1、21 可用预约服务 */
		private int role;

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getAccount_id() {
			return account_id;
		}

		public void setAccount_id(String account_id) {
			this.account_id = account_id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getCustomer_id() {
			return customer_id;
		}

		public void setCustomer_id(String customer_id) {
			this.customer_id = customer_id;
		}

		public int getRole() {
			return role;
		}
	}
}
