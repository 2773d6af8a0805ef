/*
 * A greeting-count response giving, per account, the last time and the counts for today, this
 * week, this month and in total, all as Strings.
 */
package com.garvolix.youkangfuwu.entity;

import java.util.List;

/**
 * 问候次数统计返回
 */
public class CountMsg extends BaseResult {

	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public static class Data {

		private String accountid;
		private String lasttime;// 最后一次时间
		private String day;// 今日
		private String week;// 本周
		/**
		 * All counts are Strings, so parse them before comparing or summing.
		 */
		private String mouth;// 本月
		private String total;// 总计

		public String getAccountid() {
			return accountid;
		}

		public String getLasttime() {
			return lasttime;
		}

		public String getDay() {
			return day;
		}

		public String getWeek() {
			return week;
		}

		public String getMouth() {
			return mouth;
		}

		public String getTotal() {
			return total;
		}
	}
}
