/*
 * A launch-image response: a list of images, each carrying only its update time; both levels also
 * have setters.
 */
package com.garvolix.youkangfuwu.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 启动页图片
 */
public class NewImage extends BaseResult {

	private List<Image> data;

	public List<Image> getData() {
		return data;
	}

	public void setData(List<Image> data) {
		this.data = data;
	}

	public static class Image implements Serializable {
		private String lmd;// 图片更新时间

		public String getLmd() {
			return lmd;
		}

		public void setLmd(String lmd) {
			this.lmd = lmd;
		}
	}
}
