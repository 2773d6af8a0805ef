/*
 * A coupon list response in which each CouponOne carries the user coupon id, name, face value,
 * type, state, expiry, picture, description and the services it applies to, all as read-only
 * Strings.
 */
package com.garvolix.youkangfuwu.coupon;

import com.garvolix.youkangfuwu.entity.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * 优惠券列表返回
 */
public class CouPonListObject extends BaseResult {

	private List<CouponOne> data;

	public List<CouponOne> getData() {
		return data;
	}

	/** 优惠券 */
	public static class CouponOne implements Serializable {

		private String usercouponid;// 用户优惠券id
		private String name;// 名称
		private String couponValue;// 面值
		private String typeId;// 类型 1服务券 2商品券
		private String state;// 状态 0未使用 1已使用 2已过期
		private String endTime;// 有效期
		private String pic;// 图片
		private String templatefield4;// 说明
		/**
		 * Both service fields are comma-separated Strings, so callers split them to get single
		 * services.
		 */
		private String serviceId;// 适用服务id，多个用逗号分开
		private String serviceName;// 适用服务名称，多个用逗号分开

		public String getUsercouponid() {
			return usercouponid;
		}

		public String getName() {
			return name;
		}

		public String getCouponValue() {
			return couponValue;
		}

		public String getTypeId() {
			return typeId;
		}

		public String getState() {
			return state;
		}

		public String getEndTime() {
			return endTime;
		}

		public String getPic() {
			return pic;
		}

		public String getTemplatefield4() {
			return templatefield4;
		}

		public String getServiceId() {
			return serviceId;
		}

		public String getServiceName() {
			return serviceName;
		}
	}
}
