/*
 * Reply listing system messages under msgs; each Msg has a type code, content and creation time as
 * strings.
 */
package com.garvolix.youkangfuwu.message;

import com.garvolix.youkangfuwu.entity.BaseResult;

import java.util.List;

/**
 * 系统消息返回
 */
public class MsgObject extends BaseResult {

	private List<Msg> msgs;

	public List<Msg> getMsgs() {
		return msgs;
	}

	/**
	 * Non-static inner class, so each Msg instance holds a reference to an enclosing MsgObject.
	 */
	public class Msg {

		private String msg_type;// 1终端状态 2低电 3安全范围 4订单
		private String content;
		private String create_at;

		public String getMsg_type() {
			return msg_type;
		}

		public void setMsg_type(String msg_type) {
			this.msg_type = msg_type;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getCreate_at() {
			return create_at;
		}

		public void setCreate_at(String create_at) {
			this.create_at = create_at;
		}
	}
}
