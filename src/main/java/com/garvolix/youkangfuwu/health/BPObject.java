/*
 * Blood pressure list reply that ReqSSl fills from JSON with Gson. Each Data entry is one reading:
 * date, low and high pressure and heart rate, all kept as strings.
 */
package com.garvolix.youkangfuwu.health;

import com.garvolix.youkangfuwu.entity.BaseResult;

import java.io.Serializable;
import java.util.List;

/** 血压记录列表 */
public class BPObject extends BaseResult {
	/**
	 * Null when the reply has no data field, which is why TodayBloodPressureAc checks it first.
	 */
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public static class Data implements Serializable {
		private String getDate;
		private String lowBp;
		private String highBp;
		private String heartRate;

		public String getGetDate() {
			return getDate;
		}

		public String getLowBp() {
			return lowBp;
		}

		public String getHighBp() {
			return highBp;
		}

		public String getHeartRate() {
			return heartRate;
		}
	}
}
