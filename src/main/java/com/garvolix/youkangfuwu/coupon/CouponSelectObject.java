package com.garvolix.youkangfuwu.coupon;

import com.garvolix.youkangfuwu.entity.BaseResult;

/**
 * 领取优惠券返回
 */
public class CouponSelectObject extends BaseResult {
}
