package com.garvolix.youkangfuwu.classify;

import java.io.Serializable;

/** 
* @ClassName: ClassifyItem 
* @Description: 商品数据
* 
*/ 
public class ClassifyItem implements Serializable {
	/**
    规则ID
	 */
    private String fk_freight_id_group;// 运费规则
	/**
	 * 运费规则首件件数
	 */
	private String freight_first_time_group;
	/**
	 * 运费规则首件价格
	 */
	private String freight_first_fee_group;
	/**
	 * 运费规则续件件数
	 */
	private String freight_next_time_group;
	/**
	 * 运费规则续件价格
	 */
	private String freight_next_fee_group;
	/**
	 * 运费规则包邮条件
	 */
	private String freight_free_fee_group;

	/**
	 * 运费规则送货方式
	 */
	private String freight_deliver_type_group;

	/**
	 * 活动（团购、秒杀）Id
	 */
	private String group_id;

	/**
	 * 秒杀截止日期
	 */
	private String deadlineGroupBuy;

	/**
	 * 秒杀开始时间
	 */
	private String start_time;
	/**
	 * 秒杀结束时间
	 */
	private String end_time;
	/**
	 * 秒杀最高限购数量
	 */
	private String group_high_limit;
	/**
	 * 秒杀最低限购数量
	 */
	private String group_lower_limit;
	/**
	 * 团购价
	 */
	private String group_price;

	/**
	 * Stored as received, with no parsing or check. Any numeric use has to parse it first.
	 */
	private String balance_price;

	private String group_title;

	private String group_content;

	private String group_img;

	/**
	 * 成团默认人数
	 */
	private String group_default_people;
	/**
	 * 增团人数
	 */
	private String group_increase_people;

	/**
	 * Held as a string, so compare it with equals against string codes. Using == compares
	 * references and can fail even when the text matches.
	 */
	private String group_status;
	/**
	 * 团购限购数量
	 */
	private String good_limit;
	/**
	 * 已团商品数量
	 */
	private String selled_good_num;
	/**
	 * 参团人数
	 */
	private String attended_group_num;

	/** 活动类型 */
	private String activityType;
	/** 保存二级界面标题 */
	private String item_type_type;
	/** 是否在售标示 */
	private String is_sell;
	/** 商品类型：0实物；1 电子卡 */
	private String item_type;
	/** 商品名称 */
	private String item_name;
	/** 商品id */
	private String item_id;
	/** 供应商ID */
	private String fk_supplier_id;
	/** 商品分类id */
	private String fk_item_type_id;
	/** 市场价 */
	private String market_price;
	/** 实际价格 */
	private String actual_price;
	/** 剩余库存数量 */
	private String stock;
	/** 销量 */
	private String sales_volume;
	/** 属性 */
	private String property;
	/** 包装 */
	private String packing;
	/** 商品缩略图 多张商品图以逗号分隔 */
	private String img_url;
	/** 评分 */
	private String score;
	/** 运费 */
	private String freight;
	/** 标签 */
	private String item_tag;
	/** 数量 */
	private String num;
	/** 缩略图 */
	private String thumbnail;
	/** 电子券的有效日期 */
	private String ticket_endTiem;

	/** 运费规则 */
	private String fk_freight_id;
	/* 首件限制个数 */
	private String freight_first_time;
	/* 首件限制价格 */
	private String freight_first_fee;
	/* 续件限制个数 */
	private String freight_next_time;
	/* 续件限制价格 */
	private String freight_next_fee;
	/* 包邮条件 */
	private String freight_free_fee;
	/* 送货方式 */
	private String freight_deliver_type;

	/**
	 * @return the fk_freight_id_group
	 */
	public String getFk_freight_id_group() {
		// The *_group freight fields are a separate set from the plain freight fields further
		// down. Setting one set never changes the other, so code reading a freight rule must
		// choose which set it means.
		return fk_freight_id_group;
	}

	/**
	 * @param fk_freight_id_group
	 *            the fk_freight_id_group to set
	 */
	public void setFk_freight_id_group(String fk_freight_id_group) {
		this.fk_freight_id_group = fk_freight_id_group;
	}

	/**
	 * @return the freight_first_time_group
	 */
	public String getFreight_first_time_group() {
		// Counts are held as text. Integer.parseInt throws NumberFormatException on null, on ""
		// and on text such as "1.0", so guard the value before parsing.
		return freight_first_time_group;
	}

	/**
	 * @param freight_first_time_group
	 *            the freight_first_time_group to set
	 */
	public void setFreight_first_time_group(String freight_first_time_group) {
		this.freight_first_time_group = freight_first_time_group;
	}

	/**
	 * @return the freight_first_fee_group
	 */
	public String getFreight_first_fee_group() {
		// Fees come as text with no format check here. A fee such as "12.50" needs a decimal
		// parse, not Integer.parseInt.
		return freight_first_fee_group;
	}

	/**
	 * @param freight_first_fee_group
	 *            the freight_first_fee_group to set
	 */
	public void setFreight_first_fee_group(String freight_first_fee_group) {
		this.freight_first_fee_group = freight_first_fee_group;
	}

	/**
	 * @return the freight_next_time_group
	 */
	public String getFreight_next_time_group() {
		return freight_next_time_group;
	}

	/**
	 * @param freight_next_time_group
	 *            the freight_next_time_group to set
	 */
	public void setFreight_next_time_group(String freight_next_time_group) {
		this.freight_next_time_group = freight_next_time_group;
	}

	/**
	 * @return the freight_next_fee_group
	 */
	public String getFreight_next_fee_group() {
		return freight_next_fee_group;
	}

	/**
	 * @param freight_next_fee_group
	 *            the freight_next_fee_group to set
	 */
	public void setFreight_next_fee_group(String freight_next_fee_group) {
		this.freight_next_fee_group = freight_next_fee_group;
	}

	/**
	 * @return the freight_free_fee_group
	 */
	public String getFreight_free_fee_group() {
		// The free-shipping condition is stored as received. Nothing in this class compares it
		// with a price or an order total.
		return freight_free_fee_group;
	}

	/**
	 * @param freight_free_fee_group
	 *            the freight_free_fee_group to set
	 */
	public void setFreight_free_fee_group(String freight_free_fee_group) {
		this.freight_free_fee_group = freight_free_fee_group;
	}

	/**
	 * @return the freight_deliver_type_group
	 */
	public String getFreight_deliver_type_group() {
		return freight_deliver_type_group;
	}

	/**
	 * @param freight_deliver_type_group
	 *            the freight_deliver_type_group to set
	 */
	public void setFreight_deliver_type_group(String freight_deliver_type_group) {
		this.freight_deliver_type_group = freight_deliver_type_group;
	}

	/**
	 * @return the group_id
	 */
	public String getGroup_id() {
		return group_id;
	}

	/**
	 * @param group_id
	 *            the group_id to set
	 */
	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	/**
	 * @return the deadlineGroupBuy
	 */
	public String getDeadlineGroupBuy() {
		// The deadline and the start and end times are plain strings. Nothing here checks that
		// start comes before end or that the deadline falls inside them.
		return deadlineGroupBuy;
	}

	/**
	 * @param deadlineGroupBuy
	 *            the deadlineGroupBuy to set
	 */
	public void setDeadlineGroupBuy(String deadlineGroupBuy) {
		this.deadlineGroupBuy = deadlineGroupBuy;
	}

	/**
	 * @return the start_time
	 */
	public String getStart_time() {
		return start_time;
	}

	/**
	 * @param start_time
	 *            the start_time to set
	 */
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	/**
	 * @return the end_time
	 */
	public String getEnd_time() {
		return end_time;
	}

	/**
	 * @param end_time
	 *            the end_time to set
	 */
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	/**
	 * @return the group_high_limit
	 */
	public String getGroup_high_limit() {
		// The upper and lower purchase limits are independent strings. Nothing keeps the lower
		// limit at or below the upper one.
		return group_high_limit;
	}

	/**
	 * @param group_high_limit
	 *            the group_high_limit to set
	 */
	public void setGroup_high_limit(String group_high_limit) {
		this.group_high_limit = group_high_limit;
	}

	/**
	 * @return the group_lower_limit
	 */
	public String getGroup_lower_limit() {
		return group_lower_limit;
	}

	/**
	 * @param group_lower_limit
	 *            the group_lower_limit to set
	 */
	public void setGroup_lower_limit(String group_lower_limit) {
		this.group_lower_limit = group_lower_limit;
	}

	/**
	 * @return the group_price
	 */
	public String getGroup_price() {
		return group_price;
	}

	/**
	 * @param group_price
	 *            the group_price to set
	 */
	public void setGroup_price(String group_price) {
		this.group_price = group_price;
	}

	/**
	 * @return the balance_price
	 */
	public String getBalance_price() {
		return balance_price;
	}

	/**
	 * @param balance_price
	 *            the balance_price to set
	 */
	public void setBalance_price(String balance_price) {
		this.balance_price = balance_price;
	}

	/**
	 * @return the group_title
	 */
	public String getGroup_title() {
		return group_title;
	}

	/**
	 * @param group_title
	 *            the group_title to set
	 */
	public void setGroup_title(String group_title) {
		this.group_title = group_title;
	}

	/**
	 * @return the group_content
	 */
	public String getGroup_content() {
		return group_content;
	}

	/**
	 * @param group_content
	 *            the group_content to set
	 */
	public void setGroup_content(String group_content) {
		this.group_content = group_content;
	}

	/**
	 * @return the group_img
	 */
	public String getGroup_img() {
		return group_img;
	}

	/**
	 * @param group_img
	 *            the group_img to set
	 */
	public void setGroup_img(String group_img) {
		this.group_img = group_img;
	}

	/**
	 * @return the group_default_people
	 */
	public String getGroup_default_people() {
		// The default people count and the increase count are text. Any sum of the two has to
		// parse both values first.
		return group_default_people;
	}

	/**
	 * @param group_default_people
	 *            the group_default_people to set
	 */
	public void setGroup_default_people(String group_default_people) {
		this.group_default_people = group_default_people;
	}

	/**
	 * @return the group_increase_people
	 */
	public String getGroup_increase_people() {
		return group_increase_people;
	}

	/**
	 * @param group_increase_people
	 *            the group_increase_people to set
	 */
	public void setGroup_increase_people(String group_increase_people) {
		this.group_increase_people = group_increase_people;
	}

	/**
	 * @return the group_status
	 */
	public String getGroup_status() {
		return group_status;
	}

	/**
	 * @param group_status
	 *            the group_status to set
	 */
	public void setGroup_status(String group_status) {
		this.group_status = group_status;
	}

	/**
	 * @return the good_limit
	 */
	public String getGood_limit() {
		return good_limit;
	}

	/**
	 * @param good_limit
	 *            the good_limit to set
	 */
	public void setGood_limit(String good_limit) {
		this.good_limit = good_limit;
	}

	/**
	 * @return the selled_good_num
	 */
	public String getSelled_good_num() {
		// The sold count is not checked against good_limit or stock. Each value is only what the
		// last setter stored.
		return selled_good_num;
	}

	/**
	 * @param selled_good_num
	 *            the selled_good_num to set
	 */
	public void setSelled_good_num(String selled_good_num) {
		this.selled_good_num = selled_good_num;
	}

	/**
	 * @return the attended_group_num
	 */
	public String getAttended_group_num() {
		return attended_group_num;
	}

	/**
	 * @param attended_group_num
	 *            the attended_group_num to set
	 */
	public void setAttended_group_num(String attended_group_num) {
		this.attended_group_num = attended_group_num;
	}

	/**
	 * @return the activityType
	 */
	public String getActivityType() {
		return activityType;
	}

	/**
	 * @param activityType
	 *            the activityType to set
	 */
	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	/**
	 * @return the item_type_type
	 */
	public String getItem_type_type() {
		return item_type_type;
	}

	/**
	 * @param item_type_type
	 *            the item_type_type to set
	 */
	public void setItem_type_type(String item_type_type) {
		this.item_type_type = item_type_type;
	}

	public String getIs_sell() {
		// The on-sale flag is a string like the others. "1".equals(getIs_sell()) tolerates null,
		// while getIs_sell().equals("1") throws on null.
		return is_sell;
	}

	public void setIs_sell(String is_sell) {
		this.is_sell = is_sell;
	}

	public String getItem_type() {
		// Per the field note, "0" means physical goods and "1" means an electronic card. Compare
		// with "0".equals(...) so a null type does not throw.
		return item_type;
	}

	public void setItem_type(String item_type) {
		this.item_type = item_type;
	}

	public String getItem_name() {
		return item_name;
	}

	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public String getFk_supplier_id() {
		return fk_supplier_id;
	}

	public void setFk_supplier_id(String fk_supplier_id) {
		this.fk_supplier_id = fk_supplier_id;
	}

	public String getFk_item_type_id() {
		return fk_item_type_id;
	}

	public void setFk_item_type_id(String fk_item_type_id) {
		this.fk_item_type_id = fk_item_type_id;
	}

	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	public String getActual_price() {
		return actual_price;
	}

	public void setActual_price(String actual_price) {
		this.actual_price = actual_price;
	}

	public String getStock() {
		// Stock is text. Parse it before comparing it with a requested num.
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getSales_volume() {
		return sales_volume;
	}

	public void setSales_volume(String sales_volume) {
		this.sales_volume = sales_volume;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getPacking() {
		return packing;
	}

	public void setPacking(String packing) {
		this.packing = packing;
	}

	public String getImg_url() {
		// Several images arrive as one comma-separated string. "a.jpg,b.jpg".split(",") gives 2
		// entries, and "".split(",") gives one empty entry, not zero.
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getFreight() {
		// This is a single freight value, apart from both freight rule sets. Setting it does not
		// touch fk_freight_id or the *_group fields.
		return freight;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	public String getItem_tag() {
		return item_tag;
	}

	public void setItem_tag(String item_tag) {
		this.item_tag = item_tag;
	}

	public String getNum() {
		// The quantity is text, the same form that addShopping sends as "num".
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	/**
	 * @return the fk_freight_id
	 */
	public String getFk_freight_id() {
		// The plain freight rule set is the counterpart of the *_group fields above. Keep the two
		// sets in step only where the caller means the same rule.
		return fk_freight_id;
	}

	/**
	 * @param fk_freight_id
	 *            the fk_freight_id to set
	 */
	public void setFk_freight_id(String fk_freight_id) {
		this.fk_freight_id = fk_freight_id;
	}

	/**
	 * @return the freight_first_time
	 */
	public String getFreight_first_time() {
		return freight_first_time;
	}

	/**
	 * @param freight_first_time
	 *            the freight_first_time to set
	 */
	public void setFreight_first_time(String freight_first_time) {
		this.freight_first_time = freight_first_time;
	}

	/**
	 * @return the freight_first_fee
	 */
	public String getFreight_first_fee() {
		return freight_first_fee;
	}

	/**
	 * @param freight_first_fee
	 *            the freight_first_fee to set
	 */
	public void setFreight_first_fee(String freight_first_fee) {
		this.freight_first_fee = freight_first_fee;
	}

	/**
	 * @return the freight_next_time
	 */
	public String getFreight_next_time() {
		return freight_next_time;
	}

	/**
	 * @param freight_next_time
	 *            the freight_next_time to set
	 */
	public void setFreight_next_time(String freight_next_time) {
		this.freight_next_time = freight_next_time;
	}

	/**
	 * @return the freight_next_fee
	 */
	public String getFreight_next_fee() {
		return freight_next_fee;
	}

	/**
	 * @param freight_next_fee
	 *            the freight_next_fee to set
	 */
	public void setFreight_next_fee(String freight_next_fee) {
		this.freight_next_fee = freight_next_fee;
	}

	/**
	 * @return the freight_free_fee
	 */
	public String getFreight_free_fee() {
		return freight_free_fee;
	}

	/**
	 * @param freight_free_fee
	 *            the freight_free_fee to set
	 */
	public void setFreight_free_fee(String freight_free_fee) {
		this.freight_free_fee = freight_free_fee;
	}

	/**
	 * @return the freight_deliver_type
	 */
	public String getFreight_deliver_type() {
		return freight_deliver_type;
	}

	/**
	 * @param freight_deliver_type
	 *            the freight_deliver_type to set
	 */
	public void setFreight_deliver_type(String freight_deliver_type) {
		this.freight_deliver_type = freight_deliver_type;
	}

	/**
	 * @return the ticket_endTiem
	 */
	public String getTicket_endTiem() {
		return ticket_endTiem;
	}

	/**
	 * @param ticket_endTiem
	 *            the ticket_endTiem to set
	 */
	public void setTicket_endTiem(String ticket_endTiem) {
		this.ticket_endTiem = ticket_endTiem;
	}

}
