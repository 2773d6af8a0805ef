/*
 * Turns the SIM operator code from TelephonyManager into one of three carrier names.
 */
package com.garvolix.youkangfuwu.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * SIM卡信息
 */
public class SIMCardInfo {
	private TelephonyManager telephonyManager;

	public SIMCardInfo(Context context) {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * 运营商名称，没有SIM卡时为null
	 */
	public String getProvidersName() {
		String operator = telephonyManager == null ? null : telephonyManager.getSimOperator();
		// Callers must tell three outcomes apart: null with no operator code, a name for the
		// listed codes, and an empty string for any other code.
		if (operator == null || operator.length() == 0) {
			return null;
		}
		if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
			return "中国移动";
		} else if (operator.equals("46001") || operator.equals("46006")) {
			return "中国联通";
		} else if (operator.equals("46003") || operator.equals("46005") || operator.equals("46011")) {
			return "中国电信";
		}
		return "";
	}
}
