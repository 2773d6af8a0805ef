/*
 * Shows a login form prefilled from stored preferences and sends the account and password through
 * AuthorizeReq. On a successful reply it saves the session fields in mPreferences, then either
 * returns a result code to the caller or broadcasts a login-success action, depending on the
 * "servicetypes" extra. After login it uploads any cart rows saved in the local database as a JSON
 * string, clears the local ShopCar table once the server accepts them, and asks the server for the
 * cart count and the unread message counts, broadcasting both. The message-count request carries
 * last-read timestamps that three static helpers look up in the local Msg table; each helper
 * returns a fixed early timestamp when no row matches. Public static fields hold the current
 * instance, its context and its root view so other code can reach them.
 */
package com.garvolix.youkangfuwu.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.BaseTabActivity;
import com.garvolix.youkangfuwu.classify.ClassifyItem;
import com.garvolix.youkangfuwu.db.SqlOpenHelper;
import com.garvolix.youkangfuwu.entity.BaseResult;
import com.garvolix.youkangfuwu.entity.MessageBean;
import com.garvolix.youkangfuwu.entity.ShopCount;
import com.garvolix.youkangfuwu.net.ReqSSl;
import com.garvolix.youkangfuwu.service_hall.msg_alert.GetMsgList;
import com.garvolix.youkangfuwu.util.CallServiceUtil;
import com.garvolix.youkangfuwu.util.CommonTool;
import com.garvolix.youkangfuwu.util.CountShowUtil;
import com.garvolix.youkangfuwu.util.InputMethodHelper;
import com.garvolix.youkangfuwu.util.MyToast;
import com.garvolix.youkangfuwu.util.SharedPrefUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 用户登陆类
 * 
 */
public class MainLoginActivity extends BaseTabActivity {

	public List<GetMsgList.MsgAlert> fenceMsgList = new ArrayList<GetMsgList.MsgAlert>();
	public List<GetMsgList.MsgAlert> lowPowerMsgList = new ArrayList<GetMsgList.MsgAlert>();
	public List<GetMsgList.MsgAlert> statusMsgList = new ArrayList<GetMsgList.MsgAlert>();

	private EditText et_account;
	private EditText et_password;
	// 记住密码
	private ImageView cb_record_password;
	private RelativeLayout mRlyInstruction;
	private String type;
	private String city;
	/**
	 * These three statics are assigned in onCreate, so they always point at the most recently
	 * created login screen.
	 */
	public static View mView;
	public static Context context;
	public static MainLoginActivity loginActivity;
	private int fenceCount;  // 位置服务消息数量
	private int lowPowerCount; // 电量消息数量
	private int statusCount; // 状态消息数量
	private LinearLayout progressBarLayout;
	public static TextView tvMessage;
	private long exitTime;

	/**
	 * isClick and isChecked are set together in initViews and in the toggle listener, so they
	 * always hold the same value; isChecked decides at login whether the password is saved.
	 */
	private boolean isClick = true;
	private RelativeLayout mRlyPassword;
	private TextView progressTipsText;
	private RelativeLayout mRlHiden;
	private TextView tv_title;
	/**
	 * Set false each time initViews runs and true by the static initView.
	 */
	public static boolean isBack = false;
	/**
	 * Static so that the static initView can hide it without an instance; it stays null until
	 * initViews has run once.
	 */
	private static ImageView backIv;
	private boolean isChecked;
	private TextView forgetPasswTv;
	private TextView registTv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated root is kept because most later view lookups go through it, and it is
		// passed to the hidden-area dialog.
		mView = getLayoutInflater().inflate(R.layout.activity_login, null);
		setContentView(mView);

		context = this;
		loginActivity = this;
		// Read once here; it selects the result code or broadcast after login, and it is forwarded
		// to the forgot-password and registration screens.
		type = getIntent().getStringExtra("servicetypes");
		initViews();
		setListener();
	}

	/**
	 * Runs from onCreate and again from every onResume, so the title, the field texts and the
	 * remember-password state are reloaded from preferences whenever the screen comes back to the
	 * front, replacing anything typed before.
	 */
	private void initViews() {
		isBack = false;
		tv_title = (TextView) findViewById(R.id.title_title);
		backIv = (ImageView) findViewById(R.id.title_left);
		backIv.setVisibility(View.GONE);
		tv_title.setText("登录");
		progressBarLayout = (LinearLayout) mView.findViewById(R.id.progress_bar_layout);
		mRlyPassword = (RelativeLayout) mView.findViewById(R.id.login_record_password_rly);
		progressTipsText = (TextView) mView.findViewById(R.id.progress_tips_text);
		progressTipsText.setText("登录中");
		et_account = (EditText) mView.findViewById(R.id.login_account_et);
		et_password = (EditText) mView.findViewById(R.id.login_password_et);
		et_account.setText(mPreferences.getString("account", ""));
		et_password.setText(mPreferences.getString("password", ""));

		forgetPasswTv = (TextView) findViewById(R.id.forget_passw_tv);
		forgetPasswTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		registTv = (TextView) findViewById(R.id.regist_account_tv);
		mRlHiden = (RelativeLayout) findViewById(R.id.login_hiden_view);
		cb_record_password = (ImageView) mView.findViewById(R.id.login_record_password_cb);
		// The checkbox state follows whether a password is stored. A login with the box unchecked
		// stores an empty password, so the next initViews shows the box unchecked.
		if (mPreferences.getString("password", "").equals("")) {
			isChecked = false;
			isClick = false;
			cb_record_password.setImageResource(R.drawable.remeber_password_notselect);
		} else {
			isChecked = true;
			isClick = true;
			cb_record_password.setImageResource(R.drawable.remeber_password);
		}
	}

	/**
	 * Static so it can be called without an instance; the null check covers calls made before any
	 * initViews has assigned backIv.
	 */
	public static void initView() {
		if (backIv != null) {
			backIv.setVisibility(View.GONE);
		}
		isBack = true;
	}

	private void setListener() {
		// 点击登陆按钮会进行登陆操作
		mView.findViewById(R.id.login_login_btn).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 隐藏输入法
						InputMethodHelper.hideInputMethod(MainLoginActivity.this);
						// 获取输入的信息
						String account = et_account.getText().toString();
						String password = et_password.getText().toString();

						// Both fields must be non-empty. The progress layout shown here is hidden
						// as the first step of the login reply handler.
						if (!account.equals("") && !password.equals("")) {
							progressBarLayout.setVisibility(View.VISIBLE);
							login(account, password);
						} else {
							MyToast.show(MainLoginActivity.this, "账号或密码不能为空");
						}
					}
				});

		et_account.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View editText, int keycode, KeyEvent key) {
				if (keycode == KeyEvent.KEYCODE_DEL
						&& key.getAction() == KeyEvent.ACTION_UP) {
					String ss = et_account.getText().toString();
					if (!ss.equals("")) {
						et_account.setText(ss.substring(0, ss.length()));
						et_account.setSelection(et_account.getText().toString().length());
					}
					return true;
				}
				return false;
			}
		});
		//记住密码选择按钮监听
		mRlyPassword.setOnClickListener(new OnClickListener() {
			// Worked example: isClick false gives isChecked true and the checked image, then
			// isClick flips to true, so the next click reverses both.
			@Override
			public void onClick(View arg0) {
				if (!isClick) {
					isChecked = true;
					cb_record_password
							.setImageResource(R.drawable.remeber_password);
				} else {
					isChecked = false;
					cb_record_password
							.setImageResource(R.drawable.remeber_password_notselect);
				}
				isClick = !isClick;
			}
		});

		//标题栏监听
		backIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonTool.hintKbTwo(MainLoginActivity.this);
				finish();
			}
		});
	
	    //忘记密码的监听
		forgetPasswTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Forgot-password and registration both use request code 0. onActivityResult
				// matches that code with RESULT_OK to log in with the phone and password they
				// return.
				Intent intent = new Intent(MainLoginActivity.this, ForgetPasswActivity.class);
				intent.putExtra("servicetype", type);
				startActivityForResult(intent, 0);
			}
		});
		
		//注册的监听
		registTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainLoginActivity.this, RegistrationActivity.class);
				intent.putExtra("servicetype",type);
				startActivityForResult(intent, 0);
			}
		});
		
		mRlHiden.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens a dialog through CallServiceUtil, handing it this activity's root view.
				CallServiceUtil.showHidenDialog(MainLoginActivity.this,mView);
			}
		});
		
	}

	/**
	 * 登陆操作
	 */
	private void login(final String account, final String password) {
		// 回调的Handler
		Handler handler = new Handler(new Callback() {
			// The callback runs on the thread that created the Handler. A message with what 0
			// carries an Authorize; any other what may carry a BaseResult whose error string is
			// shown.
			@Override
			public boolean handleMessage(android.os.Message msg) {
				// 隐藏进度条
				progressBarLayout.setVisibility(View.GONE);

				if (msg.what == 0) {
					Authorize authorize = (Authorize) msg.obj;
					if (authorize != null) {
						// A non-empty customer_id marks the account as bound. The flag is also
						// saved as is_bind_lboss and later decides whether setTotalMessage
						// broadcasts its count.
						if (authorize.getData().getCustomer_id() != null && authorize.getData().getCustomer_id() != ""
								&& !"".equals(authorize.getData().getCustomer_id())){
							AppContext.isBindLRB = true;
						} else {
							AppContext.isBindLRB = false;
						}
						AppContext.needLogin = false;
						// 保持登陆状态
						SharedPreferences.Editor editor = mPreferences.edit();
						// None of these puts take effect until editor.commit below.
						editor.putString("account_id", authorize.getData().getAccount_id());
						editor.putString("name", authorize.getData().getName());
						editor.putString("nickname", authorize.getData().getNickname());
						editor.putString("account", account);
						editor.putString("key", authorize.getData().getKey());
						// The password is kept only when the remember box is checked; otherwise an
						// empty string is stored.
						editor.putString("password", isChecked ? password : "");
						editor.putString("customer_id", authorize.getData().getCustomer_id());
						editor.putInt("role", authorize.getData().getRole());
						editor.putBoolean("is_new_lboss", true);
						editor.putBoolean("is_bind_lboss", AppContext.isBindLRB);
						editor.putBoolean("login", true);
						// 重置监控计时器时间
						mPreferences.edit().putLong("endTime", 0L).commit();
						editor.commit();

						//登陆成功后，把phone账号存到Sharedpref中
						SharedPrefUtil.setPhone(getApplication(), account);

						//跳转页面
						Intent intent = new Intent();
						// Worked mapping: serviceprocess returns 2, personalinfo 3, message 5 and
						// mainfirstactivity 16. personalinfos and shopcar broadcast login success
						// instead. Any other type returns 1 with servicetypes and selectName
						// attached.
						if (type != null && type != "") {
							if (type.equals("serviceprocess")) {
								setResult(2, intent);
								finish();
							} else if (type.equals("personalinfo")) {
								setResult(3, intent);
								finish();
							} else if(type.equals("message")){
								setResult(5, intent);
								finish();
							} else if(type.equals("mainfirstactivity")){
								setResult(16, intent);
								finish();
							} else if(type.equals("personalinfos")){
								intent.setAction("com.youkang.action.login.success");
								sendBroadcast(intent);
								finish();
							} else if(type.equals("shopcar")){
								intent.setAction("com.youkang.action.login.success");
								sendBroadcast(intent);
								finish();
							} else {
								intent.putExtra("servicetypes", type);
								intent.putExtra("selectName", getIntent().getStringExtra("selectName"));
								setResult(1, intent);
								finish();
							}

						} else {
							// With no type, only the login-success broadcast is sent and the
							// activity is not finished, so the login screen stays open.
							intent.setAction("com.youkang.action.login.success");
							sendBroadcast(intent);						}
					} else {
						// A what 0 reply with a null Authorize shows a confirm dialog with the
						// string resource and stores nothing.
						showConfirmDialog(getResources().getString(
								R.string.login_with_admin_account));
					}
					// The exit broadcast and the cart upload run after every what 0 reply,
					// including the null-Authorize branch.
					Intent intent = new Intent("com.youkang.action.exit_lrb");
					sendBroadcast(intent);
					uploadLocalShop();
				} else if (msg.obj != null) {
					MyToast.show(MainLoginActivity.this, ((BaseResult) msg.obj).getErr_str());
				}
				return true;
			}
		});


		// 实现登陆
		AuthorizeReq.login(MainLoginActivity.this, handler, account, password);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 4 maps the child's servicetypes extra much like login does. It adds
		// goodsdetails to 6, and its fallback returns this activity's own servicetypes with code
		// 1.
		if (resultCode == 4) {
			Intent intent = new Intent();
			String type = data.getStringExtra("servicetypes");
			if (type != null && type != "") {
				if (type.equals("serviceprocess")) {
					setResult(2, intent);
					finish();
				} else if (type.equals("personalinfo")) {
					setResult(3, intent);
					finish();
				} else if(type.equals("message")){
					setResult(5, intent);
					finish();
				} else if(type.equals("goodsdetails")){
					setResult(6, intent);
					finish();
				} else {
					intent.putExtra("servicetypes", getIntent().getStringExtra("servicetypes"));
					setResult(1, intent);
					finish();
				}

			} else {
				intent.setAction("com.youkang.action.login.success");
				sendBroadcast(intent);
			}
		} else if(resultCode==-1&&requestCode==0){
			String phone = data.getStringExtra("phone");
			String pwd = data.getStringExtra("pwd");
			login(phone, pwd);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("登陆");
		MobclickAgent.onResume(this);
		// Re-running initViews here reloads the saved account and password each time the screen
		// resumes.
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("登陆");
		MobclickAgent.onPause(this);

	}


	/**
	 * 将本地数据库保存的购物车提交到服务器，并删除本地数据库，重新取出后台服务器值
	 */
	private void uploadLocalShop() {
		// Worked example: rows (num 2, item 7) and (num 1, item 9) build
		// {"data":[{"num":"2","item_id":"7"},{"num":"1","item_id":"9"}]}, with every value quoted
		// as a string.
		List<ClassifyItem> dataList = AppContext.db.getShopCar();
		if (dataList.size() > 0) {
			String shopJson = "{\"data\":[";
			for (int i = 0; i < dataList.size(); i++) {
				// Only the last element is written without a trailing comma, so the array closes
				// cleanly at the "]}" appended after the loop.
				if (i == dataList.size() - 1) {// 最后一个元素后面没有逗号，直接结束
					shopJson += "{\"num\":" + "\"" + dataList.get(i).getNum() + "\",\"item_id\":" + "\""
							+ dataList.get(i).getItem_id() + "\"}";
				} else {
					shopJson += "{\"num\":" + "\"" + dataList.get(i).getNum() + "\",\"item_id\":" + "\""
							+ dataList.get(i).getItem_id() + "\"},";
				}
			}
			// json数组的最后一个逗号结束符
			shopJson += "]}";

			Handler editShopHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					// The local ShopCar table is deleted only on a what 0 reply, and the server
					// count is fetched after that. On any other reply the local rows stay in
					// place.
					if (msg.what == 0) {
						List<String> list_sql = new ArrayList<String>();
						String delete_sql = "DELETE FROM ShopCar";
						list_sql.add(delete_sql);
						AppContext.db.batchUpdate(list_sql);
						setShopCount();
					}
					return true;
				}
			});

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("account_id", mPreferences.getString("account_id", ""));
			params.put("item", shopJson);

			new ReqSSl(this, BaseResult.class).request(
					"https://api.shop-service.example:8202/1/shopping/addShopping", params, editShopHandler);

		} else {
			// With an empty local cart nothing is uploaded, and the count is fetched at once.
			setShopCount();
		}
		// The message-count request is sent right away and does not wait for the cart upload
		// reply, so the two requests are in flight together.
		initMessageCount();
	}

	/**
	 * 获取消息数量
	 */
	private void initMessageCount() {
		Handler msgHandler = new Handler(){
			@Override
			public void handleMessage(android.os.Message msg) {
				if (msg.what == 0) {

					MessageBean bean = (MessageBean) msg.obj;
					if (bean != null) {
						MessageBean.MessageData data = bean.getData();
						if (data != null) {
							setTotalMessage(data);
						}
					}
				}
			}
		};
		HashMap<String, Object> params = new HashMap<String, Object>();
		// An empty meid means no lrb_account_id value is sent.
		String meid = SharedPrefUtil.getMeid(getApplication(), "meidLogin");
		params.put("meid", meid);
		// needLogin is cleared by the login reply handler before uploadLocalShop runs, so after a
		// successful login this branch adds the per-account timestamps.
		if (!AppContext.needLogin) {

			// Types 1, 2 and 3 are looked up by meid, type and account; type 6 by type and account
			// only. The notice and coupon types 4 and 5 below are matched by type alone.
			String fenceLastRead = this.getLastRecordTime(1, meid, mPreferences.getString("account_id", ""), this);
			String lowLastRead = this.getLastRecordTime(2, meid, mPreferences.getString("account_id", ""), this);
			String statusLastRead = this.getLastRecordTime(3, meid, mPreferences.getString("account_id", ""), this);
			String sysLastRecordTime = this.getShopLastRecordTime(6, this, mPreferences.getString("account_id", ""));

			params.put("fence_time", fenceLastRead);
			params.put("lowPower_time", lowLastRead);
			params.put("status_time", statusLastRead);
			params.put("sys_time", sysLastRecordTime);
			params.put("account_id", mPreferences.getString("account", ""));
			if (!meid.equals("")) {
				params.put("lrb_account_id", mPreferences.getString("lboss_user_name", ""));
			} else {
				params.put("lrb_account_id", "");
			}
		}
		String noticeLastRead = this.getSysLastRecordTime(4, this);
		String couponLastRead = this.getSysLastRecordTime(5, this);
		params.put("notice_time", noticeLastRead);
		params.put("coupon_time", couponLastRead);

		new ReqSSl(this, MessageBean.class)
				.request("https://api.shop-service.example:8202/1/msgcenter/getNewMsgCount", params, msgHandler);

	}

	/**
	 * 保存消息数据，已绑定时广播消息总数
	 */
	private void setTotalMessage(MessageBean.MessageData data) {
		AppContext.messageBean = data;
		// Worked example: fence 2, low power 0, status 1 and LRB 3 give 6, which is broadcast as
		// the string "6".
		int lrbCount = data.getFENCEMESSAGE_COUNT() + data.getLOWPOWERMESSAGE_COUNT() + data.getSTATUSMESSAGE_COUNT() +data.getLRB_MSG_COUNT();

		CountShowUtil.showOrhidden();
		// The total is broadcast only for bound accounts. The message data is stored in AppContext
		// either way.
		if (AppContext.isBindLRB) {
			Intent intent = new Intent("com.youkang.action.shopNum");
			intent.putExtra("lrb_num", String.valueOf(lrbCount));
			sendBroadcast(intent);
		}

	}

	/**
	 * 从服务器上获取购物数量并广播
	 */
	private void setShopCount() {
		Handler shopCountHandler = new Handler(new Callback() {
			@Override
			public boolean handleMessage(android.os.Message msg) {
				if (msg.what == 0) {
					ShopCount shopCount = (ShopCount) msg.obj;
					ShopCount.ShopData data = shopCount.getData();
					// typeCount is compared as a string, so only a count other than "0" is
					// broadcast.
					if (!data.getTypeCount().equals("0")) {
						Intent intent = new Intent("com.youkang.action.shopNum");
						intent.putExtra("shop_num",data.getTypeCount());
						sendBroadcast(intent);
					}
				}
				return true;
			}
		});

		HashMap<String, Object> params = new HashMap<String, Object>();
		// Uses the key and account_id that the login handler just wrote to preferences.
		params.put("key", mPreferences.getString("key", ""));
		params.put("account_id", mPreferences.getString("account_id", ""));
		new ReqSSl(this, ShopCount.class).request("https://api.shop-service.example:8202/1/shopping/getCount",
				params, shopCountHandler);
	}

	/**
	 * 从本地数据库获取时间
	 */
	public static String getLastRecordTime(int type, String meid, String account_id, Context ctx) {
		// Returned unchanged when no row matches; when several rows match, only the first one's
		// last_record_time is used.
		String time = "2000-01-01 00:00:00";
		// Each call opens and closes its own helper, so the three lookups in initMessageCount open
		// the database three times.
		SqlOpenHelper helper = new SqlOpenHelper(ctx);
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query("Msg", null, "meid=? and type=? and account_id=?", new String[]{meid, type + "", account_id}, null, null, null);

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				time = cursor.getString(cursor.getColumnIndex("last_record_time"));
			}
			cursor.close();
		}
		helper.close();
		return time;
	}

	public static String getSysLastRecordTime(int type, Context ctx) {
		String time = "2000-01-01 00:00:00";
		SqlOpenHelper helper = new SqlOpenHelper(ctx);
		SQLiteDatabase db = helper.getReadableDatabase();
		// Filters by type alone, so the match does not depend on account or meid.
		Cursor cursor = db.query("Msg", null, "type=?", new String[]{type + ""}, null, null, null);

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				time = cursor.getString(cursor.getColumnIndex("last_record_time"));
			}
			cursor.close();
		}
		helper.close();
		return time;
	}

	public static String getShopLastRecordTime(int type, Context ctx, String account_id) {
		String time = "2000-01-01 00:00:00";
		SqlOpenHelper helper = new SqlOpenHelper(ctx);
		SQLiteDatabase db = helper.getReadableDatabase();
		// Filters by type and account_id but not meid.
		Cursor cursor = db.query("Msg", null, "type=? and account_id=?", new String[]{type + "", account_id}, null, null, null);

		if (cursor != null) {
			if (cursor.moveToFirst()) {
				time = cursor.getString(cursor.getColumnIndex("last_record_time"));
			}
			cursor.close();
		}
		helper.close();
		return time;
	}

}
