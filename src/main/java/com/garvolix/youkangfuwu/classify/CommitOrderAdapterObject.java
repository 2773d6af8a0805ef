package com.garvolix.youkangfuwu.classify;

import java.io.Serializable;
import java.util.List;

/** 
* @ClassName: CommitOrderAdapterObject 
* @Description: 提交订单请求状态
* 
*/ 
public class CommitOrderAdapterObject implements Serializable{
	
	/**商品列表<商品，数量>**/
	private List<ClassifyItem> classifyItems;
	/** 金额 */
	private String order_amount ;
	/** 实际金额 */
	private String actual_amount;
	/** 优惠金额 */
	private String discount_amount ;
	/** 运费 */
	private String express_amount ;
	/** 配送名称 */
	private String express_name ;
	/** 物流编号 */
	private String express_code ; 
	/** 商家备注 */
	private String remark ;
	/** 发票内容 */
	private String invoice_content ; 
	/** 发票类型 */
	private String invoice_type ;
	/**优惠券**/
	private String user_coupon_id;
	/** 供应商ID */
	private String supplier_id;
	
	/**
	 * @return the user_coupon_id
	 */
	public String getUser_coupon_id() {
		// Holds one coupon id as set by the caller. The class does no splitting or checking.
		return user_coupon_id;
	}
	/**
	 * @param user_coupon_id the user_coupon_id to set
	 */
	public void setUser_coupon_id(String user_coupon_id) {
		this.user_coupon_id = user_coupon_id;
	}
	/**
	 * @return the invoice_type
	 */
	public String getInvoice_type() {
		return invoice_type;
	}
	/**
	 * @param invoice_type the invoice_type to set
	 */
	public void setInvoice_type(String invoice_type) {
		this.invoice_type = invoice_type;
	}
	/**
	 * @return the invoice_content
	 */
	public String getInvoice_content() {
		return invoice_content;
	}
	/**
	 * @param invoice_content the invoice_content to set
	 */
	public void setInvoice_content(String invoice_content) {
		this.invoice_content = invoice_content;
	}
	/**
	 * @return the remark
	 */
	public String getRemark() {
		return remark;
	}
	/**
	 * @param remark the remark to set
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * @return the express_code
	 */
	public String getExpress_code() {
		return express_code;
	}
	/**
	 * @param express_code the express_code to set
	 */
	public void setExpress_code(String express_code) {
		this.express_code = express_code;
	}
	/**
	 * @return the express_name
	 */
	public String getExpress_name() {
		return express_name;
	}
	/**
	 * @param express_name the express_name to set
	 */
	public void setExpress_name(String express_name) {
		this.express_name = express_name;
	}
	/**
	 * @return the classifyItems
	 */
	public List<ClassifyItem> getClassifyItems() {
		// This is a list, not a map, so any per-item count has to travel inside each ClassifyItem,
		// which has its own num field.
		return classifyItems;
	}
	/**
	 * @param classifyItems the classifyItems to set
	 */
	public void setClassifyItems(List<ClassifyItem> classifyItems) {
		this.classifyItems = classifyItems;
	}
	/**
	 * @return the order_amount
	 */
	public String getOrder_amount() {
		// The amounts are independent strings. No amount is derived from another here, so changing
		// one leaves the rest as they were.
		return order_amount;
	}
	/**
	 * @param order_amount the order_amount to set
	 */
	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}
	/**
	 * @return the actual_amount
	 */
	public String getActual_amount() {
		return actual_amount;
	}
	/**
	 * @param actual_amount the actual_amount to set
	 */
	public void setActual_amount(String actual_amount) {
		this.actual_amount = actual_amount;
	}
	/**
	 * @return the discount_amount
	 */
	public String getDiscount_amount() {
		return discount_amount;
	}
	/**
	 * @param discount_amount the discount_amount to set
	 */
	public void setDiscount_amount(String discount_amount) {
		this.discount_amount = discount_amount;
	}
	/**
	 * @return the express_amount
	 */
	public String getExpress_amount() {
		return express_amount;
	}
	/**
	 * @param express_amount the express_amount to set
	 */
	public void setExpress_amount(String express_amount) {
		this.express_amount = express_amount;
	}
	/**
	 * @return the supplier_id
	 */
	public String getSupplier_id() {
		return supplier_id;
	}
	/**
	 * @param supplier_id the supplier_id to set
	 */
	public void setSupplier_id(String supplier_id) {
		// Every setter stores the value as is, including null. The class keeps no rule across
		// fields.
		this.supplier_id = supplier_id;
	}
	
	
}
