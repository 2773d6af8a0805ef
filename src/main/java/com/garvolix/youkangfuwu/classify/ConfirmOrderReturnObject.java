/*
 * An order-submission response whose data field holds the new order's id as a String.
 */
package com.garvolix.youkangfuwu.classify;

import com.garvolix.youkangfuwu.entity.BaseResult;

/**
 * 提交订单返回
 */
public class ConfirmOrderReturnObject extends BaseResult {

	private String data;// 订单id

	public String getData() {
		return data;
	}
}
