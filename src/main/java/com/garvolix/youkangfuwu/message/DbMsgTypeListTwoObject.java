package com.garvolix.youkangfuwu.message;

import com.ab.db.orm.annotation.Table;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Id;

/**
 * 本地缓存的优惠券消息
 */
@Table(name = "DbMsgTypeListTwoObject")
public class DbMsgTypeListTwoObject implements Serializable {

	@Id(column = "id")
	private int id;
	private String fcd;
	private String fcu;
	private String msgContent;// 内容
	private String msgFlag;
	private String msgPic;// 图片
	private String msgTitle;// 标题
	private String msgType;// 类型名称
	private String tempFeild1;
	private String uuid;// 消息id
	private String sendTime;// 发送时间
	private String state;
	private String coupon;
	private String typeId;// 消息分类id

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFcd() {
		return fcd;
	}

	public void setFcd(String fcd) {
		this.fcd = fcd;
	}

	public String getFcu() {
		return fcu;
	}

	public void setFcu(String fcu) {
		this.fcu = fcu;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getMsgFlag() {
		return msgFlag;
	}

	public void setMsgFlag(String msgFlag) {
		this.msgFlag = msgFlag;
	}

	public String getMsgPic() {
		return msgPic;
	}

	public void setMsgPic(String msgPic) {
		this.msgPic = msgPic;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getTempFeild1() {
		return tempFeild1;
	}

	public void setTempFeild1(String tempFeild1) {
		this.tempFeild1 = tempFeild1;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCoupon() {
		return coupon;
	}

	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}
}
