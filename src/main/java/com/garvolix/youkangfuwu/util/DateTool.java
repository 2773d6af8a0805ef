/*
 * Date helpers built on SimpleDateFormat: one formats the current local time to the second, the
 * other orders two time strings parsed to the minute.
 */
package com.garvolix.youkangfuwu.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateTool {

	/**
	 * 当前时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String getDateTimeNow() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * 比较两个时间：date1 晚于 date2 返回 1，早于返回 -1，相同（或无法解析）返回 0
	 */
	public static int compare_date(String date1, String date2) {
		// Parsing stops after the minutes, so trailing seconds in a longer string are ignored and
		// two times within one minute compare as 0.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			long t1 = df.parse(date1).getTime();
			long t2 = df.parse(date2).getTime();
			return t1 > t2 ? 1 : (t1 < t2 ? -1 : 0);
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
