/*
 * A freight quote response with one Data entry per supplier, pairing the supplier id with its
 * shipping price as a String.
 */
package com.garvolix.youkangfuwu.classify;

import com.garvolix.youkangfuwu.entity.BaseResult;

import java.util.List;

/**
 * 运费返回
 */
public class ExpressListObject extends BaseResult {

	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public static class Data {

		private String supplier_id;// 商家id
		private String express_price;// 运费

		public String getSupplier_id() {
			return supplier_id;
		}

		public String getExpress_price() {
			return express_price;
		}
	}
}
