/*
 * Blood sugar list reply that ReqSSl fills from JSON with Gson. Each Data entry is one reading:
 * date, sugar value, dose and time scope, all kept as strings.
 */
package com.garvolix.youkangfuwu.health;

import com.garvolix.youkangfuwu.entity.BaseResult;

import java.io.Serializable;
import java.util.List;

/** 血糖记录列表 */
public class BSObject extends BaseResult {
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public static class Data implements Serializable {
		private String getDate;
		private String bgValue;
		private String doseValue;
		private String timeScope;

		public String getGetDate() {
			return getDate;
		}

		public String getBgValue() {
			return bgValue;
		}

		public String getDoseValue() {
			return doseValue;
		}

		public String getTimeScope() {
			return timeScope;
		}
	}
}
