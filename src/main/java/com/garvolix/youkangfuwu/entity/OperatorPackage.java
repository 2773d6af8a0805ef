/*
 * Holds one operator package record and also loads lists of such records on a background thread,
 * delivering them to an Android Handler. getData sends a getOperatorPackageList JSON-RPC request
 * through pareData, which replaces the local operator table with the parsed records. getSqlData
 * reads that table without touching the network. Both post one Message: what 1 for an empty or
 * null list, what 2 with the list in obj, and arg2 always 4. Only an instance built with the
 * Handler constructor can run either loader.
 */
package com.garvolix.youkangfuwu.entity;

import android.os.Handler;
import android.os.Message;

import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.net.JsonRpcUtils;
import com.thetransactioncompany.jsonrpc2.JSONRPC2Request;
import com.thetransactioncompany.jsonrpc2.JSONRPC2Response;
import com.thetransactioncompany.jsonrpc2.client.JSONRPC2Session;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OperatorPackage implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Set only by the one-argument constructor. getData and getSqlData call sendMessage on it, so
	 * records made with the no-argument constructor must not start a load.
	 */
	private Handler handler;
	/**
	 * The worker thread reads the parameters from this field, not from the method argument, so
	 * they are stored before the thread starts.
	 */
	private HashMap<String, Object> params;

	/**
	 * Filled with getInt in pareData, so a non-integer id in the response throws and ends parsing.
	 */
	private int id;// 套餐id
	private String operator;// 运营商
	private String package_name;// 套餐名称
	private String package_introduction;// 套餐简介
	private String device_deploy;// 设备部署
	private String operator_8word;// 8字推广
	private String operator_9word;// 9字推广
	private String operator_slogan;// 套餐运营商口号
	private String html_url;// 静态地址
	/**
	 * The two share fields and the three ordering fields below are optional in the response and
	 * stay null when their key is absent.
	 */
	private String share_content;
	private String share_pic;
	private String filename; // 运营商图片的文件名
	private String order_online_url;// 在线订购地址
	private String sms_sender;// 短信发送者
	private String sms_order;//订购短信指令
	
	public String getOrder_online_url() {
		return order_online_url;
	}

	public void setOrder_online_url(String order_online_url) {
		this.order_online_url = order_online_url;
	}

	public String getSms_sender() {
		return sms_sender;
	}

	public void setSms_sender(String sms_sender) {
		this.sms_sender = sms_sender;
	}

	public String getSms_order() {
		return sms_order;
	}

	public void setSms_order(String sms_order) {
		this.sms_order = sms_order;
	}

	public String getShare_content() {
		return share_content;
	}

	public void setShare_content(String share_content) {
		this.share_content = share_content;
	}

	public String getShare_pic() {
		return share_pic;
	}

	public void setShare_pic(String share_pic) {
		this.share_pic = share_pic;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getPackage_name() {
		return package_name;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}

	public String getPackage_introduction() {
		return package_introduction;
	}

	public void setPackage_introduction(String package_introduction) {
		this.package_introduction = package_introduction;
	}

	public String getDevice_deploy() {
		return device_deploy;
	}

	public void setDevice_deploy(String device_deploy) {
		this.device_deploy = device_deploy;
	}

	public String getOperator_8word() {
		return operator_8word;
	}

	public void setOperator_8word(String operator_8word) {
		this.operator_8word = operator_8word;
	}

	public String getOperator_9word() {
		return operator_9word;
	}

	public void setOperator_9word(String operator_9word) {
		this.operator_9word = operator_9word;
	}

	public String getOperator_slogan() {
		return operator_slogan;
	}

	public void setOperator_slogan(String operator_slogan) {
		this.operator_slogan = operator_slogan;
	}

	public String getHtml_url() {
		return html_url;
	}

	public void setHtml_url(String html_url) {
		this.html_url = html_url;
	}

	/**
	 * pareData uses this constructor for each parsed record, so those records carry no handler or
	 * params.
	 */
	public OperatorPackage() {
		super();
	}

	public OperatorPackage(Handler handler) {
		super();
		this.handler = handler;
	}

	/**
	 * Returns at once; the result arrives later on the handler's thread as a Message. A failed
	 * request also yields what 1, because pareData returns an empty list on any exception.
	 */
	public void getData(final HashMap<String, Object> mapParams) {
		this.params = mapParams;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				ArrayList<OperatorPackage> packageList = pareData(params);
				
				// 向主线程传送数据
				Message msg = new Message();
				if (null == packageList || packageList.size() == 0) {

					msg.what = 1;
				} else {
					msg.what = 2;

					msg.obj = packageList;
				}
				// arg2 tags the message source. OperatorPoster posts 3 and this class posts 4, so
				// a handler receiving both can tell them apart.
				msg.arg2 = 4;
				handler.sendMessage(msg);
			}
		}).start();
	}
	/**
	 * Same message shape as getData, but it reads the rows the last successful getData stored and
	 * sends no request.
	 */
	public void getSqlData(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				ArrayList<OperatorPackage> packageList = AppContext.db.getAllOperator();
				
				// 向主线程传送数据
				Message msg = new Message();
				if (null == packageList || packageList.size() == 0) {

					msg.what = 1;
				} else {
					msg.what = 2;

					msg.obj = packageList;
				}
				msg.arg2 = 4;
				handler.sendMessage(msg);
			}
		}).start();
	}
	/**
	 * 请求并解析套餐列表，同时写入本地数据库
	 */
	private ArrayList<OperatorPackage> pareData(final HashMap<String, Object> params) {
		// Collects records into a list that is returned even when an exception stops parsing part
		// way, so callers may get a partial list.
		String json;
		ArrayList<OperatorPackage> packageList = new ArrayList<OperatorPackage>();
		// Builds a request id from a random number in 0 to 99999. For example, Math.random() of
		// 0.123456 gives 12345.0, which is cast to 12345 and becomes "12345".
		String requestID = "" + (int) (Math.random() * 100000);
		OperatorPackage operatorPackage;
		try {
			// Creating a new session to a JSON-RPC 2.0 web service at a
			// specified URL
			long t = System.currentTimeMillis();
			
			URL serveUrl = new URL("http://rpc-server.example/youkang/jsonrpc");

			// The JSON-RPC 2.0 server URL
			JSONRPC2Session mySession = new JSONRPC2Session(serveUrl);

			// Creating a new JSON-RPC 2.0 request

			JSONRPC2Request request = new JSONRPC2Request("getOperatorPackageList", params, requestID);
			System.out.println("request:" + request);

			// Sending the request and catching potential
			// JSONRPC2SessionException
			JSONRPC2Response response = mySession.send(request);
			System.out.println("response:" + response);
			
			// The elapsed time covers only building and sending the request, not the parsing
			// below.
			long t2 = System.currentTimeMillis();
			long t3 = t2 - t;
			System.out.println("OperatorPackage一共运行了---------------------" + t3 + "毫秒");
			
			// A malformed response string throws here. The catch below then returns an empty list
			// and leaves the database untouched.
			JSONObject jsonStr = new JSONObject(response.toString());

			// The cache is replaced only when the response reports success and carries a non-null
			// result.
			if (null != jsonStr && response.indicatesSuccess() && null != response.getResult()) {
				
				// Every cached row is deleted before any element is parsed. If a later element
				// throws, the table keeps only the records added before the failure.
				AppContext.db.deletAllOperator();
				json = response.getResult().toString();
				JSONArray jsonArray = new JSONArray(json);
				// Each element of the result array is then handled as one package record.
				ArrayList<JSONObject> jsonList =JsonRpcUtils.resolveJsonArray(jsonArray);// 将数组拆分
				for (JSONObject jObject : jsonList) {
					operatorPackage = new OperatorPackage();
					// id, operator, package_name, package_introduction, the 8word, 9word and
					// slogan fields, html_url and filename are read with no has() guard. A missing
					// key throws and ends the loop.
					operatorPackage.setId(jObject.getInt("id"));// 套餐编号
					operatorPackage.setOperator(jObject.getString("operator"));// 运营商
					operatorPackage.setPackage_name(jObject.getString("package_name"));// 套餐名称
					operatorPackage.setPackage_introduction(jObject.getString("package_introduction"));// 套餐简介
					// has() guards the optional keys, so their setters are skipped and the fields
					// stay null.
					if(jObject.has("device_deploy")){
						operatorPackage.setDevice_deploy(jObject.getString("device_deploy"));// 套餐设备
					}
					
					operatorPackage.setOperator_8word(jObject.getString("operator_8word"));// 8字推广
					operatorPackage.setOperator_9word(jObject.getString("operator_9word"));// 9字推广
					operatorPackage.setOperator_slogan(jObject.getString("operator_slogan"));// 运营商口号
					operatorPackage.setHtml_url(jObject.getString("html_url"));// 跳转地址
					
					if(jObject.has("share_content")){
						operatorPackage.setShare_content(jObject.getString("share_content"));
					}
					if(jObject.has("share_pic")){
						operatorPackage.setShare_pic(jObject.getString("share_pic"));
					}					
					operatorPackage.setFilename(jObject.getString("filename"));// 文件名
					
					if(jObject.has("order_online_url")){
						operatorPackage.setOrder_online_url(jObject.getString("order_online_url"));// 在线订购地址
					}
					if(jObject.has("sms_sender")){
						operatorPackage.setSms_sender(jObject.getString("sms_sender"));// 短信发送者
					}
					if(jObject.has("sms_order")){
						operatorPackage.setSms_order(jObject.getString("sms_order"));//短信订购
					}								
					// The record goes into the returned list and the database in the same step, so
					// both hold the same records up to any failure.
					packageList.add(operatorPackage);
					addOperatorValue(operatorPackage);
				}

			}

		} catch (Exception e) {
			// Exceptions are only printed. The caller sees an empty or partial list instead of an
			// error.
			e.printStackTrace();
		}
		return packageList;
	}
	
	private void addOperatorValue(OperatorPackage operatorPackage) {
		AppContext.db.addOperator(operatorPackage);
		
	}

}
