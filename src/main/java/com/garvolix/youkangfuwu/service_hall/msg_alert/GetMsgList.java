/*
 * Response listing alert messages, each with content and a creation time string.
 */
package com.garvolix.youkangfuwu.service_hall.msg_alert;

import com.garvolix.youkangfuwu.entity.BaseResult;

import java.io.Serializable;
import java.util.List;

/** 提醒消息列表 */
public class GetMsgList extends BaseResult {
	/**
	 * The field is null when the response has none.
	 */
	private List<MsgAlert> msgs;

	public List<MsgAlert> getMsgs() {
		return msgs;
	}

	public static class MsgAlert implements Serializable {
		private String content;
		private String create_at;

		public String getContent() {
			return content;
		}

		public String getCreate_at() {
			return create_at;
		}
	}
}
