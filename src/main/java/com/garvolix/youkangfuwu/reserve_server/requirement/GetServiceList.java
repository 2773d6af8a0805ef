/*
 * Response listing service types. Each type is an id and a display name, both read-only strings.
 */
package com.garvolix.youkangfuwu.reserve_server.requirement;

import com.garvolix.youkangfuwu.entity.BaseResult;

import java.io.Serializable;
import java.util.List;

/** 服务类型列表 */
public class GetServiceList extends BaseResult {
	/**
	 * The field is null if the response has no list.
	 */
	private List<ServiceInfo> services;

	public List<ServiceInfo> getServices() {
		return services;
	}

	public static class ServiceInfo implements Serializable {
		private String id;
		private String name;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}
}
