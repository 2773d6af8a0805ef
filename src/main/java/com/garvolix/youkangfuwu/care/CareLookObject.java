/*
 * Holds the result of a care-service application query: the inherited error fields plus a list of
 * Look records, each with an acceptance number, applicant, name and the need and review columns as
 * Strings. There are no setters, so a parser must write the fields directly.
 */
package com.garvolix.youkangfuwu.care;

import com.garvolix.youkangfuwu.entity.BaseResult;

import java.io.Serializable;
import java.util.List;

/** 养老服务申请查询结果 */
public class CareLookObject extends BaseResult {
	private List<Look> data;

	public List<Look> getData() {
		return data;
	}

	/**
	 * Serializable, so a whole record can be put into an Intent or Bundle.
	 */
	public static class Look implements Serializable {
		private String Acception_number;
		private String resident;
		private String name;
		private String peopleNeed;
		private String reviewNeed;
		private String streetReview;
		private String areaReview;
		private String reviewStauts;

		public String getAcception_number() {
			return Acception_number;
		}

		public String getResident() {
			return resident;
		}

		public String getName() {
			return name;
		}

		public String getPeopleNeed() {
			return peopleNeed;
		}

		public String getReviewNeed() {
			return reviewNeed;
		}

		public String getStreetReview() {
			return streetReview;
		}

		public String getAreaReview() {
			return areaReview;
		}

		public String getReviewStauts() {
			return reviewStauts;
		}
	}
}
