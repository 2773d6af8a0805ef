/*
 * Reply of the message category request; each TypeOne gives a category id, its name and an icon
 * address, all as strings.
 */
package com.garvolix.youkangfuwu.message;

import com.garvolix.youkangfuwu.entity.BaseResult;

import java.util.List;

/**
 * 消息分类返回
 */
public class GetTypeObject extends BaseResult {

	private List<TypeOne> data;

	public List<TypeOne> getData() {
		return data;
	}

	public static class TypeOne {

		private String id;// 分类id
		private String msgType;// 分类名称
		private String msgPic;// 图标

		public String getId() {
			return id;
		}

		public String getMsgType() {
			return msgType;
		}

		public String getMsgPic() {
			return msgPic;
		}
	}
}
