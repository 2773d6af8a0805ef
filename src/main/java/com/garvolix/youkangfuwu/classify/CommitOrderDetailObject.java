/*
 * Builds the request body for submitting an ordinary goods order: a list of Order entries, each
 * holding amount, delivery, invoice, group and coupon fields plus its own list of Item lines.
 * Order and Item are non-static inner classes, so an Order must be created from a
 * CommitOrderDetailObject instance, as outer.new Order(), and an Item from an Order, as order.new
 * Item(). Most fields have only setters, and only the order list and the invoice fields can be
 * read back.
 */
package com.garvolix.youkangfuwu.classify;

import java.util.List;

/**
 * 提交普通商品订单的参数
 */
public class CommitOrderDetailObject {

	private List<Order> order;

	public List<Order> getOrder() {
		return order;
	}

	public void setOrder(List<Order> order) {
		this.order = order;
	}

	/**
	 * Each Order holds a hidden reference to its outer object. All amounts are Strings, so
	 * formatting them, for example to two decimals, is left to the caller.
	 */
	public class Order {

		private String supplier_id;
		private String order_amount;// 订单金额
		private String actual_amount;// 实际金额
		private String discount_amount;// 优惠金额
		private String express_amount;// 运费
		private String express_name;
		private String express_code;
		private String remark;
		private String group_id;// 团购id
		private String invoice_content;// 发票抬头
		private String invoice_type;// 发票类型
		private String user_coupon_id;
		private List<Item> item;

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

		public void setExpress_amount(String express_amount) {
			this.express_amount = express_amount;
		}

		public void setExpress_name(String express_name) {
			this.express_name = express_name;
		}

		public void setExpress_code(String express_code) {
			this.express_code = express_code;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public void setGroup_id(String group_id) {
			this.group_id = group_id;
		}

		public String getInvoice_content() {
			return invoice_content;
		}

		public void setInvoice_content(String invoice_content) {
			this.invoice_content = invoice_content;
		}

		public String getInvoice_type() {
			return invoice_type;
		}

		public void setInvoice_type(String invoice_type) {
			this.invoice_type = invoice_type;
		}

		public void setUser_coupon_id(String user_coupon_id) {
			this.user_coupon_id = user_coupon_id;
		}

		public void setItem(List<Item> item) {
			this.item = item;
		}

		/**
		 * Item has its own supplier_id as well as the one on Order, so every item line names its
		 * supplier even inside an Order.
		 */
		public class Item {

			private String item_id;
			private String item_num;
			private String price;
			private String supplier_id;
			private String freight;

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

			public void setFreight(String freight) {
				this.freight = freight;
			}
		}
	}
}
