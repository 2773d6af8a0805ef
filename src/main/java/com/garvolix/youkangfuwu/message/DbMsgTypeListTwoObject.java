/*
 * Row that extends DbMsgTypeListObject with a state and a coupon string, stored in its own
 * DbMsgTypeListTwoObject table.
 */
package com.garvolix.youkangfuwu.message;

import com.ab.db.orm.annotation.Table;

/**
 * 本地缓存的优惠券消息
 */
@Table(name = "DbMsgTypeListTwoObject")
public class DbMsgTypeListTwoObject extends DbMsgTypeListObject {

	private String state;
	private String coupon;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCoupon() {
		return coupon;
	}

	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}
}
