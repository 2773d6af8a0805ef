/*
 * Reply of the version check. data holds the server's latest version code, display name, package
 * url and update notes. AboutActivity compares version_code with the installed code.
 */
package com.garvolix.youkangfuwu.help;

import com.garvolix.youkangfuwu.entity.BaseResult;

import java.io.Serializable;

/** 版本信息 */
public class VersionObject extends BaseResult {
	private Version data;

	public Version getData() {
		return data;
	}

	public static class Version implements Serializable {
		private int version_code;
		private String version_name;
		private String url;// 安装包地址
		private String content;// 更新说明

		public int getVersion_code() {
			return version_code;
		}

		public String getVersion_name() {
			return version_name;
		}

		public String getUrl() {
			return url;
		}

		public String getContent() {
			return content;
		}
	}
}
