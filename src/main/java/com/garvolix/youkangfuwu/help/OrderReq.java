/*
 * Static helpers for the order requests. Each one builds a HashMap of string parameters, creates a
 * ReqSSl bound to the caller's Context and to one result class, and passes the endpoint, the map
 * and the caller's Handler to request. No state is kept between calls, so every method stands
 * alone. Every request carries the key. All methods except getOrderTrack and cancelRefundOrder
 * also send the account id. RefundOrderActivity shows the caller side: its Handler is where the
 * reply is handled.
 */
package com.garvolix.youkangfuwu.help;

import android.content.Context;
import android.os.Handler;

import com.garvolix.youkangfuwu.classify.WaitPayObject;
import com.garvolix.youkangfuwu.entity.BaseResult;
import com.garvolix.youkangfuwu.entity.HospitalCount;
import com.garvolix.youkangfuwu.entity.HospitalList;
import com.garvolix.youkangfuwu.entity.HospitalReturn;
import com.garvolix.youkangfuwu.entity.OrderCount;
import com.garvolix.youkangfuwu.entity.ReturnOrder;
import com.garvolix.youkangfuwu.entity.Track;
import com.garvolix.youkangfuwu.net.ReqSSl;

import java.util.HashMap;

/**
 * Holds no instance state and every member is static, so callers use it without constructing it.
 */
public class OrderReq {
    /**
     * 这里是账户id.
     */
    private static final String ACCOUNT_ID = "account_id";
    /**
     * key
     */
    private static final String KEY = "key";

    /**
     * Parameter names shared by several requests. Names used in only a few places, such as
     * item_type, refund_type and id, are written inline at the call sites instead.
     */
    private static final String ORDER_STATUS = "order_status";
    private static final String ORDER_ID = "order_id";

    private static final String PAGE_SIZE = "page_size";

    private static final String PAGE_NO = "page_no";

    private static final String FK_SUPPLIER_ID = "fk_supplier_id";

    private static final String FK_ITEM_ORDER_ID = "fk_item_order_id";
    private static final String SCORE = "score";
    /**
     * The constant is named REMAKR, but its value is the remark field sent by submitEvaluation.
     */
    private static final String REMAKR = "remark";

    /**
     * 
     * <p>
     * 功能: 获取订单列表<br>
     * <p>
     * @param handler
     * @param context
     * @param order_id 订单号
     * @param key
     * @param account_id
     * @param order_status 订单状态
     * @param page_size
     * @param page_no
     * 
     */
    public static void getOrderList(Handler handler, Context context, String order_id,
            String key, String account_id, String order_status, String page_size, String page_no) {
        // All six arguments go into the map exactly as given, including the paging values as
        // strings. ReqSSl is built with WaitPayObject.class, the same class getGeneOrder uses.
        HashMap<String, Object> dataParam = new HashMap<String, Object>();
        dataParam.put(KEY, key);
        dataParam.put(ACCOUNT_ID, account_id);
        dataParam.put(ORDER_STATUS, order_status);
        dataParam.put(ORDER_ID, order_id);
        dataParam.put(PAGE_SIZE, page_size);
        dataParam.put(PAGE_NO, page_no);
        ReqSSl req = new ReqSSl(context, WaitPayObject.class);
        String url = "https://api.service.example:8202/1/itemOrder/getOrderList";
        req.request(url, dataParam, handler);
    }

    /**
     * 
     * <p>
     * 功能: 获取订单数量<br>
     * <p>
     * @param handler
     * @param context
     * @param key
     * @param account_id
     * 
     */
    public static void countOrder(Handler handler, Context context, String key, String account_id) {
        HashMap<String, Object> dataParam = new HashMap<String, Object>();
        dataParam.put(KEY, key);
        dataParam.put(ACCOUNT_ID, account_id);
        // Only key and account id are sent. countHospital sends the same two fields to the
        // ticket-order count endpoint and uses HospitalCount instead of OrderCount.
        ReqSSl req = new ReqSSl(context, OrderCount.class);
        String url = "https://api.service.example:8202/1/itemOrder/getOrderCount";
        req.request(url, dataParam, handler);
    }

    /**
     * 
     * <p>
     * 功能: 获取票券订单数量<br>
     * <p>
     * @param handler
     * @param context
     * @param key
     * @param account_id
     * 
     */
    public static void countHospital(Handler handler, Context context, String key,
            String account_id) {
        HashMap<String, Object> dataParam = new HashMap<String, Object>();
        dataParam.put(KEY, key);
        dataParam.put(ACCOUNT_ID, account_id);
        ReqSSl req = new ReqSSl(context, HospitalCount.class);
        String url = "https://api.service.example:8202/1/itemOrder/getTicketOrderCount";
        req.request(url, dataParam, handler);
    }

    /**
     * 评价
     * <p>
     * @param handler
     * @param context
     * @param key
     * @param account_id
     * @param fk_supplier_id
     * @param fk_item_order_id
     * @param score
     * @param remark
     * @param item_type
     */
    public static void submitEvaluation(Handler handler, Context context, String key,
            String account_id, String fk_supplier_id, String fk_item_order_id, String score,
            String remark, String item_type) {
        // The score is passed through as a string with no range check in this method. The
        // item_type key is inline rather than a constant.
        HashMap<String, Object> dataParam = new HashMap<String, Object>();
        dataParam.put(KEY, key);
        dataParam.put(ACCOUNT_ID, account_id);
        dataParam.put(FK_SUPPLIER_ID, fk_supplier_id);
        dataParam.put(FK_ITEM_ORDER_ID, fk_item_order_id);
        dataParam.put(SCORE, score);
        dataParam.put(REMAKR, remark);
        dataParam.put("item_type", item_type);
        ReqSSl req = new ReqSSl(context, BaseResult.class);
        String url = "https://api.service.example:8202/1/itemOrder/appraiseOrder";
        req.request(url, dataParam, handler);
    }

    /**
     * 获取退货订单列表<br>
     * <p>
     * @param handler
     * @param context
     * @param key
     * @param account_id
     * @param page_size
     * @param page_no
     * @param refund_type "0" 时按退货订单解析，否则按票券退单解析
     */
    public static void returnOrder(Handler handler, Context context, String key, String account_id,
            String page_size, String page_no, String refund_type) {
        HashMap<String, Object> dataParam = new HashMap<String, Object>();
        dataParam.put(KEY, key);
        dataParam.put(ACCOUNT_ID, account_id);
        dataParam.put(PAGE_SIZE, page_size);
        dataParam.put(PAGE_NO, page_no);
        dataParam.put("refund_type", refund_type);
        ReqSSl req;
        // Putting the literal first means a null refund_type takes the else branch instead of
        // throwing. Any value other than "0" (for example "1") builds ReqSSl with HospitalReturn.
        // Both branches post to the same endpoint.
        if ("0".equals(refund_type)) {
            req = new ReqSSl(context, ReturnOrder.class);
        }
        else {
            req = new ReqSSl(context, HospitalReturn.class);
        }
        String url = "https://api.service.example:8202/1/itemOrder/getrefundOrder";
        req.request(url, dataParam, handler);
    }

    /**
     * 
     * <p>
     * 功能: 确认收货<br>
     * <p>
     * @param handler
     * @param context
     * @param key
     * @param account_id
     * @param order_id
     * 
     */
    public static void confirmOrder(Handler handler, Context context, String key,
            final String account_id, final String order_id) {
        // Like submitEvaluation, cancleOrder, both refundOrder overloads and cancelRefundOrder,
        // this state-changing call builds ReqSSl with BaseResult rather than a list or count
        // class.
        HashMap<String, Object> dataParam = new HashMap<String, Object>();
        dataParam.put(KEY, key);
        dataParam.put(ACCOUNT_ID, account_id);
        dataParam.put(ORDER_ID, order_id);
        ReqSSl req = new ReqSSl(context, BaseResult.class);
        String url = "https://api.service.example:8202/1/itemOrder/confirmOrder";
        req.request(url, dataParam, handler);
    }

    /**
     * 
     * <p>
     * 功能: 获取物流信息<br>
     * <p>
     * @param handler
     * @param context
     * @param key
     * @param order_id
     * 
     */
    public static void getOrderTrack(Handler handler, Context context, String key, String order_id) {
        // Tracking is requested by key and order id alone; no account id is sent.
        HashMap<String, Object> dataParam = new HashMap<String, Object>();
        dataParam.put(KEY, key);
        dataParam.put(ORDER_ID, order_id);
        ReqSSl req = new ReqSSl(context, Track.class);
        String url = "https://api.service.example:8202/1/itemOrder/getOrderTrack";
        req.request(url, dataParam, handler);
    }

    /**
     * 
     * <p>
     * 功能: 取消订单<br>
     * <p>
     * @param handler
     * @param context
     * @param key
     * @param account_id
     * @param order_id
     * 
     */
    public static void cancleOrder(Handler handler, Context context, String key,
            String account_id, String order_id) {
        // HashMap keeps no insertion order, so the order in which these puts differ from other
        // methods has no effect on the request.
        HashMap<String, Object> dataParam = new HashMap<String, Object>();
        dataParam.put(KEY, key);
        dataParam.put(ORDER_ID, order_id);
        dataParam.put(ACCOUNT_ID, account_id);
        ReqSSl req = new ReqSSl(context, BaseResult.class);
        String url = "https://api.service.example:8202/1/itemOrder/cancleOrder";
        req.request(url, dataParam, handler);
    }

    /**
     * 
     * <p>
     * 功能: 申请退货<br>
     * <p>
     * @param handler
     * @param context
     * @param key
     * @param item_id
     * @param item_num
     * @param back_amount
     * @param back_img
     * @param fk_supplier_id
     * @param fk_item_order_id
     * @param refund_reason
     * @param account_id
     * @param item_type
     * 
     */
    public static void refundOrder(Handler handler, Context context, String key, String item_id,
            String item_num, String back_amount, String back_img, String fk_supplier_id,
            String fk_item_order_id, String refund_reason, String account_id, String item_type) {
        // RefundOrderActivity calls this ten-String overload. It passes the order id as
        // fk_item_order_id, the typed reason as refund_reason, empty strings for back_img and
        // item_type, and a back_amount it has already computed as num times price.
        HashMap<String, Object> dataParam = new HashMap<String, Object>();
        dataParam.put(KEY, key);
        dataParam.put("item_id", item_id);
        dataParam.put("item_num", item_num);
        dataParam.put("back_amount", back_amount);
        dataParam.put("back_img", back_img);
        dataParam.put(FK_SUPPLIER_ID, fk_supplier_id);
        dataParam.put(FK_ITEM_ORDER_ID, fk_item_order_id);
        dataParam.put("refund_reason", refund_reason);
        dataParam.put("item_type", item_type);
        dataParam.put(ACCOUNT_ID, account_id);
        ReqSSl req = new ReqSSl(context, BaseResult.class);
        String url = "https://api.service.example:8202/1/itemOrder/refundOrder";
        req.request(url, dataParam, handler);
    }

    /**
     * 
     * <p>
     * 功能: 同上，另外传票号<br>
     * <p>
     * @param handler
     * @param context
     * @param key
     * @param item_id
     * @param item_num
     * @param back_amount
     * @param back_img
     * @param fk_supplier_id
     * @param fk_item_order_id
     * @param refund_reason
     * @param account_id
     * @param fk_ticket_id
     * @param item_type
     * 
     */
    public static void refundOrder(Handler handler, Context context, String key, String item_id,
            String item_num, String back_amount, String back_img, String fk_supplier_id,
            String fk_item_order_id, String refund_reason, String account_id,
            String fk_ticket_id, String item_type) {
        // Sends the same fields as the shorter overload plus fk_ticket_id. Java selects this
        // overload only when eleven String arguments follow handler and context.
        HashMap<String, Object> dataParam = new HashMap<String, Object>();
        dataParam.put(KEY, key);
        dataParam.put("item_id", item_id);
        dataParam.put("item_num", item_num);
        dataParam.put("back_amount", back_amount);
        dataParam.put("back_img", back_img);
        dataParam.put(FK_SUPPLIER_ID, fk_supplier_id);
        dataParam.put(FK_ITEM_ORDER_ID, fk_item_order_id);
        dataParam.put("refund_reason", refund_reason);
        dataParam.put(ACCOUNT_ID, account_id);
        dataParam.put("fk_ticket_id", fk_ticket_id);
        dataParam.put("item_type", item_type);
        ReqSSl req = new ReqSSl(context, BaseResult.class);
        String url = "https://api.service.example:8202/1/itemOrder/refundOrder";
        req.request(url, dataParam, handler);
    }

    /**
     * 取消退货
     * <p>
     * @param handler
     * @param context
     * @param key
     * @param id 退货id
     */
    public static void cancelRefundOrder(Handler handler, Context context, String key, String id) {
        // The refund record is identified under the plain key id, with no account id.
        HashMap<String, Object> dataParam = new HashMap<String, Object>();
        dataParam.put(KEY, key);
        dataParam.put("id", id);
        ReqSSl req = new ReqSSl(context, BaseResult.class);
        String url = "https://api.service.example:8202/1/itemOrder/cancleRefundOrder";
        req.request(url, dataParam, handler);
    }

    /**
     * Lists ticket orders filtered by order_status, appraise_status and used_status, with paging.
     * Unlike getOrderList there is no order_id filter, and ReqSSl is built with HospitalList.
     */
    public static void getHospitalList(Handler handler, Context context, String key,
            String account_id, String order_status, String page_size, String page_no,
            String appraise_status, String used_status) {
        HashMap<String, Object> dataParam = new HashMap<String, Object>();
        dataParam.put(KEY, key);
        dataParam.put(ACCOUNT_ID, account_id);
        dataParam.put(ORDER_STATUS, order_status);
        dataParam.put(PAGE_SIZE, page_size);
        dataParam.put(PAGE_NO, page_no);
        dataParam.put("appraise_status", appraise_status);
        dataParam.put("used_status", used_status);
        ReqSSl req = new ReqSSl(context, HospitalList.class);
        String url = "https://api.service.example:8202/1/itemOrder/getTicketOrderList";
        req.request(url, dataParam, handler);
    }
    
    /**
     * 获取基因订单数据
     * <p>
     * @param handler
     * @param context
     * @param key
     * @param account_id
     * @param page_size
     * @param page_no
     * @param order_id
     */
    public static void getGeneOrder(Handler handler, Context context, String key,
            String account_id, String page_size, String page_no, String order_id) {
        HashMap<String, Object> dataParam = new HashMap<String, Object>();
        dataParam.put(KEY, key);
        dataParam.put(ACCOUNT_ID, account_id);
        dataParam.put(PAGE_SIZE, page_size);
        dataParam.put(PAGE_NO, page_no);
        // The inline "order_id" has the same value as ORDER_ID, so the server receives the same
        // field name as in getOrderList.
        dataParam.put("order_id", order_id);
        ReqSSl req = new ReqSSl(context, WaitPayObject.class);
        String url = "https://api.service.example:8202/1/itemOrder/getGeneOrder";
        req.request(url, dataParam, handler);
    }
}
