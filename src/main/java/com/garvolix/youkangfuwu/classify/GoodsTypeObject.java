/*
 * A goods category response: a list of categories, each with an id, a name and a picture as
 * read-only Strings.
 */
package com.garvolix.youkangfuwu.classify;

import com.garvolix.youkangfuwu.entity.BaseResult;

import java.util.List;

/**
 * 商品分类返回
 */
public class GoodsTypeObject extends BaseResult {

	private List<Goods> data;

	public List<Goods> getData() {
		return data;
	}

	/**
	 * Serializable, so a category can be put into an Intent or Bundle.
	 */
	public static class Goods implements java.io.Serializable {

		private String type_id;// 分类id
		private String type_name;// 分类名称
		private String type_pic;// 分类图片

		public String getType_id() {
			return type_id;
		}

		public String getType_name() {
			return type_name;
		}

		public String getType_pic() {
			return type_pic;
		}
	}
}
