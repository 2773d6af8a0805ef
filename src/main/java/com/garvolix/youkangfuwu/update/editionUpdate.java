package com.garvolix.youkangfuwu.update;

/**
 * 版本更新的下载进度（0-100），VersionService 据此显示通知
 */
public class editionUpdate {
	public static int loading_process = 0;
}
