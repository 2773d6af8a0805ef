/*
 * Holds only the nested Data type for one health message, with its content, time and read state,
 * all read-only; the outer class has no fields.
 */
package com.garvolix.youkangfuwu.entity;

/**
 * 健康留言
 */
public class HealthMsgBean {


	public static class Data {

		private String msgContent;
		private String fcd;
		private String msgState;// 0已读

		public String getMsgContent() {
			return msgContent;
		}

		public String getFcd() {
			return fcd;
		}

		public String getMsgState() {
			return msgState;
		}
	}
}
