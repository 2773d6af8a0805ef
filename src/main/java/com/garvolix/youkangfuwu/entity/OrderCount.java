/*
 * Carries a set of order counters under data, next to whatever BaseResult holds.
 */
package com.garvolix.youkangfuwu.entity;

import java.io.Serializable;

public class OrderCount extends BaseResult {

	private Count data;

	public Count getData() {
		return data;
	}

	public void setData(Count data) {
		this.data = data;
	}

	/**
	 * Count is an inner, non-static class, so creating one needs an enclosing OrderCount instance
	 * to which it keeps a reference.
	 */
	public class Count implements Serializable {
		private int delivered;
		private int count;
		/**
		 * refund is a String, while the other counters here are int, so callers cannot read it as
		 * a number directly.
		 */
		private String refund;
		private int payments_Posted;
		private int wait_appraise;// 待评价
		private int wait_goods;// 待收货

		public int getDelivered() {
			return delivered;
		}

		public void setDelivered(int delivered) {
			this.delivered = delivered;
		}

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public String getRefund() {
			return refund;
		}

		public void setRefund(String refund) {
			this.refund = refund;
		}

		public int getPayments_Posted() {
			return payments_Posted;
		}

		public void setPayments_Posted(int payments_Posted) {
			this.payments_Posted = payments_Posted;
		}

		public int getWait_appraise() {
			return wait_appraise;
		}

		public void setWait_appraise(int wait_appraise) {
			this.wait_appraise = wait_appraise;
		}

		public int getWait_goods() {
			return wait_goods;
		}

		public void setWait_goods(int wait_goods) {
			this.wait_goods = wait_goods;
		}

	}

}
