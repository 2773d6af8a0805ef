/*
 * Carries a list of status entries under data, each with a status, an alert text and two further
 * String fields, next to whatever BaseResult holds.
 */
package com.garvolix.youkangfuwu.entity;

import java.io.Serializable;
import java.util.List;

public class Track extends BaseResult {

	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public void setData(List<Data> data) {
		this.data = data;
	}

	/**
	 * Inner, non-static class, so every Data element needs an enclosing Track instance to be
	 * created.
	 */
	public class Data implements Serializable {
		private String fcu;
		private String alert_str;
		private String status;
		private String fcd;

		public String getFcu() {
			return fcu;
		}

		public void setFcu(String fcu) {
			this.fcu = fcu;
		}

		public String getAlert_str() {
			return alert_str;
		}

		public void setAlert_str(String alert_str) {
			this.alert_str = alert_str;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getFcd() {
			return fcd;
		}

		public void setFcd(String fcd) {
			this.fcd = fcd;
		}
	}
}
