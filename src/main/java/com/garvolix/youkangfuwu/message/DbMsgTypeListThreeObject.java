package com.garvolix.youkangfuwu.message;

import com.ab.db.orm.annotation.Table;

/**
 * 本地缓存的系统消息（列同通知消息）
 */
@Table(name = "DbMsgTypeListThreeObject")
public class DbMsgTypeListThreeObject extends DbMsgTypeListObject {
}
