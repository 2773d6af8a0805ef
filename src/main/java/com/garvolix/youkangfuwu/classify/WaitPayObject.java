/*
 * Holds a pending-payment response: a list of OrderObject in data and a refund count string, on
 * top of BaseResult's fields. It is Serializable, so it can be put into an Intent or Bundle.
 */
package com.garvolix.youkangfuwu.classify;

import com.garvolix.youkangfuwu.entity.BaseResult;

import java.io.Serializable;
import java.util.List;

public class WaitPayObject extends BaseResult implements Serializable{
		
		
		private List<OrderObject>data;
		
		
		/**退款消息*/
		private String gene_refundCount;

	public String getGene_refundCount() {
		return gene_refundCount;
	}

	public void setGene_refundCount(String gene_refundCount) {
		this.gene_refundCount = gene_refundCount;
	}

	/**   
		 * 获取  data   
		 * @return data data  
		 */
		public List<OrderObject> getData() {
			return data;
		}

		/**   
		 * 设置 data 
		 * @param data  data   
		 */
		public void setData(List<OrderObject> data) {
			this.data = data;
		}
		
		
		
		
		
}
