/*
 * A goods review response: data holds the review list and count holds the totals by rating band,
 * all as Strings, with error fields from BaseResult.
 */
package com.garvolix.youkangfuwu.classify;

import com.garvolix.youkangfuwu.entity.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * 商品评价返回
 */
public class EvaluateObject extends BaseResult {

	private List<Evaluate> data;
	/**
	 * The totals sit beside the review list, not inside it, so they are read separately from the
	 * reviews.
	 */
	private Count count;

	public List<Evaluate> getData() {
		return data;
	}

	public Count getCount() {
		return count;
	}

	/** 评价 */
	public static class Evaluate implements Serializable {

		private String remark;// 评价内容
		private String phone;// 评价人手机号
		private String fcd;// 评价时间
		private String score;// 评分

		public String getRemark() {
			return remark;
		}

		public String getPhone() {
			return phone;
		}

		public String getFcd() {
			return fcd;
		}

		public String getScore() {
			return score;
		}
	}

	/** 评价数量 */
	public static class Count implements Serializable {

		/**
		 * All counts are Strings and must be parsed before any sum or comparison.
		 */
		private String sum;// 全部
		private String good;// 好评
		private String medium;// 中评
		private String bad;// 差评

		public String getSum() {
			return sum;
		}

		public String getGood() {
			return good;
		}

		public String getMedium() {
			return medium;
		}

		public String getBad() {
			return bad;
		}
	}
}
