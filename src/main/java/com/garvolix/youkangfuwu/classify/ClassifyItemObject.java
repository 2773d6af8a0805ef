/*
 * A response that carries a list of ClassifyItem goods alongside the inherited error code and
 * message.
 */
package com.garvolix.youkangfuwu.classify;

import com.garvolix.youkangfuwu.entity.BaseResult;

import java.util.List;

/**
 * 商品列表返回
 */
public class ClassifyItemObject extends BaseResult {

	private List<ClassifyItem> data;

	public List<ClassifyItem> getData() {
		return data;
	}
}
