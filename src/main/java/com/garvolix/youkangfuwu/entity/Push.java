/*
 * Two mutable Strings with getters and setters; Serializable, so one push can travel whole in an
 * Intent or Bundle.
 */
package com.garvolix.youkangfuwu.entity;

import java.io.Serializable;

/**
 * 收到的推送：终端 meid 和推送内容
 */
public class Push implements Serializable {

	private String meid;
	private String content;

	public String getMeid() {
		return meid;
	}

	public void setMeid(String meid) {
		this.meid = meid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
