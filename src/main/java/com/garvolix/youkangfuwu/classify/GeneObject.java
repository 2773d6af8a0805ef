/*
 * Request body for a gene-test order: a single Gene entry rather than a list, holding one item's
 * price, supplier, the three amounts, invoice, remark, coupon and group ids, and the paper-report
 * flag. Gene is a non-static inner class, so it must be created from a GeneObject instance, as
 * geneObject.new Gene(), and then passed to setGene_order.
 */
package com.garvolix.youkangfuwu.classify;

/**
 * 提交基因检测订单的参数
 */
public class GeneObject {

	private Gene gene_order;

	public Gene getGene_order() {
		return gene_order;
	}

	public void setGene_order(Gene gene_order) {
		this.gene_order = gene_order;
	}

	public class Gene {

		/**
		 * Unlike the other order bodies, there is no item count field here.
		 */
		private String item_id;
		private String price;
		private String supplier_id;
		/**
		 * order_amount, actual_amount and discount_amount are independent Strings, and nothing
		 * here checks that they agree.
		 */
		private String order_amount;
		private String actual_amount;
		private String discount_amount;
		private String invoice_content;
		private String invoice_type;
		private String remark;
		private String user_coupon_id;
		private String group_id;
		private String need_report;// 是否需要纸质报告 1是 0否

		public void setItem_id(String item_id) {
			this.item_id = item_id;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public void setSupplier_id(String supplier_id) {
			this.supplier_id = supplier_id;
		}

		public void setOrder_amount(String order_amount) {
			this.order_amount = order_amount;
		}

		public void setActual_amount(String actual_amount) {
			this.actual_amount = actual_amount;
		}

		public void setDiscount_amount(String discount_amount) {
			this.discount_amount = discount_amount;
		}

		public void setInvoice_content(String invoice_content) {
			this.invoice_content = invoice_content;
		}

		public void setInvoice_type(String invoice_type) {
			this.invoice_type = invoice_type;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public void setUser_coupon_id(String user_coupon_id) {
			this.user_coupon_id = user_coupon_id;
		}

		public void setGroup_id(String group_id) {
			this.group_id = group_id;
		}

		public void setNeed_report(String need_report) {
			this.need_report = need_report;
		}
	}
}
