/*
 * Holds one order as a flat set of String values plus a list of WaitObject entries. It offers a
 * getter and setter for every field and has no other logic. Nothing is parsed, checked or computed
 * here: amounts, counts, statuses and ids are kept exactly as the caller sets them, and each field
 * stays null until its setter is called. The item list links an order to its per-item WaitObject
 * records. Both classes implement Serializable, so an order can be serialized together with its
 * items as long as the list implementation is serializable too.
 */
package com.garvolix.youkangfuwu.classify;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure.
 * Adding, removing or retyping a field changes that value, and instances serialized before the
 * change then fail to deserialize with InvalidClassException.
 */
public class OrderObject  implements Serializable{

    /**
     * This and every other money value here (order_amount, discount_amount, express_amount,
     * couponMoney, price, group_price) is a String, so arithmetic and comparison need the caller
     * to parse it. For example "10.5" and "10.50" are unequal as strings though equal as numbers.
     */
    private String actual_amount;
    private String appraise_status;
    private String fk_order_address_id;
    private String express_name;
    private String order_amount;
    private String invoice_type;
    private String fk_supplier_id;
    private String fcd;
    private String order_no;
    private String express_code;
    private String order_id;
    private String discount_amount;
    /**
     * The count is a String as well, so a value like "3" must be parsed before use, and a
     * non-numeric value is accepted without complaint.
     */
    private String num;
    /**
     * Status values are Strings, so checks against them need equals rather than ==, and no set of
     * allowed values is enforced by this class.
     */
    private String order_status;
    private String fk_payinfo_id;
    private String couponMoney;
    private String couponType;
    private String couponName;
    private String invoice_content;
    private String deadline;
    private String price;
    private String toDate;
    private String express_amount;
    private String fk_order_user;
    private String remark;
    private String fk_order_user_phone;
    private String lmu;
    private String report_url;
    private String lmd;
    private String need_report;
    private String fcu;
    private String report_img;
    private String refund_status;
    private String express_bak_name;
    private String fk_item_id;
    private String activityType;
    private String fk_order_user_gender;
    /**
     * The accessors are getIsRefund and setIsRefund, so the bean property derived from them is
     * "isRefund". This differs from a boolean field, whose getter would be named isX.
     */
    private String isRefund;
    private String express_bak_code;
    private String deadlineGroupBuy;
    /**
     * The bean property for this field is group_price, while the per-item counterpart in
     * WaitObject is named groupPrice. A copy that matches properties by name would not pair the
     * two.
     */
    private String group_price;

    /**
     * Starts as null, not as an empty list, so code that iterates it before setItem_list has run
     * needs a null check.
     */
    private List<WaitObject> item_list;

    /**
     * Accessor names keep the underscores of the fields, so the bean properties derived from them
     * are, for example, group_price and fk_order_user_phone. Renaming a field's accessors changes
     * that property name.
     */
    public String getGroup_price() {
        return group_price;
    }

    public void setGroup_price(String group_price) {
        this.group_price = group_price;
    }

    public String getDeadlineGroupBuy() {
        return deadlineGroupBuy;
    }

    public void setDeadlineGroupBuy(String deadlineGroupBuy) {
        this.deadlineGroupBuy = deadlineGroupBuy;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getIsRefund() {
        return isRefund;
    }

    public void setIsRefund(String isRefund) {
        this.isRefund = isRefund;
    }

    public String getFk_order_user_gender() {
        return fk_order_user_gender;
    }

    public void setFk_order_user_gender(String fk_order_user_gender) {
        this.fk_order_user_gender = fk_order_user_gender;
    }

    public String getFk_item_id() {
        return fk_item_id;
    }

    public void setFk_item_id(String fk_item_id) {
        this.fk_item_id = fk_item_id;
    }

    public String getExpress_bak_name() {
        return express_bak_name;
    }

    public void setExpress_bak_name(String express_bak_name) {
        this.express_bak_name = express_bak_name;
    }

    public String getRefund_status() {
        return refund_status;
    }

    public void setRefund_status(String refund_status) {
        this.refund_status = refund_status;
    }

    public String getReport_img() {
        return report_img;
    }

    public void setReport_img(String report_img) {
        this.report_img = report_img;
    }

    public String getFcu() {
        return fcu;
    }

    public void setFcu(String fcu) {
        this.fcu = fcu;
    }

    public String getNeed_report() {
        return need_report;
    }

    public void setNeed_report(String need_report) {
        this.need_report = need_report;
    }

    public String getLmd() {
        return lmd;
    }

    public void setLmd(String lmd) {
        this.lmd = lmd;
    }

    public String getExpress_bak_code() {
        return express_bak_code;
    }

    public void setExpress_bak_code(String express_bak_code) {
        this.express_bak_code = express_bak_code;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getReport_url() {
        return report_url;
    }

    public void setReport_url(String report_url) {
        this.report_url = report_url;
    }

    public String getLmu() {
        return lmu;
    }

    public void setLmu(String lmu) {
        this.lmu = lmu;
    }

    public String getFk_order_user_phone() {
        return fk_order_user_phone;
    }

    public void setFk_order_user_phone(String fk_order_user_phone) {
        this.fk_order_user_phone = fk_order_user_phone;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getFk_order_user() {
        return fk_order_user;
    }

    public void setFk_order_user(String fk_order_user) {
        this.fk_order_user = fk_order_user;
    }

    public String getExpress_amount() {
        return express_amount;
    }

    public void setExpress_amount(String express_amount) {
        this.express_amount = express_amount;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getActual_amount() {
        return actual_amount;
    }

    public void setActual_amount(String actual_amount) {
        this.actual_amount = actual_amount;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    public String getInvoice_content() {
        return invoice_content;
    }

    public void setInvoice_content(String invoice_content) {
        this.invoice_content = invoice_content;
    }

    public String getAppraise_status() {
        return appraise_status;
    }

    public void setAppraise_status(String appraise_status) {
        this.appraise_status = appraise_status;
    }

    public String getFk_order_address_id() {
        return fk_order_address_id;
    }

    public void setFk_order_address_id(String fk_order_address_id) {
        this.fk_order_address_id = fk_order_address_id;
    }

    public String getExpress_name() {
        return express_name;
    }

    public void setExpress_name(String express_name) {
        this.express_name = express_name;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getInvoice_type() {
        return invoice_type;
    }

    public void setInvoice_type(String invoice_type) {
        this.invoice_type = invoice_type;
    }

    public String getFk_supplier_id() {
        return fk_supplier_id;
    }

    public void setFk_supplier_id(String fk_supplier_id) {
        this.fk_supplier_id = fk_supplier_id;
    }

    public String getFcd() {
        return fcd;
    }

    public void setFcd(String fcd) {
        this.fcd = fcd;
    }

    public String getExpress_code() {
        return express_code;
    }

    public void setExpress_code(String express_code) {
        this.express_code = express_code;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public String getFk_payinfo_id() {
        return fk_payinfo_id;
    }

    public void setFk_payinfo_id(String fk_payinfo_id) {
        this.fk_payinfo_id = fk_payinfo_id;
    }

    public String getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(String couponMoney) {
        this.couponMoney = couponMoney;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding or removing elements through
     * the result changes this order's items.
     */
    public List<WaitObject> getItem_list() {
        return item_list;
    }

    /**
     * Stores the given reference as is. A later change to the caller's list shows up in this
     * order, and passing null leaves the order with no item list.
     */
    public void setItem_list(List<WaitObject> item_list) {
        this.item_list = item_list;
    }
}
