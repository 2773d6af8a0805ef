/*
 * A recommended-category response in which each entry gives a second-level category id, its name
 * and an image address, all read-only.
 */
package com.garvolix.youkangfuwu.classify;

import com.garvolix.youkangfuwu.entity.BaseResult;

import java.util.List;

/**
 * 推荐商品分类返回
 */
public class RecommendGoodsTypeObject extends BaseResult {

	private List<RecommendGoods> data;

	public List<RecommendGoods> getData() {
		return data;
	}

	/**
	 * Unlike GoodsTypeObject.Goods, this class is not Serializable, so it cannot be put into an
	 * Intent as a Serializable extra.
	 */
	public static class RecommendGoods {

		private String second_typeID;// 二级分类id
		private String type_name;// 分类名称
		private String type_url;// 分类图片

		public String getSecond_typeID() {
			return second_typeID;
		}

		public String getType_name() {
			return type_name;
		}

		public String getType_url() {
			return type_url;
		}
	}
}
