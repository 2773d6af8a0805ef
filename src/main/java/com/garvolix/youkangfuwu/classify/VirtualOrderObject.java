/*
 * Request body for virtual-goods orders: a list under o2o_order in which each entry names one item
 * with its quantity, price, supplier, the three amount fields, invoice, remark and coupon id.
 * VirtualOrder is a non-static inner class, so entries are created from a VirtualOrderObject
 * instance, as outer.new VirtualOrder(), and collected into the list passed to setO2o_order.
 */
package com.garvolix.youkangfuwu.classify;

import java.util.List;

/**
 * 提交虚拟商品订单的参数
 */
public class VirtualOrderObject {

	private List<VirtualOrder> o2o_order;

	public List<VirtualOrder> getO2o_order() {
		return o2o_order;
	}

	public void setO2o_order(List<VirtualOrder> o2o_order) {
		this.o2o_order = o2o_order;
	}

	/**
	 * Unlike CommitOrderDetailObject.Order, there is no group id, freight or item sublist, so each
	 * entry describes one item.
	 */
	public class VirtualOrder {

		private String item_id;
		private String item_num;
		private String price;
		private String supplier_id;
		private String order_amount;
		private String actual_amount;
		private String discount_amount;
		private String invoice_content;
		private String invoice_type;
		private String remark;
		private String user_coupon_id;

		public void setItem_id(String item_id) {
			this.item_id = item_id;
		}

		public void setItem_num(String item_num) {
			this.item_num = item_num;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public void setSupplier_id(String supplier_id) {
			this.supplier_id = supplier_id;
		}

		public void setOrder_amount(String order_amount) {
			this.order_amount = order_amount;
		}

		public void setActual_amount(String actual_amount) {
			this.actual_amount = actual_amount;
		}

		public void setDiscount_amount(String discount_amount) {
			this.discount_amount = discount_amount;
		}

		public void setInvoice_content(String invoice_content) {
			this.invoice_content = invoice_content;
		}

		public void setInvoice_type(String invoice_type) {
			this.invoice_type = invoice_type;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public void setUser_coupon_id(String user_coupon_id) {
			this.user_coupon_id = user_coupon_id;
		}
	}
}
