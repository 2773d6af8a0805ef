/*
 * Response listing submitted requests. Each entry holds its own id, the id and name of the service
 * it was made for, and a creation time string. Every field is read-only through this class.
 */
package com.garvolix.youkangfuwu.reserve_server.requirement;

import com.garvolix.youkangfuwu.entity.BaseResult;

import java.io.Serializable;
import java.util.List;

/** 已提交的需求列表 */
public class GetRequirements extends BaseResult {
	/**
	 * The field is null when the response carries no list, so callers must check before iterating.
	 */
	private List<RequireInfo> requests;

	public List<RequireInfo> getRequests() {
		return requests;
	}

	public static class RequireInfo implements Serializable {
		private String id;
		private String service_id;
		private String service_name;
		private String create_at;

		public String getId() {
			return id;
		}

		public String getService_id() {
			return service_id;
		}

		public String getService_name() {
			return service_name;
		}

		public String getCreate_at() {
			return create_at;
		}
	}
}
