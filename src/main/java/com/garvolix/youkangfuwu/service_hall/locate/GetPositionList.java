/*
 * Response listing recorded positions. Each position has latitude, longitude, and start and end
 * time strings. LocateActivity parses those strings with the pattern "yyyy-MM-dd HH:mm:ss".
 */
package com.garvolix.youkangfuwu.service_hall.locate;

import com.garvolix.youkangfuwu.entity.BaseResult;

import java.io.Serializable;
import java.util.List;

/** 历史定位 */
public class GetPositionList extends BaseResult {
	/**
	 * The field is null when the response has none.
	 */
	private List<Position> positions;

	public List<Position> getPositions() {
		return positions;
	}

	public static class Position implements Serializable {
		private double latitude;
		private double longitude;
		private String start_at;
		private String end_at;

		public double getLatitude() {
			return latitude;
		}

		public double getLongitude() {
			return longitude;
		}

		public String getStart_at() {
			return start_at;
		}

		public String getEnd_at() {
			return end_at;
		}
	}
}
