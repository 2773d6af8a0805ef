/*
 * Models a list of refund records, each linking refund details to a single order item with its
 * amounts, invoice, coupon, shipping and product fields. All values are kept as Strings, so any
 * arithmetic or status comparison means parsing them first.
 */
package com.garvolix.youkangfuwu.entity;

import java.io.Serializable;
import java.util.List;

public class ReturnOrder extends BaseResult implements Serializable {

	/**
	 * Holds the refund entries. It stays null until setData is called, so callers must handle null
	 * as well as an empty list.
	 */
	private List<Order> data;

	public List<Order> getData() {
		return data;
	}

	public void setData(List<Order> data) {
		this.data = data;
	}

	/**
	 * Static nested class, so an Order can be created without a ReturnOrder instance, unlike the
	 * inner classes of OrderCount, ShopCount and Track.
	 */
	public static class Order implements Serializable {

		private String refundId;
		private String refundNo;
		private String refund_reason;
		/**
		 * Despite its name, this holds one OrderItem, not a collection.
		 */
		private OrderItem order_list;
		private String item_id;
		/**
		 * status and refuse_reason are free Strings. This class applies no check linking a status
		 * value to whether a refusal reason is present.
		 */
		private String status;
		private String refuse_reason;
		/**
		 * back_amount and item_num are Strings, so a value such as "12.50" must be parsed before
		 * arithmetic, and nothing here checks its format.
		 */
		private String back_amount;
		private String item_num;
		private String fcu;

		/**
		 * supplier_id is separate from OrderItem.fk_supplier_id; this class does not keep the two
		 * in step.
		 */
		private String supplier_id;

		public String getSupplier_id() {
			return supplier_id;
		}

		public void setSupplier_id(String supplier_id) {
			this.supplier_id = supplier_id;
		}

		public String getItem_num() {
			return item_num;
		}

		public void setItem_num(String item_num) {
			this.item_num = item_num;
		}

		public String getFcu() {
			return fcu;
		}

		public void setFcu(String fcu) {
			this.fcu = fcu;
		}

		public String getBack_amount() {
			return back_amount;
		}

		public void setBack_amount(String back_amount) {
			this.back_amount = back_amount;
		}

		public String getRefundNo() {
			return refundNo;
		}

		public void setRefundNo(String refundNo) {
			this.refundNo = refundNo;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getItem_id() {
			return item_id;
		}

		public void setItem_id(String item_id) {
			this.item_id = item_id;
		}

		public String getRefund_reason() {
			return refund_reason;
		}

		public void setRefund_reason(String refund_reason) {
			this.refund_reason = refund_reason;
		}

		public String getRefuse_reason() {
			return refuse_reason;
		}

		public void setRefuse_reason(String refuse_reason) {
			this.refuse_reason = refuse_reason;
		}

		public OrderItem getOrder_list() {
			return order_list;
		}

		public void setOrder_list(OrderItem order_list) {
			this.order_list = order_list;
		}

		public String getRefundId() {
			return refundId;
		}

		public void setRefundId(String refundId) {
			this.refundId = refundId;
		}

		/**
		 * Static nested, so it can be built on its own. Serializable like its enclosing classes,
		 * so an Order can be serialized together with its item.
		 */
		public static class OrderItem implements Serializable {

			/**
			 * Every money field here is a String: express_amount, order_amount, actual_amount,
			 * discount_amount, couponMoney, freight, group_price, market_price and actual_price.
			 * No relation between them, such as order total minus discount, is computed or
			 * enforced by this class.
			 */
			private String express_amount;

			private String order_id;
			private String item_tag;
			private String sales_volume;// 销售量
			/**
			 * activityType covers coupon use on the order, while activityType_item below belongs
			 * to the product. They are separate fields with separate accessors.
			 */
			private String activityType;// 优惠券是否使用状态
			private String couponName;// 优惠券名称
			private String couponMoney;// 优惠券金额
			private String order_status;
			private String order_no;
			private String actual_amount;
			private String discount_amount;
			private String invoice_content;// 发票抬头
			private String invoice_type;// 发票类型
			private String fk_payinfo_id;

			private String appraise_status;
			/**
			 * fk_order_address_id and k_order_address_id are two distinct fields with their own
			 * getters and setters, and nothing here keeps them equal.
			 */
			private String fk_order_address_id;
			private String order_amount;
			private String fk_supplier_id;
			private String k_order_address_id;// 订单地址ID
			private String fk_order_user;// 用户ID
			private String fk_order_user_phone;// 用户手机
			private String remark;
			/**
			 * thumbnail and img_url are separate fields, both commented as the product image.
			 * Either may be null on its own.
			 */
			private String thumbnail;// 商品图片
			private String express_name;
			private String item_name;
			/**
			 * This item_id is independent of Order.item_id; setting one does not change the other.
			 */
			private String item_id;
			private String freight;
			private String activityType_item;// 商品是否是活动商品
			private String group_price;
			private String fcd;
			private String score;
			private String express_code;

			private String img_url;// 商品图片
			private String property;

			private String fk_item_type_id;

			private String packing;// 包装清单

			private String stock;// 库存

			private String market_price;
			private String actual_price;// 商品真实价格

			public String getActivityType_item() {
				return activityType_item;
			}

			public void setActivityType_item(String activityType_item) {
				this.activityType_item = activityType_item;
			}

			public String getGroup_price() {
				return group_price;
			}

			public void setGroup_price(String group_price) {
				this.group_price = group_price;
			}

			public String getActivityType() {
				return activityType;
			}

			public void setActivityType(String activityType) {
				this.activityType = activityType;
			}

			public String getCouponName() {
				return couponName;
			}

			public void setCouponName(String couponName) {
				this.couponName = couponName;
			}

			public String getCouponMoney() {
				return couponMoney;
			}

			public void setCouponMoney(String couponMoney) {
				this.couponMoney = couponMoney;
			}

			public String getImg_url() {
				return img_url;
			}

			public void setImg_url(String img_url) {
				this.img_url = img_url;
			}

			public String getSales_volume() {
				return sales_volume;
			}

			public void setSales_volume(String sales_volume) {
				this.sales_volume = sales_volume;
			}

			public String getScore() {
				return score;
			}

			public void setScore(String score) {
				this.score = score;
			}

			public String getActual_price() {
				return actual_price;
			}

			public void setActual_price(String actual_price) {
				this.actual_price = actual_price;
			}

			public String getStock() {
				return stock;
			}

			public void setStock(String stock) {
				this.stock = stock;
			}

			public String getPacking() {
				return packing;
			}

			public void setPacking(String packing) {
				this.packing = packing;
			}

			public String getProperty() {
				return property;
			}

			public void setProperty(String property) {
				this.property = property;
			}

			public String getFk_item_type_id() {
				return fk_item_type_id;
			}

			public void setFk_item_type_id(String fk_item_type_id) {
				this.fk_item_type_id = fk_item_type_id;
			}

			public String getMarket_price() {
				return market_price;
			}

			public void setMarket_price(String market_price) {
				this.market_price = market_price;
			}

			public String getFk_supplier_id() {
				return fk_supplier_id;
			}

			public void setFk_supplier_id(String fk_supplier_id) {
				this.fk_supplier_id = fk_supplier_id;
			}

			public String getK_order_address_id() {
				return k_order_address_id;
			}

			public void setK_order_address_id(String k_order_address_id) {
				this.k_order_address_id = k_order_address_id;
			}

			public String getFk_order_user() {
				return fk_order_user;
			}

			public void setFk_order_user(String fk_order_user) {
				this.fk_order_user = fk_order_user;
			}

			public String getFk_order_user_phone() {
				return fk_order_user_phone;
			}

			public void setFk_order_user_phone(String fk_order_user_phone) {
				this.fk_order_user_phone = fk_order_user_phone;
			}

			public String getRemark() {
				return remark;
			}

			public void setRemark(String remark) {
				this.remark = remark;
			}

			public String getExpress_amount() {
				return express_amount;
			}

			public void setExpress_amount(String express_amount) {
				this.express_amount = express_amount;
			}

			public String getOrder_id() {
				return order_id;
			}

			public void setOrder_id(String order_id) {
				this.order_id = order_id;
			}

			public String getItem_tag() {
				return item_tag;
			}

			public void setItem_tag(String item_tag) {
				this.item_tag = item_tag;
			}

			public String getOrder_status() {
				return order_status;
			}

			public void setOrder_status(String order_status) {
				this.order_status = order_status;
			}

			public String getOrder_no() {
				return order_no;
			}

			public void setOrder_no(String order_no) {
				this.order_no = order_no;
			}

			public String getActual_amount() {
				return actual_amount;
			}

			public void setActual_amount(String actual_amount) {
				this.actual_amount = actual_amount;
			}

			public String getDiscount_amount() {
				return discount_amount;
			}

			public void setDiscount_amount(String discount_amount) {
				this.discount_amount = discount_amount;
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

			public String getAppraise_status() {
				return appraise_status;
			}

			public void setAppraise_status(String appraise_status) {
				this.appraise_status = appraise_status;
			}

			public String getFk_order_address_id() {
				return fk_order_address_id;
			}

			public void setFk_order_address_id(String fk_order_address_id) {
				this.fk_order_address_id = fk_order_address_id;
			}

			public String getOrder_amount() {
				return order_amount;
			}

			public void setOrder_amount(String order_amount) {
				this.order_amount = order_amount;
			}

			public String getThumbnail() {
				return thumbnail;
			}

			public void setThumbnail(String thumbnail) {
				this.thumbnail = thumbnail;
			}

			public String getExpress_name() {
				return express_name;
			}

			public void setExpress_name(String express_name) {
				this.express_name = express_name;
			}

			public String getItem_name() {
				return item_name;
			}

			public void setItem_name(String item_name) {
				this.item_name = item_name;
			}

			public String getItem_id() {
				return item_id;
			}

			public void setItem_id(String item_id) {
				this.item_id = item_id;
			}

			public String getFreight() {
				return freight;
			}

			public void setFreight(String freight) {
				this.freight = freight;
			}

			public String getFcd() {
				return fcd;
			}

			public void setFcd(String fcd) {
				this.fcd = fcd;
			}

			public String getExpress_code() {
				return express_code;
			}

			public void setExpress_code(String express_code) {
				this.express_code = express_code;
			}

			public String getFk_payinfo_id() {
				return fk_payinfo_id;
			}

			public void setFk_payinfo_id(String fk_payinfo_id) {
				this.fk_payinfo_id = fk_payinfo_id;
			}
		}
	}

}
