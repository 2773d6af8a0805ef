/*
 * Converts a JSON array into a list of its elements as JSONObjects, in order. A non-object element
 * makes getJSONObject throw JSONException.
 */
package com.garvolix.youkangfuwu.net;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * JSON-RPC 返回结果的处理
 */
public class JsonRpcUtils {

	/**
	 * 将 json 数组拆分成对象列表
	 */
	public static ArrayList<JSONObject> resolveJsonArray(JSONArray jsonArray) throws JSONException {
		ArrayList<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < jsonArray.length(); i++) {
			list.add(jsonArray.getJSONObject(i));
		}
		return list;
	}
}
