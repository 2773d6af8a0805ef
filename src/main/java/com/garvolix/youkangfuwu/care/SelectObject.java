/*
 * A response that wraps a list of dictionary entries, each carrying only a display name, with
 * error fields from BaseResult.
 */
package com.garvolix.youkangfuwu.care;

import com.garvolix.youkangfuwu.entity.BaseResult;

import java.io.Serializable;
import java.util.List;

/** 数据字典 */
public class SelectObject extends BaseResult {
	private List<Select> data;

	public List<Select> getData() {
		return data;
	}

	public static class Select implements Serializable {
		private String dataName;

		public String getDataName() {
			return dataName;
		}
	}
}
