/*
 * Reply listing submitted service orders. Each Services entry carries the order id and number,
 * names, reservation date, address, type, supplier, paid amount, payment time, coupon name and a
 * list of StatusList progress steps. It is Serializable, so it can travel as an intent extra, as
 * PayOrderServerActivity reads it.
 */
package com.garvolix.youkangfuwu.lifeconvenience;

import com.garvolix.youkangfuwu.entity.BaseResult;

import java.io.Serializable;
import java.util.List;

/** 已提交的服务订单列表 */
public class ServiceInfo extends BaseResult {
	private List<Services> services;

	public List<Services> getServices() {
		return services;
	}

	/** 服务订单 */
	public static class Services implements Serializable {
		/**
		 * orderid is the value sent to payOrder and to EvaluateActivity; order_no is only
		 * displayed.
		 */
		private String orderid;
		private String order_no;
		private String name;
		private String description;
		private String reserveDate;
		private String address;
		private String service_type;
		private String supply_id;
		private String pay_amount;
		private String gmt_payment;
		private String couponName;
		private List<StatusList> statusList;

		public String getOrderid() {
			return orderid;
		}

		public String getOrder_no() {
			return order_no;
		}

		public String getName() {
			return name;
		}

		public String getDescription() {
			return description;
		}

		public String getReserveDate() {
			return reserveDate;
		}

		public String getAddress() {
			return address;
		}

		public String getService_type() {
			return service_type;
		}

		public String getSupply_id() {
			return supply_id;
		}

		public String getPay_amount() {
			return pay_amount;
		}

		public String getGmt_payment() {
			return gmt_payment;
		}

		public String getCouponName() {
			return couponName;
		}

		public List<StatusList> getStatusList() {
			return statusList;
		}

		/**
		 * statusList is the only field with a setter, so the progress steps can be replaced after
		 * parsing.
		 */
		public void setStatusList(List<StatusList> statusList) {
			this.statusList = statusList;
		}
	}

	/** 订单进度 */
	public static class StatusList implements Serializable {
		/**
		 * Each step records status, operation, time and the ids of the service user and supplier,
		 * all as strings.
		 */
		private String orderStatus;
		private String operation;
		private String orderTime;
		private String serviceUserId;
		private String supplierId;

		public String getOrderStatus() {
			return orderStatus;
		}

		public String getOperation() {
			return operation;
		}

		public String getOrderTime() {
			return orderTime;
		}

		public String getServiceUserId() {
			return serviceUserId;
		}

		public String getSupplierId() {
			return supplierId;
		}
	}
}
