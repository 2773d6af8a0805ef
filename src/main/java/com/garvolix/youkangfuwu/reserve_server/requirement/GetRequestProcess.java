/*
 * Response holding one request and its progress steps. Each step has a description and a creation
 * time kept as a string. The class has getters only, so nothing here changes the values once they
 * are filled in.
 */
package com.garvolix.youkangfuwu.reserve_server.requirement;

import com.garvolix.youkangfuwu.entity.BaseResult;

import java.io.Serializable;
import java.util.List;

/** 需求的处理进度 */
public class GetRequestProcess extends BaseResult {
	private Request request;

	public Request getRequest() {
		return request;
	}

	public static class Request implements Serializable {
		/**
		 * Steps in the order the response lists them. The field is null when the response has
		 * none.
		 */
		private List<StepInfo> steps;

		public List<StepInfo> getSteps() {
			return steps;
		}
	}

	public static class StepInfo implements Serializable {
		private String description;
		private String create_at;

		public String getDescription() {
			return description;
		}

		public String getCreate_at() {
			return create_at;
		}
	}
}
