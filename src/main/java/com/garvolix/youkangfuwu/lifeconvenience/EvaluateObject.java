/*
 * Reply listing ratings for a service worker or supplier. data.service carries the average score
 * and contact details. data.appraise holds the individual reviews with nickname, phone, remark,
 * time field, service type and score, all kept as strings as sent.
 */
package com.garvolix.youkangfuwu.lifeconvenience;

import com.garvolix.youkangfuwu.entity.BaseResult;

import java.io.Serializable;
import java.util.List;

/** 服务人员、供应商的评价 */
public class EvaluateObject extends BaseResult {
	private Evaluate data;

	public Evaluate getData() {
		return data;
	}

	public static class Evaluate implements Serializable {
		/**
		 * Null when the reply has no appraise array, so callers should check it before iterating.
		 */
		private List<Appraise> appraise;
		private Service service;

		public List<Appraise> getAppraise() {
			return appraise;
		}

		public Service getService() {
			return service;
		}

		/** 一条评价 */
		public static class Appraise implements Serializable {
			private String nickName;
			private String userPhone;
			private String remark;
			private String fcd;
			private String serviceTypeName;
			private String score;

			public String getNickName() {
				return nickName;
			}

			public String getUserPhone() {
				return userPhone;
			}

			public String getRemark() {
				return remark;
			}

			public String getFcd() {
				return fcd;
			}

			public String getServiceTypeName() {
				return serviceTypeName;
			}

			public String getScore() {
				return score;
			}
		}

		/** 服务人员或供应商 */
		public static class Service implements Serializable {
			/**
			 * The average score as the server formats it; it is not computed from appraise.
			 */
			private String avg;
			private String phone;
			private String service_name;
			private String supplier_contact;

			public String getAvg() {
				return avg;
			}

			public String getPhone() {
				return phone;
			}

			public String getService_name() {
				return service_name;
			}

			public String getSupplier_contact() {
				return supplier_contact;
			}
		}
	}
}
