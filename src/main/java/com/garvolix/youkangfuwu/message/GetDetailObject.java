/*
 * Reply of a message detail request; data holds the title, content, picture address and time field
 * as strings.
 */
package com.garvolix.youkangfuwu.message;

import com.garvolix.youkangfuwu.entity.BaseResult;

/**
 * 消息详情返回
 */
public class GetDetailObject extends BaseResult {

	private DetailOne data;

	public DetailOne getData() {
		return data;
	}

	/**
	 * Unlike the other Data classes, it does not implement Serializable, so it cannot be put into
	 * an intent as a Serializable extra.
	 */
	public static class DetailOne {

		private String msgTitle;// 标题
		private String msgContent;// 内容
		private String msgPic;// 图片
		private String fcd;// 时间

		public String getMsgTitle() {
			return msgTitle;
		}

		public String getMsgContent() {
			return msgContent;
		}

		public String getMsgPic() {
			return msgPic;
		}

		public String getFcd() {
			return fcd;
		}
	}
}
