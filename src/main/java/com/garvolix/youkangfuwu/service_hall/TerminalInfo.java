/*
 * Response listing the terminals bound to the account. Each terminal has a meid, a package name, a
 * user name and a start and end time string. ServiceHallActivity reads only the first entry.
 */
package com.garvolix.youkangfuwu.service_hall;

import com.garvolix.youkangfuwu.entity.BaseResult;

import java.io.Serializable;
import java.util.List;

/** 终端（套餐）列表 */
public class TerminalInfo extends BaseResult {
	/**
	 * The field is null when the response has no terminals, and ServiceHallActivity checks for
	 * that.
	 */
	private List<Terminal> terminals;

	public List<Terminal> getTerminals() {
		return terminals;
	}

	/**
	 * Serializable so the whole object can go into an Intent extra, as ServiceHallActivity does
	 * for the period page.
	 */
	public static class Terminal implements Serializable {
		private String meid;
		private String package_name;
		private String user_name;
		private String start_at;
		private String end_at;

		public String getMeid() {
			return meid;
		}

		public String getPackage_name() {
			return package_name;
		}

		public String getUser_name() {
			return user_name;
		}

		public String getStart_at() {
			return start_at;
		}

		public String getEnd_at() {
			return end_at;
		}
	}
}
