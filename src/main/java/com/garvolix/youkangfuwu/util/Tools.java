/*
 * Treats null, empty and the case-insensitive text "null" as empty strings.
 */
package com.garvolix.youkangfuwu.util;

import android.text.TextUtils;

/**
 * 实用工具
 *
 */
public class Tools {

    public static boolean isEmpty(String string) {

       return TextUtils.isEmpty(string) || string.equalsIgnoreCase("null");
    }
}
