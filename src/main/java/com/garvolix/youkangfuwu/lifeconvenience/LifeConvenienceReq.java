/*
 * Builds the server requests for service orders, delivery addresses, streets, service listings,
 * appraisals and suppliers. Each static method fills a fresh HashMap of form fields and hands it,
 * with the caller's Handler, to a new ReqSSl. Each call also names the class the reply is parsed
 * into: BaseResult for write operations, and a specific type for lookups. The class holds no state
 * beyond its field-name constants, so calls are independent and may run in any order. Argument
 * values go into the map unchanged, except a null street in createService.
 */
package com.garvolix.youkangfuwu.lifeconvenience;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.garvolix.youkangfuwu.entity.Address;
import com.garvolix.youkangfuwu.entity.BaseResult;
import com.garvolix.youkangfuwu.entity.StreetBean;
import com.garvolix.youkangfuwu.net.ReqSSl;

import java.util.HashMap;

public class LifeConvenienceReq {
	/**
	 * Field names used by several builders; single-use names such as street, flag and type are
	 * written inline.
	 */
	private static final String DESCRIPTION = "description";
	private static final String RESERVE_DATE = "reserve_date";
	private static final String NAME = "name";
	private static final String PHONE = "phone";
	private static final String PROVINCE = "province";
	private static final String CITY = "city";
	private static final String TOWN = "town";
	private static final String ADDRESS = "address";
	private static final String KEY = "key";
	private static final String SERVICE_ID = "service_id";
	private static final String SERVICE_ID3 = "service_id3";
	private static final String MEID = "meid";
	private static final String UUID = "uuid";
	private static final String DEFULT = "defult";

	/**
	 * 创建服务订单
	 * 
	 * @param context
	 * @param handler
	 * @param key
	 * @param meid
	 * @param service_id
	 * @param service_id3
	 * @param description
	 * @param reserve_date
	 * @param name
	 * @param phone
	 * @param province
	 * @param city
	 * @param town
	 * @param street
	 * @param address
	 */
	public static void createService(Context context, Handler handler, String key, String meid, String service_id,
			String service_id3, String description, String reserve_date, String name, String phone, String province,
			String city, String town, String street, String address,String first_supply_id,String user_coupon_id) {
		// first_supply_id and user_coupon_id are sent under those literal names alongside the
		// documented fields.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(KEY, key);
		params.put(MEID, meid);
		params.put(SERVICE_ID, service_id);
		params.put(SERVICE_ID3, service_id3);
		params.put(DESCRIPTION, description);
		params.put(RESERVE_DATE, reserve_date);
		params.put(NAME, name);
		params.put(PHONE, phone);
		params.put(PROVINCE, province);
		params.put(CITY, city);
		params.put(TOWN, town);
		params.put("user_coupon_id", user_coupon_id);
		// Only this builder turns a null street into an empty string; the others put street in the
		// map as given.
		street = street == null ? "" : street;
		params.put("street", street);
		params.put(ADDRESS, address);
                 params.put("first_supply_id", first_supply_id);
		// The handler is passed straight to ReqSSl; EvaluateActivity reads the reply's message
		// what field, where 0 means success.
		new ReqSSl(context, BaseResult.class).request("https://api.provider.example:8202/1/request/create", params, handler);
	}
	
	public static void getAddressList(Context context, Handler handler, String meid) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(MEID, meid);
		// The only call here that uses the four-argument request form, with an extra false flag.
		new ReqSSl(context, Address.class).request("https://api.provider.example:8202/1/address/addressList", params, handler, false);
	}
	
	public static void addAddress(Context context, Handler handler, String meid, String name, String phone, String province, String city, String town, 
			String street, String address, String flag) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(NAME, name);
		params.put(PHONE, phone);
		params.put(PROVINCE, province);
		params.put(CITY, city);
		params.put(TOWN, town);
		params.put("street", street);
		params.put(ADDRESS, address);
		params.put("flag", flag);
		params.put(MEID, meid);
		// addAddress, editAddress and updateDefult all post to this endpoint with the same fields;
		// editAddress and updateDefult also send uuid, and the order of puts into the map does not
		// matter.
		new ReqSSl(context, BaseResult.class).request("https://api.provider.example:8202/1/address/addressServlet", params, handler);
	}
	
	/**
	 * 获取街道列表
	 * @param context
	 * @param handler
	 * @param area
	 */
	public static void getStreetList(Context context, Handler handler,String area) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The area argument travels under the field name key, not under a name of its own.
		params.put("key", area);
		new ReqSSl(context, StreetBean.class).request("https://api.provider.example:8202/1/address/streetlist", params, handler);
	}
	
	public static void editAddress(Context context, Handler handler, String meid, String name, String phone, String province, String city, String town, 
			String street, String address, String flag, String uuid) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(NAME, name);
		params.put(PHONE, phone);
		params.put(PROVINCE, province);
		params.put(CITY, city);
		params.put(TOWN, town);
		params.put("street", street);
		params.put(ADDRESS, address);
		params.put("flag", flag);
		params.put(MEID, meid);
		params.put(UUID, uuid);
		new ReqSSl(context, BaseResult.class).request("https://api.provider.example:8202/1/address/addressServlet", params, handler);
	}
	
	/**
	 * 修改默认地址
	 * @param context
	 * @param handler
	 * @param uuid
	 * @param flag
	 */
	public static void updateDefult(Context context, Handler handler,String uuid, String meid, String name, String phone, String province, String city, String town, 
			String address, String flag, String street) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(UUID, uuid);
		params.put("flag", flag);
		params.put(NAME, name);
		params.put(PHONE, phone);
		params.put(PROVINCE, province);
		params.put(CITY, city);
		params.put(TOWN, town);
		params.put(ADDRESS, address);
		params.put(MEID, meid);
		params.put("street", street);
		new ReqSSl(context, BaseResult.class).request("https://api.provider.example:8202/1/address/addressServlet", params, handler);
	}
	
	/**
	 * 删除地址
	 * @param context
	 * @param handler
	 * @param uuid
	 */
	public static void deleteAdd(Context context, Handler handler,String uuid){
		// Deletion sends only the address uuid.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(UUID, uuid);
		new ReqSSl(context, BaseResult.class).request("https://api.provider.example:8202/1/address/deleteServlet", params, handler);
	}
	
	/**
	 * 创建护理订单
	 * 
	 * @param context
	 * @param handler
	 * @param key
	 * @param meid
	 * @param description
	 * @param reserve_date
	 * @param name
	 * @param phone
	 * @param province
	 * @param city
	 * @param town
	 * @param street
	 * @param address
	 */
	public static void createHealthService(Context context, Handler handler, String key, String meid,
			String description, String reserve_date, String name, String phone, String province,
			String city, String town, String street, String address,String first_supply_id ) {
		// Same fields as createService minus both service ids and the coupon id, and street is
		// passed through without a null check.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(KEY, key);
		params.put(MEID, meid);
		params.put(DESCRIPTION, description);
		params.put(RESERVE_DATE, reserve_date);
		params.put(NAME, name);
		params.put(PHONE, phone);
		params.put(PROVINCE, province);
		params.put(CITY, city);
		params.put(TOWN, town);
		params.put("street", street);
		params.put(ADDRESS, address);
		params.put("first_supply_id", first_supply_id);
		new ReqSSl(context, BaseResult.class).request("https://api.provider.example:8202/1/request/createHealthService", params, handler);
	}

	/**
	 * 查询所有服务项目
	 * @param context
	 * @param handler
	 * @param key
	 * @param meid
	 * @param type
	 */
	public static void queryAllService(Context context, Handler handler, String key, String meid, String type) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(KEY, key);
		params.put(MEID, meid);
		params.put("type", type);
		new ReqSSl(context, ServiceInfo.class).request("https://api.provider.example:8202/1/service/all", params, handler);
		Log.i("aaa", "-----meid=="+meid);
	}

	/**
	 * 取消订单
	 * 
	 * @param context
	 * @param handler
	 * @param meid
	 * @param orderid
	 * @param ordertype
	 */
	public static void cancelService(Context context, Handler handler, String meid, String orderid, String ordertype) {
		// Unlike the order-creation calls, cancellation sends no key field.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(MEID, meid);
		params.put("orderid", orderid);
		params.put("ordertype", ordertype);
		new ReqSSl(context, BaseResult.class).request("https://api.provider.example:8202/1/request/cancle", params, handler);
	}
	
	

	/**
	 * 查询评价
	 */
	public static void apprSearch(Context context, Handler handler, String key, String type, String object_id,
			String object_type, String page, String count, String order_id) {
		// page and count are passed as strings for paging; the reply is parsed into
		// EvaluateObject, whose Appraise entries are the rows EvaluateAdapter shows.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(KEY, key);
		params.put("type", type);
		params.put("object_id", object_id);
		params.put("object_type", object_type);
		params.put("page", page);
		params.put("count", count);
		params.put("order_id", order_id);
		new ReqSSl(context, EvaluateObject.class).request("https://api.provider.example:8202/1/appraise/search", params, handler);
	}

	/**
	 * 根据工号查询
	 * 
	 * @param context
	 * @param handler
	 * @param workno
	 * @param type
	 */
	public static void searchByWork(Context context, Handler handler, String workno, String type) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("workno", workno);
		params.put("type", type);
		new ReqSSl(context, BaseResult.class).request("https://api.provider.example:8202/1/service/searchbyworkno", params, handler);
	}

	/**
	 * 评价服务单
	 * 
	 * @param context
	 * @param handler
	 * @param params
	 *            0:type 1:order_id 2:price 3:appraise_type 4:content 5:key 6:
	 *            score
	 */
	public static void finishedServiceOrder(Context context, Handler handler, String... params) {
		// The varargs length picks one of two request shapes and must be exactly 3 or at least 7.
		// With 4 to 6 arguments the longer branch indexes past the end, and with fewer than 3 the
		// indexing fails in either branch.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("type", params[0]);
		map.put("order_id", params[1]);
		// EvaluateActivity passes seven values, e.g. ("YKAPP", order id, price, "0", remark, key,
		// "5.0"), giving an appraisal with a score. Three values such as (type, order id, status)
		// instead send order_status with an empty appraise_type and no price, content, key or
		// score.
		if (params.length > 3) {
			map.put("price", params[2]);
			map.put("appraise_type", params[3]);
			map.put("content", params[4]);
			map.put("key", params[5]);
			map.put("score", params[6]);
		} else {
			map.put("order_status", params[2]);
			map.put("appraise_type", "");
		}
		// Both shapes post to the same insert endpoint and are parsed as BaseResult.
		new ReqSSl(context, BaseResult.class).request("https://api.provider.example:8202/1/appraise/insert", map, handler);
	}

	/**
	 * 获取供应商列表
	 * 
	 * 
	 * @param context
	 * @param handler
	 * @param params
	 *            0：key 1:service ID
	 */
	public static void getSupplierList(Context context, Handler handler, String... params) {
		// type is fixed here; params[0] is the key and params[1] the service id, so fewer than two
		// arguments throw.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("type", "YKAPP");
		map.put("key", params[0]);
		map.put("service_id", params[1]);
		new ReqSSl(context, SupplierListInfo.class).request("https://api.provider.example:8202/1/service/getFirstSupplierList", map, handler);
	}

}
