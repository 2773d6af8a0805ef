/*
 * Holds a location time span as fixed start and end long values plus a selection flag. Only the
 * flag can change after construction.
 */
package com.garvolix.youkangfuwu.entity;

/**
 * 定位时间段
 */
public class TimePan {

	private long startTime;
	private long endTime;
	private boolean selected;

	public TimePan(long startTime, long endTime) {
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
