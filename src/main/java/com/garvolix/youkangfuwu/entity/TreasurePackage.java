/*
 * Holds one package record and also loads package lists. An instance built with a Handler fetches
 * the list on a background thread, either by a JSON-RPC call that also refreshes the local
 * database table or by reading that table directly. Both loaders report through the same message
 * codes: what 2 with the ArrayList as obj when at least one package came back, and what 1
 * otherwise. The receiving Handler therefore need not know which source was used. Parsed instances
 * are built with the no-arg constructor and carry no Handler.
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
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class TreasurePackage implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String package_pic;
	private String package_name;
	private String package_introduction;
	private String device_deploy;
	private String share_content;
	private String share_pic;
	private String yiyangbao_8word; // 一养宝包8字寄语
	private String yiyangbao_slogan;// 一养宝Slogan语

	private String html_url;
	private String filename;

	private String order_online_url;

	public String getOrder_online_url() {
		return order_online_url;
	}

	public void setOrder_online_url(String order_online_url) {
		this.order_online_url = order_online_url;
	}

	private String sms_sender;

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

	private String sms_order;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPackage_pic() {
		return package_pic;
	}

	public void setPackage_pic(String package_pic) {
		this.package_pic = package_pic;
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

	public String getYiyangbao_8word() {
		return yiyangbao_8word;
	}

	public void setYiyangbao_8word(String yiyangbao_8word) {
		this.yiyangbao_8word = yiyangbao_8word;
	}

	public String getYiyangbao_slogan() {
		return yiyangbao_slogan;
	}

	public void setYiyangbao_slogan(String yiyangbao_slogan) {
		this.yiyangbao_slogan = yiyangbao_slogan;
	}

	public String getHtml_url() {
		return html_url;
	}

	public void setHtml_url(String html_url) {
		this.html_url = html_url;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public TreasurePackage() {

	}

	/**
	 * Use this constructor for any instance on which getData or getSqlData will be called, since
	 * both post their result to handler and the no-arg constructor leaves it unset.
	 */
	public TreasurePackage(Handler tpHandler) {
		handler = tpHandler;
	}

	private Handler handler;

	/**
	 * Written by getData on the calling thread and read by the worker thread it starts, which
	 * passes the map unchanged as the JSON-RPC params.
	 */
	HashMap<String, Object> params;

	/**
	 * Returns at once; the remote call and parsing run on a new thread, so callers must not expect
	 * the database to be refreshed when this method returns.
	 */
	public void getData(HashMap<String, Object> params) {
		this.params = params;
		new Thread(new Runnable() {
			@Override
			public void run() {

				ArrayList<TreasurePackage> packageList = pareData(TreasurePackage.this.params);
				Message msg = new Message();
				// An empty list covers both a server that returned no packages and any failure
				// inside pareData, since that method catches exceptions and still returns a list;
				// both become what 1.
				if (packageList != null && packageList.size() != 0) {
					msg.what = 2;
					msg.obj = packageList;
				} else {
					msg.what = 1;
				}
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Reads only the copy stored by earlier pareData runs, on its own thread, and reports with the
	 * same what codes as getData.
	 */
	public void getSqlData() {

		new Thread(new Runnable() {
			@Override
			public void run() {

				ArrayList<TreasurePackage> packageList = AppContext.db.getAllTreasure();
				Message msg = new Message();
				if (packageList != null && packageList.size() != 0) {
					msg.what = 2;
					msg.obj = packageList;
				} else {
					msg.what = 1;
				}
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Sends one getYiyangbaoPackageList request with params. If the response has a result, it
	 * clears the stored packages and rebuilds both the returned list and the table from the result
	 * array. Any exception is printed and the list built so far is returned, so items parsed
	 * before the failure stay in both the list and the table.
	 */
	private ArrayList<TreasurePackage> pareData(HashMap<String, Object> params) {
		ArrayList<TreasurePackage> treasureList = new ArrayList<TreasurePackage>();
		// Request id is a random integer from 0 to 99999 as text; for example, 0.123456 times
		// 100000 truncates to 12345.
		String requestID = "" + (int) (Math.random() * 100000);
		URL serveUrl;
		try {
			serveUrl = new URL("http://cms.example/youkang/jsonrpc");
			JSONRPC2Session mySession = new JSONRPC2Session(serveUrl);
			String method = "getYiyangbaoPackageList";

			JSONRPC2Request request = new JSONRPC2Request(method, params,
					requestID);
			System.out.println("request:" + request);
			JSONRPC2Response response = mySession.send(request);
			System.out.println("response:" + response);
			JSONObject jsonStr = new JSONObject(response.toString());
			// Only the non-null result decides this branch; without a result the stored table is
			// left untouched and an empty list is returned.
			if (jsonStr != null && !"".equals(jsonStr) && null != response.getResult()) {
				// Deleting before the loop makes the table hold only the packages parsed from this
				// response.
				AppContext.db.deleteAllTreasure();
				String json = response.getResult().toString();
				JSONArray jsonArray = new JSONArray(json);
				ArrayList<JSONObject> list = JsonRpcUtils.resolveJsonArray(jsonArray);
				Iterator<JSONObject> it = list.iterator();
				while (it.hasNext()) {
					TreasurePackage treasurePackage = new TreasurePackage();
					JSONObject jObject = it.next();
					// These keys are read with getInt and getString, which throw when the key is
					// missing and end the loop through the catch; the fields guarded by has() stay
					// null when absent.
					treasurePackage.setId(jObject.getInt("id"));
					treasurePackage.setPackage_pic(jObject.getString("package_pic"));
					treasurePackage.setPackage_name(jObject.getString("package_name"));
					treasurePackage.setPackage_introduction(jObject.getString("package_introduction"));
					
					if (jObject.has("device_deploy")) {
						treasurePackage.setDevice_deploy(jObject.getString("device_deploy"));
					}
					
					if (jObject.has("share_content")) {
						treasurePackage.setShare_content(jObject.getString("share_content"));
					}
					
					if (jObject.has("share_pic")) {
						treasurePackage.setShare_pic(jObject.getString("share_pic"));
					}
					treasurePackage.setYiyangbao_8word(jObject.getString("yiyangbao_8word"));
					treasurePackage.setYiyangbao_slogan(jObject.getString("yiyangbao_slogan"));
					treasurePackage.setHtml_url(jObject.getString("html_url"));
					treasurePackage.setFilename(jObject.getString("filename"));
					
					if (jObject.has("order_online_url")) {	//在线预定
						treasurePackage.setOrder_online_url(jObject.getString("order_online_url"));
					}
					
					if (jObject.has("sms_sender")) {	//预定发送短信的号码
						treasurePackage.setSms_sender(jObject.getString("sms_sender"));
					}
					
					if (jObject.has("sms_order")) {		//发送短信时的订购语句
						treasurePackage.setSms_order(jObject.getString("sms_order"));
					}
					
					// Each package is stored as soon as it is parsed, not after the whole array
					// succeeds.
					treasureList.add(treasurePackage);

					// 将取出来的数据集合存到sqlite中
					addTreasureValue(treasurePackage);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return treasureList;
	}

	/**
	 * Writes one package through the shared AppContext.db; pareData calls it for every parsed
	 * item.
	 */
	public void addTreasureValue(TreasurePackage treasurePackage) {
		AppContext.db.addTreasure(treasurePackage);
	}

}
