/*
 * An account-binding response whose data object carries only the customer id, read-only.
 */
package com.garvolix.youkangfuwu.entity;

/**
 * 绑定乐融宝账号返回
 */
public class BindLbossResult extends BaseResult {

	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {

		private String customer_id;

		public String getCustomer_id() {
			return customer_id;
		}
	}
}
