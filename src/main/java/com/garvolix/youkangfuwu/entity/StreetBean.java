/*
 * A street list response in which each Data entry carries only a street name, read-only.
 */
package com.garvolix.youkangfuwu.entity;

import java.util.List;

/**
 * 街道列表返回
 */
public class StreetBean extends BaseResult {

	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public static class Data {

		private String name;

		public String getName() {
			return name;
		}
	}
}
