/*
 * Holds one banner record and loads lists of banners on a background thread, either through a
 * getBannerList JSON-RPC request or from the local banner table, posting the result to a Handler.
 * parseData clears the banner table and adds each parsed record to it. Messages use what 1 for an
 * empty or null list and what 2 with the list in obj, and arg2 is always 3.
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

public class OperatorPoster implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Set only by the one-argument constructor. Both loaders send to it, so they must run on an
	 * instance created with a Handler.
	 */
	private Handler handler;
	private HashMap<String, Object> params;

	private String website; // 跳转地址
	private String picurl; // 图片
	private String theme;
	private String addtime;
	private String updatetime;
	/**
	 * website is filled only when this is 1; for any other value it stays null.
	 */
	private int jumptype; // 跳转类型

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public int getJumptype() {
		return jumptype;
	}

	public void setJumptype(int jumptype) {
		this.jumptype = jumptype;
	}

	public OperatorPoster() {
		super();
	}

	public OperatorPoster(Handler handler) {
		super();
		this.handler = handler;
	}

	/**
	 * The parameters pass to the worker thread through the params field. The call returns at once,
	 * and the result arrives as a Message later.
	 */
	public void getData(final HashMap<String, Object> mapParams) {
		
		this.params = mapParams;
		new Thread(new Runnable() {
			

			@Override
			public void run() {
				
				ArrayList<OperatorPoster> operatorList = parseData(params);
					
					// 向主线程传送数据
					Message msg = new Message();
					if (null == operatorList || operatorList.size() == 0) {

						msg.what = 1;
					} else {
						msg.what = 2;

						msg.obj = operatorList;
					}
					msg.arg2 = 3;
					handler.sendMessage(msg);
				}
			
		}).start();
	}

	/**
	 * Reads the banners stored by the last parseData run and sends no request, using the same
	 * message shape and arg2 3.
	 */
	public void getSqlData(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				ArrayList<OperatorPoster> OperatorPoster = AppContext.db.getAllBanner();
				
				// 向主线程传送数据
				Message msg = new Message();
				if (null == OperatorPoster || OperatorPoster.size() == 0) {

					msg.what = 1;
				} else {
					msg.what = 2;

					msg.obj = OperatorPoster;
				}
				msg.arg2 = 3;
				handler.sendMessage(msg);
			}
		}).start();
	}
	/**
	 * 请求并解析从服务器返回的JSON串，同时写入本地数据库
	 */
	public ArrayList<OperatorPoster> parseData(final HashMap<String, Object> params) {
		// On any exception the list built so far is returned, so it can be empty or partial.
		String json;
		ArrayList<OperatorPoster> operatorList = new ArrayList<OperatorPoster>();
		String requestID = "" + (int) (Math.random() * 100000);

		try {
			// Creating a new session to a JSON-RPC 2.0 web service at a
			// specified URL
			URL serveUrl = new URL("http://rpc-server.example/youkang/jsonrpc");
			// The JSON-RPC 2.0 server URL
			JSONRPC2Session mySession = new JSONRPC2Session(serveUrl);

			// Creating a new JSON-RPC 2.0 request

			JSONRPC2Request request = new JSONRPC2Request("getBannerList", params, requestID);
			System.out.println("request:" + request);

			// Sending the request and catching potential
			// JSONRPC2SessionException
			JSONRPC2Response response = mySession.send(request);
			System.out.println("response:" + response);
			JSONObject jsonStr = new JSONObject(response.toString());

			// Unlike OperatorPackage, the response's success flag is not checked here. A non-null
			// result alone triggers the cache replacement.
			if (null != jsonStr && !"".equals(jsonStr) && null != response.getResult()) {
				
				// Every stored banner is removed before parsing. If an element throws, the table
				// keeps only the banners added before it.
				AppContext.db.deleteAllBanner();
				json = response.getResult().toString();
				JSONArray jsonArray = new JSONArray(json);
				ArrayList<JSONObject> jsonList = JsonRpcUtils.resolveJsonArray(jsonArray);

				for (JSONObject jObject : jsonList) {
					OperatorPoster operator = new OperatorPoster();

					// A missing picurl becomes an empty string rather than null, so readers of
					// getPicurl get a non-null value for parsed records.
					if (jObject.has("picurl")) {
						String picurl = jObject.getString("picurl");
						operator.setPicurl(picurl);
					} else {
						operator.setPicurl("");
					}
					// theme, addtime, updatetime and jumptype have no guard. A missing key throws
					// and stops the loop.
					operator.setTheme(jObject.getString("theme"));
					operator.setAddtime(jObject.getString("addtime"));

					operator.setUpdatetime(jObject.getString("updatetime"));
					int jumptype = jObject.getInt("jumptype");

					// With jumptype 1, website is required and its absence throws. For other
					// values the key is never read.
					if (jumptype == 1) {
						operator.setWebsite(jObject.getString("website"));
					}
					operator.setJumptype(jumptype);
					operatorList.add(operator);
					// Each banner is written to the database as soon as it is parsed, in the same
					// order as the returned list.
					addBannerValue(operator);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return operatorList;
	}

	public void addBannerValue(OperatorPoster operatorPoster) {
		AppContext.db.addBanner(operatorPoster);
	}
}
