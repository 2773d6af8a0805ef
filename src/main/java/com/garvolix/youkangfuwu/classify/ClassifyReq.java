package com.garvolix.youkangfuwu.classify;

import android.content.Context;
import android.os.Handler;

import com.garvolix.youkangfuwu.entity.BaseResult;
import com.garvolix.youkangfuwu.net.ReqSSl;

import org.json.JSONObject;

import java.util.HashMap;

/** 
* @ClassName: ClassifyReq 
* @Description: 分类模块请求接口
* 
*/ 
public class ClassifyReq {

	/**
	 * 
	 * @Title: seachItem
	 * @Description: 分类商品列表
	 * @param handler
	 *            请求线程句柄
	 * @param context
	 * @param item_type
	 *            商品分类id
	 * @param item_all
	 *            是否查询该分类所有商品 0否，1是
	 * @param item_price
	 *            商品排序 0,1
	 * @param item_sales
	 *            销量排序 0 1
	 * @param item_appraise
	 *            评价排序 0 1
	 * @param search
	 *            筛选汉字
	 * @param page_no
	 *            页码
	 * @param page_size
	 *            每页数量
	 * @param brand
	 * @return void
	 * @throws
	 */
	public static void seachItem(Handler handler, Context context, String item_type, String search, String brand, String item_price, String item_sales, String item_appraise, String item_all, String page_no, String page_size) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("item_type", item_type);
		params.put("search", search);
		params.put("brand", brand);
		params.put("item_price", item_price);
		params.put("item_sales", item_sales);
		params.put("item_appraise", item_appraise);
		params.put("item_all", item_all);
		params.put("page_no", page_no);
		params.put("page_size", page_size);
		// Arguments are taken by position in this order: item_type, search, brand, item_price,
		// item_sales, item_appraise, item_all, page_no, page_size. The parameter list above is in
		// a different order, and since every argument is a String, a swapped pair still compiles.
		new ReqSSl(context, ClassifyItemObject.class).request("https://api.shop.example:8202/1/item/searchItem", params, handler);
	};

	/**
	 * 
	 * @Title: getItemType
	 * @Description: 获取商品分类
	 * @param handler
	 * @param context
	 * @param type_id
	 *            type_id 商品分类id
	 * @param search
	 *            是否查询下级分类 1:是；0:不是
	 * @return void
	 * @throws
	 */
	public static void getItemType(Handler handler, Context context, String type_id, String search) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("type_id", type_id);
		params.put("search", search);
		new ReqSSl(context, GoodsTypeObject.class).request("https://api.shop.example:8202/1/home/getItemType", params, handler);
	};
     
	/**
	 * 
	 * @Title: getRecommendItemType
	 * @Description: 获取推荐商品分类
	 * @param handler
	 * @param context
	 * @return void
	 * @throws
	 */
	public static void getRecommendItemType(Handler handler, Context context) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// This endpoint takes no fields, but an empty map is still passed rather than null.
		new ReqSSl(context, RecommendGoodsTypeObject.class).request("https://api.shop.example:8202/1/home/getTypeRecommend", params, handler);
	};
	
	/**
	 * 
	 * @Title: addShopping
	 * @Description: 添加商品至购物车
	 * @param handler
	 * @param context
	 * @param account_id
	 *            用户id
	 * @param num
	 *            商品数量
	 * @param item_id
	 *            商品ID
	 * @return void
	 * @throws
	 */
	public static void addShopping(Handler handler, Context context, String account_id, String num, String item_id) {
		// 数量和商品ID经转义后拼入JSON
		String item = "{\"data\":[{\"num\":" + JSONObject.quote(String.valueOf(num)) + ",\"item_id\":" + JSONObject.quote(String.valueOf(item_id)) + "}]}";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("account_id", account_id);
		// item carries exactly one entry. For example, num "2" and item_id "abc" give
		// {"data":[{"num":"2","item_id":"abc"}]}. num is sent as a JSON string, and a null
		// argument becomes the quoted text "null", not JSON null.
		params.put("item", item);
		new ReqSSl(context, BaseResult.class).request("https://api.shop.example:8202/1/shopping/addShopping", params, handler);
	};
	/**
	 * @Title: getItemAppaise
	 * @Description: 获取商品评论
	 * @param handler
	 *            请求线程句柄
	 * @param context
	 * @param supplier_id
	 *            商户ID
	 * @param order_id
	 * @param item_id
	 *            商品ID
	 * @param appraise_type
	 *            评论类型
	 * @param account_id
	 *            用户ID
	 * @param page_no
	 *            页码
	 * @param page_size
	 *            每页数据
	 * @return void
	 */
	public static void getItemAppaise(Handler handler, Context context, String supplier_id, String item_id, String order_id, String account_id, String appraise_type, String page_no, String page_size) {
		// Arguments are positional in the order supplier_id, item_id, order_id, account_id,
		// appraise_type, page_no, page_size. This differs from the parameter list above.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("supplier_id", supplier_id);
		params.put("item_id", item_id);
		params.put("order_id", order_id);
		params.put("account_id", account_id);
		params.put("appraise_type", appraise_type);
		params.put("page_no", page_no);
		params.put("page_size", page_size);
		new ReqSSl(context, EvaluateObject.class).request("https://api.shop.example:8202/1/item/getItemAppraise", params, handler);
	};

	/**
	 * @Title: getSupplierDetail
	 * @Description: 获取商户详情
	 * @param handler
	 *            请求线程句柄
	 * @param context
	 * @param supplier_id
	 *            供应商ID
	 * @return void
	 */
	public static void getSupplierDetail(Handler handler, Context context, String supplier_id) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("supplier_id", supplier_id);
		new ReqSSl(context, SupplierObject.class).request("https://api.shop.example:8202/1/supplier/supplierDetail", params, handler);
	};

	/**
	 * 
	 * @Title: submitOrder
	 * @Description: 提交商品订单
	 * @param handler
	 *            把handler句柄传过来，请求完成后返回数据
	 * @param context
	 *            传一个context 上下文。有些函数要用到
	 * @param key
	 *            token
	 * @param is_cart
	 *            1：购物车提交 0：直接提交
	 * @param account_id
	 *            用户id
	 * @param gender
	 * @param phone
	 *            收获人电话
	 * @param province
	 *            省
	 * @param city
	 *            市
	 * @param town
	 *            区
	 * @param street
	 *            街道
	 * @param address
	 *            收货人地址
	 * @param name
	 *            收获人姓名
	 * @param add_address
	 *            是否保存地址:1保存；2默认保存为默认地址
	 * @param coupon_id_str
	 *            多个优惠券id用逗号分开
	 * @param item_order
	 *            此参数为一个json数组，数组中为订单基本信息，格式如下：
	 *            [{"send_date":"25","buy_num":"2","fk_item_id":
	 *            "be5199d5-58bb-4aff-abf6-8a74e3d1ce4b"
	 *            ,"fk_supplier_id":"b18d93d4-efba-4d5d-9668-4ca8c425954a"
	 *            ,"order_total_price":"222","status":7,
	 *            "description":"二","fk_coupon_id":"","send_type"
	 *            :"0","order_pay_type":0,"invoice_type":"
	 *            收据","coupon_amount":"0","fk_invoice_id":
	 *            "a8a22442add711e5972a6c0b845c80b1","writeText":"我"},
	 * @param o2o_order
	 *            此参数为一个json数组，数组中为本地生活服务订单(用于预约)基本信息
	 *            ，格式如下：[{"status":7,"description":
	 *            "二"
	 *            ,"fk_supplier_id":"b18d93d4-efba-4d5d-9668-4ca8c425954a"
	 *            ,"order_pay_type"
	 *            :"0","fk_invoice_id":"a8a22442add711e5972a6c0b845c80b1"
	 *            ,"invoice_type"
	 *            ,"收据","o2oOrder_time":"1453860000000","fk_item_id"
	 *            ："be5199d5-58bb-4aff-abf6-8a74e3d1ce4b","fk_coupon_id":"","writeText":"我"}]}，没有就空数组
	 * @param gene_order
	 *            此参数为一个json数组，数组中为游乐场订票或会议室订票基本信息，格式如下：{
	 *            "order_num":"6","supplier_id":"b18d93d4-efba-4d5d-9668-4ca8c425954a"
	 *            ,"fk_item_id":"97adca2d-b086-4da4-99c1-b207bf44659d","
	 *            order_price":"60"
	 *            ,"fk_coupon_id":"","order_total_price":"360","
	 *            order_pay_type":"0
	 *            ","times":[{"coupon_amount":"0"},{"coupon_amount":"
	 *            0"},{"coupon_amount":"0"} ,{"coupon_amount":"0"},{"coupon_amount":"0"}]},
	 * @return void
	 * @throws
	 */
	public static void submitOrder(Handler handler, Context context, String key, String is_cart, String account_id, String gender, String name, String phone, String province, String city, String town, String street, String address, String add_address, String coupon_id_str, String item_order, String o2o_order, String gene_order) {
		// In the signature, name sits between gender and phone even though it is put into the map
		// later. HashMap order does not matter, but argument order does.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("key", key);
		params.put("is_cart", is_cart);
		params.put("account_id", account_id);
		params.put("gender", gender);
		params.put("phone", phone);
		params.put("province", province);
		params.put("city", city);
		params.put("town", town);
		params.put("street", street);
		params.put("address", address);
		params.put("name", name);
		params.put("add_address", add_address);
		params.put("coupon_id_str", coupon_id_str);
		params.put("item_order", item_order);
		// o2o_order is sent only by submitOrder. createGroupOrder has the same leading arguments
		// but ends with gene_order and group_id instead.
		params.put("o2o_order", o2o_order);
		params.put("gene_order", gene_order);
		new ReqSSl(context, ConfirmOrderReturnObject.class).request("https://api.shop.example:8202/1/itemOrder/createOrder", params, handler);
	};

	/**
	 * @Title: createGroupOrder
	 * @Description: 提交团购商品
	 * @param handler
	 *            把handler句柄传过来，请求完成后返回数据
	 * @param context
	 *            传一个context 上下文。有些函数要用到
	 * @param key
	 *            token
	 * @param is_cart
	 *            1：购物车提交 0：直接提交
	 * @param account_id
	 *            用户id
	 * @param gender
	 * @param phone
	 *            收获人电话
	 * @param province
	 *            省
	 * @param city
	 *            市
	 * @param town
	 *            区
	 * @param street
	 *            街道
	 * @param address
	 *            收货人地址
	 * @param name
	 *            收获人姓名
	 * @param add_address
	 *            是否保存地址:1保存；2默认保存为默认地址
	 * @param coupon_id_str
	 *            多个优惠券id用逗号分开
	 * @param item_order
	 *            此参数为一个json数组，数组中为订单基本信息，格式如下：
	 *            [{"send_date":"25","buy_num":"2","fk_item_id":
	 *            "be5199d5-58bb-4aff-abf6-8a74e3d1ce4b"
	 *            ,"fk_supplier_id":"b18d93d4-efba-4d5d-9668-4ca8c425954a"
	 *            ,"order_total_price":"222","status":7,
	 *            "description":"二","fk_coupon_id":"","send_type"
	 *            :"0","order_pay_type":0,"invoice_type":"
	 *            收据","coupon_amount":"0","fk_invoice_id":
	 *            "a8a22442add711e5972a6c0b845c80b1","writeText":"我"},
	 * @param gene_order
	 *            此参数为一个json数组，数组中为游乐场订票或会议室订票基本信息，格式如下：{
	 *            "order_num":"6","supplier_id":"b18d93d4-efba-4d5d-9668-4ca8c425954a"
	 *            ,"fk_item_id":"97adca2d-b086-4da4-99c1-b207bf44659d","
	 *            order_price":"60"
	 *            ,"fk_coupon_id":"","order_total_price":"360","
	 *            order_pay_type":"0
	 *            ","times":[{"coupon_amount":"0"},{"coupon_amount":"
	 *            0"},{"coupon_amount":"0"} ,{"coupon_amount":"0"},{"coupon_amount":"0"}]},
	 * @param group_id
	 *            团购Id
	 * @return void
	 * @throws
	 */
	public static void createGroupOrder(Handler handler, Context context, String key, String is_cart, String account_id, String gender, String name, String phone, String province, String city, String town, String street, String address, String add_address, String coupon_id_str, String item_order, String gene_order, String group_id) {
		// The signature matches submitOrder up to item_order, and every argument is a String. A
		// call written for one method can compile against the other with values landing in the
		// wrong fields.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("key", key);
		params.put("is_cart", is_cart);
		params.put("account_id", account_id);
		params.put("gender", gender);
		params.put("phone", phone);
		params.put("province", province);
		params.put("city", city);
		params.put("town", town);
		params.put("street", street);
		params.put("address", address);
		params.put("name", name);
		params.put("add_address", add_address);
		params.put("coupon_id_str", coupon_id_str);
		params.put("item_order", item_order);
		params.put("gene_order", gene_order);
		params.put("group_id", group_id);
		new ReqSSl(context, ConfirmOrderReturnObject.class).request("https://api.shop.example:8202/1/itemOrder/createGroupOrder", params, handler);

	};

	/**
	 * 
	 * @Title: getExpressPrice
	 * @Description: 得到快递费用
	 * @param handler
	 *            把handler句柄传过来，请求完成后返回数据
	 * @param context
	 *            传一个context 上下文。有些函数要用到
	 * @param item_order
	 *            [{"num":"1","item_id":"f9bbf5d9-7373-4156-ae94-664f347db3b5"}
	 * @return void
	 * @throws
	 */
	public static void getExpressPrice(Handler handler, Context context, String item_order) {
		// item_order must already be a JSON array string built by the caller, as in the example
		// above. It is passed on unchanged.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("item_order", item_order);
		new ReqSSl(context, ExpressListObject.class).request("https://api.shop.example:8202/1/item/getExpressPrice", params, handler);
	};

	/**
	 * 
	 * @Title: groupUpdate
	 * @Description: 团购商品更新
	 * @param handler
	 *            把handler句柄传过来，请求完成后返回数据
	 * @param context
	 *            传一个context 上下文。有些函数要用到
	 * @param group_id
	 *            团购ID
	 * @param key
	 *            token
	 * @param time_out
	 *            经过时间 毫秒单位
	 * @return void
	 * @throws
	 */
	public static void groupUpdate(Handler handler, Context context, String group_id, String key, String time_out) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("group_id", group_id);
		params.put("key", key);
		// time_out is the elapsed time in milliseconds, sent as text.
		params.put("time_out", time_out);
		// Shares the reply type ClassifyItemObject with searchItem and getItem.
		new ReqSSl(context, ClassifyItemObject.class).request("https://api.shop.example:8202/1/itemOrder/groupUpdate", params, handler);

	};

	/**
	 * @Title: getItem
	 * @Description: 获取商品详情
	 * @param handler
	 *            请求线程句柄
	 * @param context
	 * @param item_id
	 *            商品ID
	 * @return void
	 */
	public static void getItem(Handler handler, Context context, String item_id) {
		// Each call builds a fresh map, so nothing is shared between requests. The server address
		// is repeated in every method.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("item_id", item_id);

		new ReqSSl(context, ClassifyItemObject.class).request("https://api.shop.example:8202/1/item/getItem", params, handler);
	}
}
