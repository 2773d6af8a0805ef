/*
 * Reply listing the suppliers the user can choose from; each Data entry holds an id and a display
 * name as strings.
 */
package com.garvolix.youkangfuwu.lifeconvenience;

import com.garvolix.youkangfuwu.entity.BaseResult;

import java.io.Serializable;
import java.util.List;

/** 可选的供应商列表 */
public class SupplierListInfo extends BaseResult {
	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public static class Data implements Serializable {
		private String id;
		private String name;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}
}
