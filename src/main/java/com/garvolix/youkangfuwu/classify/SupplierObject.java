/*
 * A merchant detail response whose single data object exposes only the invoice types the merchant
 * accepts.
 */
package com.garvolix.youkangfuwu.classify;

import com.garvolix.youkangfuwu.entity.BaseResult;

/**
 * 商户详情返回
 */
public class SupplierObject extends BaseResult {

	private Supplier data;

	public Supplier getData() {
		return data;
	}

	public static class Supplier {

		private String invoiceType;// 发票类型 1增值税发票 2普通发票，多种用逗号分开

		public String getInvoiceType() {
			return invoiceType;
		}
	}
}
