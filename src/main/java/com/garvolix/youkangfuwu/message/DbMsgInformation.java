/*
 * Row of the local DbMsgInformation table holding one system message. It keeps the type, content,
 * creation time and meid as strings, keyed by the integer id column; its fields match
 * MsgObject.Msg plus meid and id.
 */
package com.garvolix.youkangfuwu.message;

import com.ab.db.orm.annotation.Table;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;

/**
 * 本地缓存的系统消息
 */
@Table(name = "DbMsgInformation")
public class DbMsgInformation implements Serializable {

	/**
	 * Primary key stored in the column named id.
	 */
	@Id(column = "id")
	private int id;
	private String meid;
	private String msg_type;
	private String content;
	private String create_at;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMeid() {
		return meid;
	}

	public void setMeid(String meid) {
		this.meid = meid;
	}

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
