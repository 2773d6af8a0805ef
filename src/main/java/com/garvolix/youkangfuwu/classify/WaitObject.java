/*
 * Holds one item of an order as String values, with a plain getter and setter per field and no
 * validation or conversion. OrderObject keeps a list of these. Each item carries its own values
 * for names that also appear on the order, such as price, num, refund_status, activityType and
 * fk_supplier_id. Nothing in either class keeps those pairs in sync.
 */
package com.garvolix.youkangfuwu.classify;

import java.io.Serializable;

/**
 * 商品信息
 * 
 */

public class WaitObject implements Serializable {

    /**
     * Every field, this id included, starts null and keeps whatever String is set. Nothing here
     * checks for blank ids or for duplicates among the items of one list.
     */
    private String item_id;
    /**
     * Prices, like freight and groupPrice, are Strings, so comparing them as text gives a wrong
     * order. For example "100".compareTo("99") is negative because '1' sorts before '9', so values
     * must be parsed before any numeric comparison.
     */
    private String market_price;// 市场价格
    private String price; // 价格
    private String item_name; // 名称,
    private String img_url;// 图片地址
    /**
     * Sales volume, stock, score and num are also Strings, so a count such as "5" must be parsed
     * by the caller, and a non-numeric value is stored as is.
     */
    private String sales_volume; // 销量
    private String fk_supplier_id;
    private String thumbnail;// 图标缩略图
    private String num;
    private String property;// 规格
    private String isReturn;// 是否退货
    private String score;// 评分
    private String freight; // 运费
    private String fk_freight_id;
    private String item_tag;// 标签
    private String stock;// 库存
    private String packing;
    private String refund_status;
    private String fk_item_type_id;
    private String item_type_type;
    /**
     * The accessors getRefund_Type and setRefund_Type yield the bean property "refund_Type" with a
     * capital T. A lookup by "refund_type" would therefore not match, and this field is
     * independent of refund_status.
     */
    private String refund_Type;
    private String item_type;
    private String actual_price;
    private String activityType;
    /**
     * Kept separately from activityType: setting one never changes the other, so code that reads
     * only one of them sees nothing written to the other.
     */
    private String activityType_item;
    /**
     * Camel-case here, while OrderObject uses group_price, so name-based copying between an order
     * and its items would not pair these fields.
     */
    private String groupPrice;

    public String getActivityType_item() {
        return activityType_item;
    }

    public void setActivityType_item(String activityType_item) {
        this.activityType_item = activityType_item;
    }

    public String getGroupPrice() {
        return groupPrice;
    }

    public void setGroupPrice(String groupPrice) {
        this.groupPrice = groupPrice;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getIsReturn() {
        return isReturn;
    }

    public void setIsReturn(String isReturn) {
        this.isReturn = isReturn;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRefund_status() {
        return refund_status;
    }

    public void setRefund_status(String refund_status) {
        this.refund_status = refund_status;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getFk_freight_id() {
        return fk_freight_id;
    }

    public void setFk_freight_id(String fk_freight_id) {
        this.fk_freight_id = fk_freight_id;
    }

    public String getSales_volume() {
        return sales_volume;
    }

    public void setSales_volume(String sales_volume) {
        this.sales_volume = sales_volume;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getItem_tag() {
        return item_tag;
    }

    public void setItem_tag(String item_tag) {
        this.item_tag = item_tag;
    }

    public String getActual_price() {
        return actual_price;
    }

    public void setActual_price(String actual_price) {
        this.actual_price = actual_price;
    }

    public String getFk_item_type_id() {
        return fk_item_type_id;
    }

    public void setFk_item_type_id(String fk_item_type_id) {
        this.fk_item_type_id = fk_item_type_id;
    }

    public String getItem_type_type() {
        return item_type_type;
    }

    public void setItem_type_type(String item_type_type) {
        this.item_type_type = item_type_type;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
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

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getFk_supplier_id() {
        return fk_supplier_id;
    }

    public void setFk_supplier_id(String fk_supplier_id) {
        this.fk_supplier_id = fk_supplier_id;
    }

    public String getPacking() {
        return packing;
    }

    public void setPacking(String packing) {
        this.packing = packing;
    }

    public String getRefund_Type() {
        return refund_Type;
    }

    public void setRefund_Type(String refund_Type) {
        this.refund_Type = refund_Type;
    }

    /**
     * item_type, item_type_type and fk_item_type_id are three independent fields, and none of them
     * is derived from the others by this class.
     */
    public String getItem_type() {
        return item_type;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }
}
