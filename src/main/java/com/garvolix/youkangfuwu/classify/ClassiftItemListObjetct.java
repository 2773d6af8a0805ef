package com.garvolix.youkangfuwu.classify;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
* @ClassName: ClassiftItemListObjetct 
* @Description: 商品列表承载的外层解析类
* 
*/ 
public class ClassiftItemListObjetct implements Serializable {
	/**
	 * 性别
	 */
	private String sex;
	/**
	 * 商品是否展开
	 */
	private Map<Integer, Boolean> isCheck = new HashMap<Integer, Boolean>();
	/**
	 * 交易明细是否展开
	 */
	private Map<Integer, Boolean> isCheckPager = new HashMap<Integer, Boolean>();

	/** 商家备注 */
	private Map<Integer, String> etMark = new HashMap<Integer, String>();
	/** 发票抬头 */
	private Map<Integer, String> etBillContext = new HashMap<Integer, String>();
	/** 发票类型 */
	private Map<Integer, String> strInvoice = new HashMap<Integer, String>();
	/** 优惠券 */
	private Map<Integer, String> strCoupon = new HashMap<Integer, String>();
	/**
	 * 运费
	 */
	private String frieght;
	
	/**
	 * classifyItems has no initializer, unlike the maps above, so it stays null until
	 * setClassifyItems is called; check it before iterating.
	 */
	private List<ClassifyItem> classifyItems;

	/**
	 * @return the sex
	 */
	public String getSex() {
		return sex;
	}

	/**
	 * @param sex
	 *            the sex to set
	 */
	public void setSex(String sex) {
		this.sex = sex;
	}

	/**
	 * @return the isCheckPager
	 */
	public Map<Integer, Boolean> getIsCheckPager() {
		// Returns the live map, not a copy, so a caller that puts an entry changes this object's
		// expanded state directly.
		return isCheckPager;
	}

	/**
	 * @param isCheckPager
	 *            the isCheckPager to set
	 */
	public void setIsCheckPager(Map<Integer, Boolean> isCheckPager) {
		// Replaces the map made at construction; a null passed here makes getIsCheckPager return
		// null from then on.
		this.isCheckPager = isCheckPager;
	}

	/**
	 * @return the isCheck
	 */
	public Map<Integer, Boolean> getIsCheck() {
		return isCheck;
	}

	/**
	 * @param isCheck
	 *            the isCheck to set
	 */
	public void setIsCheck(Map<Integer, Boolean> isCheck) {
		this.isCheck = isCheck;
	}

	/**
	 * @return the frieght
	 */
	public String getFrieght() {
		return frieght;
	}

	/**
	 * @param frieght
	 *            the frieght to set
	 */
	public void setFrieght(String frieght) {
		// Freight is kept as text and never parsed here; parse it before any arithmetic.
		this.frieght = frieght;
	}

	/**
	 * @return the strCoupon
	 */
	public Map<Integer, String> getStrCoupon() {
		return strCoupon;
	}

	/**
	 * @param strCoupon
	 *            the strCoupon to set
	 */
	public void setStrCoupon(Map<Integer, String> strCoupon) {
		// Any Map type is accepted, but Java serialization of this object fails with
		// NotSerializableException if the map passed in is not itself serializable.
		this.strCoupon = strCoupon;
	}

	/**
	 * @return the strInvoice
	 */
	public Map<Integer, String> getStrInvoice() {
		return strInvoice;
	}

	/**
	 * @param strInvoice
	 *            the strInvoice to set
	 */
	public void setStrInvoice(Map<Integer, String> strInvoice) {
		this.strInvoice = strInvoice;
	}

	/**
	 * @return the etBillContext
	 */
	public Map<Integer, String> getEtBillContext() {
		return etBillContext;
	}

	/**
	 * @param etBillContext
	 *            the etBillContext to set
	 */
	public void setEtBillContext(Map<Integer, String> etBillContext) {
		this.etBillContext = etBillContext;
	}

	/**
	 * @return the classifyItems
	 */
	public List<ClassifyItem> getClassifyItems() {
		return classifyItems;
	}

	/**
	 * @param classifyItems
	 *            the classifyItems to set
	 */
	public void setClassifyItems(List<ClassifyItem> classifyItems) {
		// Stores the caller's list reference, so later changes to that list show through this
		// object.
		this.classifyItems = classifyItems;
	}

	/**
	 * @return the etMark
	 */
	public Map<Integer, String> getEtMark() {
		return etMark;
	}

	/**
	 * @param etMark
	 *            the etMark to set
	 */
	public void setEtMark(Map<Integer, String> etMark) {
		this.etMark = etMark;
	}

}
