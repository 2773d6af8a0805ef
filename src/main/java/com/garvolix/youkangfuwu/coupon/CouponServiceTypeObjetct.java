/*
 * Pairs one service id with its name; the id has a setter but no getter, so only the name can be
 * read back.
 */
package com.garvolix.youkangfuwu.coupon;

import java.io.Serializable;

/**
 * 优惠券适用的服务
 */
public class CouponServiceTypeObjetct implements Serializable {

	private String serviceId;
	private String serviceName;

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
}
