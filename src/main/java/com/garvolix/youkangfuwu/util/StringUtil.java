/*
 * String checks and money formatting.
 */
package com.garvolix.youkangfuwu.util;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {

	/** 手机号：1开头的11位数字 */
	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

	public static boolean isEmpty(String str) {
		// Whitespace-only strings and the text null in any case count as empty; ' null ' with
		// spaces does not, since only the length check trims.
		return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str);
	}

	/**
	 * 是否为手机号
	 */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	/**
	 * 金额保留两位小数
	 */
	public static String numberFormat(double number) {
		// Always two decimals with no grouping: 1234.5 becomes 1234.50 and 0.5 becomes 0.50.
		return new DecimalFormat("##0.00").format(number);
	}
}
