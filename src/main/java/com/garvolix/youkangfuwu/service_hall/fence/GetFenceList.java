/*
 * Response listing safety fences. Each fence has a name, an address, a centre latitude and
 * longitude, a radius, an alert type and activation settings. The activation settings are a period
 * type, week, month and date strings, and time spans. Fences have setters so they can be edited in
 * place, plus a selected flag, and clone gives an editable copy.
 */
package com.garvolix.youkangfuwu.service_hall.fence;

import com.garvolix.youkangfuwu.entity.BaseResult;

import java.io.Serializable;
import java.util.List;

/** 安全范围列表 */
public class GetFenceList extends BaseResult {
	/**
	 * The field is null when the response has no fences.
	 */
	private List<Fence> fences;

	public List<Fence> getFences() {
		return fences;
	}

	public static class Fence implements Serializable, Cloneable {
		private String id;
		private String name;
		private String address;
		private double latitude;
		private double longitude;
		private int radius;
		private int alert_type;
		/**
		 * Shares its name with the enable_* extras that FencePeriodSettingActivity returns,
		 * alongside the week, month and date strings.
		 */
		private int enable_period;
		private String enable_weeks;
		private String enable_month;
		private String enable_date;
		private String enable_timespans;
		/**
		 * Held alongside the server fields and copied by clone like any other field.
		 */
		private boolean selected;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public double getLatitude() {
			return latitude;
		}

		public void setLatitude(double latitude) {
			this.latitude = latitude;
		}

		public double getLongitude() {
			return longitude;
		}

		public void setLongitude(double longitude) {
			this.longitude = longitude;
		}

		public int getRadius() {
			return radius;
		}

		public void setRadius(int radius) {
			this.radius = radius;
		}

		public int getAlert_type() {
			return alert_type;
		}

		public void setAlert_type(int alert_type) {
			this.alert_type = alert_type;
		}

		public int getEnable_period() {
			return enable_period;
		}

		public void setEnable_period(int enable_period) {
			this.enable_period = enable_period;
		}

		public String getEnable_weeks() {
			return enable_weeks;
		}

		public void setEnable_weeks(String enable_weeks) {
			this.enable_weeks = enable_weeks;
		}

		public String getEnable_month() {
			return enable_month;
		}

		public void setEnable_month(String enable_month) {
			this.enable_month = enable_month;
		}

		public String getEnable_date() {
			return enable_date;
		}

		public void setEnable_date(String enable_date) {
			this.enable_date = enable_date;
		}

		public String getEnable_timespans() {
			return enable_timespans;
		}

		public void setEnable_timespans(String enable_timespans) {
			this.enable_timespans = enable_timespans;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		@Override
		public Object clone() {
			try {
				return super.clone();
			} catch (CloneNotSupportedException e) {
				// This branch cannot be reached, because Fence implements Cloneable.
				return null;
			}
		}
	}
}
