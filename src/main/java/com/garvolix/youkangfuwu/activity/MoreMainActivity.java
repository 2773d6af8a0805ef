/*
 * Builds an about screen whose rows open detail screens, dial numbers after a confirmation dialog,
 * or open web pages, and shows the app version. onCreate calls initView before initData and
 * checkJPushStatus, since both write to views that initView assigns. With a network, initData asks
 * a JSON-RPC server on a background thread for a contact number and hands it to handler, which
 * caches it in shared preferences and shows it; offline, the cached number is shown. A switch
 * pauses or resumes push delivery and saves the choice, and two back presses within two seconds
 * end the process.
 */
package com.garvolix.youkangfuwu.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.help.HelpActivity;
import com.garvolix.youkangfuwu.util.PhoneState;
import com.garvolix.youkangfuwu.util.SIMCardInfo;
import com.garvolix.youkangfuwu.util.SharedPrefUtil;
import com.garvolix.youkangfuwu.widget.SlipButton;
import com.thetransactioncompany.jsonrpc2.JSONRPC2Request;
import com.thetransactioncompany.jsonrpc2.JSONRPC2Response;
import com.thetransactioncompany.jsonrpc2.client.JSONRPC2Session;
import com.umeng.analytics.MobclickAgent;

import java.net.URL;
import java.util.HashMap;

import jcifs.util.Base64;

import org.json.JSONObject;

/**
 * 关于优康Activity
 */
public class MoreMainActivity extends Activity implements View.OnClickListener {

	private ImageView btn_left;
	private ImageView title_image;

	private TextView title_text;
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
	 * the first press always only warns.
	 */
	private long exitTime;
	
	private TextView moreHelpText;
	
	//推送关闭/开启按钮
	private SlipButton slipButton;

	// 自定义控件
	TextView more_introduce_text;
	TextView more_platform_text;
	TextView more_traffic_map_text;
	TextView more_update_text;
	LinearLayout more_taobao_layout;
	TextView more_user_help_text;
	TextView more_explain_text;
	TextView more_telephone_text2;
	LinearLayout more_service_phone_layout;
	LinearLayout more_telephone_layout;
	LinearLayout more_website_layout;
	LinearLayout more_weibao_layout;
	/**
	 * Number shown in the telephone row and dialed from it; only handler or the offline branch of
	 * initData assigns it.
	 */
	String phone_number = "";
	String providerName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_main);
		// Must run first, because initData and checkJPushStatus use the views it looks up.
		initView();
		initData();
		checkJPushStatus();
	}

	/**
	 * 检查极光推送的开关
	 */
	private void checkJPushStatus(){
		//默认为true（打开），否则是false（关闭）
		boolean status = PreferenceManager.getDefaultSharedPreferences(this)
				.getBoolean("jpushStatus", true);
		System.out.println("##### status=" + status);
		// Restores the saved switch state; with no saved value the default of true shows push as
		// on.
		slipButton.setSlipOn(status);
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Analytics session tracking; each onResume call is paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 控件布局初始化
	 */
	private void initView() {

		TextView version = (TextView) findViewById(R.id.more_version_tv);
		// String concatenation turns a null versionName into the text "null" rather than throwing.
		version.setText("" + getVersion());

		more_introduce_text = (TextView) findViewById(R.id.more_introduce_text);
		more_introduce_text.setOnClickListener(this);

		more_platform_text = (TextView) findViewById(R.id.more_platform_text);
		more_platform_text.setOnClickListener(this);

		more_traffic_map_text = (TextView) findViewById(R.id.more_traffic_map_text);
		more_traffic_map_text.setOnClickListener(this);


		

		more_telephone_layout = (LinearLayout) findViewById(R.id.more_telephone_layout);
		more_telephone_layout.setOnClickListener(this);

		more_service_phone_layout = (LinearLayout) findViewById(R.id.more_service_phone_layout);
		more_service_phone_layout.setOnClickListener(this);

		more_website_layout = (LinearLayout) findViewById(R.id.more_website_layout);
		more_website_layout.setOnClickListener(this);

		more_weibao_layout = (LinearLayout) findViewById(R.id.more_weibao_layout);
		more_weibao_layout.setOnClickListener(this);

		more_taobao_layout = (LinearLayout) findViewById(R.id.more_taobao_layout);
		more_taobao_layout.setOnClickListener(this);

		more_explain_text = (TextView) findViewById(R.id.more_explain_text);
		more_explain_text.setOnClickListener(this);
		
		more_telephone_text2 = (TextView) findViewById(R.id.more_telephone_text2);
		
		moreHelpText = (TextView) findViewById(R.id.more_help_text);
		moreHelpText.setOnClickListener(this);
		
		slipButton = (SlipButton) findViewById(R.id.jpush_openswitch_btn);
		// Each toggle pauses or resumes push and stores the new state under "jpushStatus", the
		// same key checkJPushStatus reads at start.
		slipButton.SetOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) { //CheckState为当前状态
				SharedPreferences.Editor sharedata = PreferenceManager.getDefaultSharedPreferences(MoreMainActivity.this).edit();
				if(CheckState) {//如果选中
					System.out.println("####### jpushStatus status on");
					JPushInterface.resumePush(getApplicationContext()); //恢复极光推送
					sharedata.putBoolean("jpushStatus", true);
				}else {
					System.out.println("####### jpushStatus status off");
					JPushInterface.stopPush(getApplicationContext()); //暂停极光推送
					sharedata.putBoolean("jpushStatus", false);
				}
				// commit writes synchronously, so the choice is on disk before the callback
				// returns.
				sharedata.commit();
			}
		});
	}

	/**
	 * 初始化网络数据
	 */
	private void initData() {
		// 获取 MEID 和 IMSI 值
		TelephonyManager iPhoneManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		String meid = iPhoneManager.getDeviceId();
		String imsi = iPhoneManager.getSubscriberId();
		// 判断手机是否处于连网状态。

		if (new PhoneState(this).netWorkAvailable()) {
			final HashMap<String, Object> params = new HashMap<String, Object>();

			providerName = new SIMCardInfo(this).getProvidersName();

			// The carrier name is sent Base64-encoded under "operator"; a null or empty name still
			// sends the key, encoded from an empty byte array.
			if (providerName != null && !"".equals(providerName)) {
				params.put("operator",
						Base64.encode(providerName.getBytes()));
			} else {
				params.put("operator", 
						Base64.encode("".getBytes()));
			}
			
			// The RPC call blocks, so it runs on its own thread and reports only through handler:
			// what 2 carries the number in obj, and what 1 marks failure.
			new Thread() {
				public void run() {
					Message message = new Message();
					try {
						// 向服务器获取联系电话
						URL serveUrl = new URL("");
						JSONRPC2Session mySession = new JSONRPC2Session(
								serveUrl);
						// Random request id from 0 to 99999; for example Math.random() = 0.123456
						// gives 12345.
						String requestID = "" + (int) ((Math.random() * 100000));
						JSONRPC2Request request = new JSONRPC2Request(
								"getConnectionInfo", params,
								requestID);

						JSONRPC2Response response = null;
						response = mySession.send(request);
						JSONObject jsonStr = new JSONObject(response.toString());

						if (jsonStr == null || "".equals(jsonStr)) {
							message.what = 1;
						} else {
							// The result is parsed again as a JSON object and its phone_number
							// field is read; if the field is missing, getString throws and the
							// catch below sets what 1.
							String json = response.getResult().toString();
							String phone_number = new JSONObject(json)
									.getString("phone_number");
							message.what = 2;
							message.obj = phone_number;
						}

					} catch (Exception e) {
						e.printStackTrace();
						message.what = 1;
					}
					// Sent from both paths, so every request yields exactly one message.
					handler.sendMessage(message);
				};

			}.start();

		} else {
			phone_number = SharedPrefUtil.getSharedValue(this, "phone_number");
			more_telephone_text2.setText(phone_number);
		}

	}

	/**
	 * Created when the activity is constructed on the main thread, so handleMessage runs on the UI
	 * thread and may update the text view.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				phone_number = (String) msg.obj;
				// Caching the number lets the offline branch of initData show it on a later visit.
				SharedPrefUtil.saveSharedValue(MoreMainActivity.this,
						"phone_number", phone_number);
				more_telephone_text2.setText(phone_number);
				break;
			default:
				break;
			}

		}
	};

	private void setTitle() {

		btn_left = (ImageView) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.GONE);

		title_image = (ImageView) findViewById(R.id.title_image);
		title_image.setVisibility(View.VISIBLE);

		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(getResources().getString(
				R.string.buttom_menu_yiyangbao));
	}

	@Override
	public void onClick(View v) {
		// One Intent is shared by the cases that switch to a detail screen via setClass.
		Intent intent = new Intent();

		switch (v.getId()) {
		case R.id.more_introduce_text:
			intent.setClass(this, MoreYoukangIntroduceActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.more_platform_text:
			intent.setClass(this, MorePlatformIntroduceActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;

		case R.id.more_traffic_map_text:
			intent.setClass(this, MoreTrafficMapActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;


		case R.id.more_help_text:
			Intent helpIntent = new Intent(MoreMainActivity.this, HelpActivity.class);
			startActivity(helpIntent);
			break;

		// Dials whatever number was last loaded from the server or the cache.
		case R.id.more_telephone_layout:
			promptDialog("" + phone_number + "",
					phone_number);
			break;

		case R.id.more_service_phone_layout:
			String number2 = getResources().getString(
					R.string.more_serice_phone_text2);
			promptDialog("" + number2 + "", number2);

			break;

		case R.id.more_website_layout:
			String websiteUrl = getResources().getString(
					R.string.more_website_text2);
			openUrl(websiteUrl);
			break;

		case R.id.more_weibao_layout:
			String weiboUrl = getResources().getString(
					R.string.more_weibo_text2);
			openUrl(weiboUrl);
			break;

		case R.id.more_taobao_layout:
			String taobaoUrl = getResources().getString(
					R.string.more_taobao_text2);
			openUrl(taobaoUrl);
			break;

		case R.id.more_explain_text:
			intent.setClass(this, MoreExplainActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;

		default:
			break;
		}

	}

	/**
	 * 提示框
	 * 
	 * @param message
	 * @param number
	 */
	private void promptDialog(String message, final String number) {
		// Dialing happens only on the positive button; the negative button has no listener and
		// just closes the dialog.
		new AlertDialog.Builder(MoreMainActivity.this)
				.setTitle("")
				.setMessage(message)
				.setPositiveButton("", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_CALL places the call directly instead of opening the dialer, so
						// the app needs the call-phone permission.
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("" + number));
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
						dialog.dismiss();
					}

				}).setNegativeButton("", null).create().show();

	}

	/**
	 * 打开自定义的网址
	 */
	private void openUrl(String url) {

		// Hands the link to whichever app handles ACTION_VIEW for it; startActivity throws
		// ActivityNotFoundException if no app can.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(intent);
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so it never closes the screen directly; back decides between
		// warning and exiting.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void back() {
		// A press more than 2000 ms after the last warning only warns and restarts the window:
		// presses at t = 0 and t = 1500 exit, while presses at t = 0 and t = 2500 warn twice.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			// Exiting blanks the stored "meid" in the "youkang" preferences before the process
			// ends.
			SharedPreferences prefs = getSharedPreferences("youkang", 0);
			prefs.edit().putString("meid", "").commit();
			finish();
			System.exit(0);
			AppContext.db.close();
			android.os.Process.killProcess(android.os.Process.myPid());

		}
	}

	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 */
	private String getVersion() {
		// Reads versionName for this package from the package manager; if the lookup fails, the
		// method returns the starting value.
		String version = "";
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
}
