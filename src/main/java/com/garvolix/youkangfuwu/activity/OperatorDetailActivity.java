package com.garvolix.youkangfuwu.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.entity.OperatorPackage;
import com.garvolix.youkangfuwu.imageViewLoader.FilesUtil;
import com.garvolix.youkangfuwu.util.CommonUtils;
import com.garvolix.youkangfuwu.util.FileUtil;
import com.garvolix.youkangfuwu.util.PhoneState;
import com.garvolix.youkangfuwu.util.SIMCardInfo;
import com.garvolix.youkangfuwu.util.StringUtil;
import com.garvolix.youkangfuwu.widget.PopButtonWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/** 运营商详情页 */
public class OperatorDetailActivity extends Activity {

	/**
	 * Carrier name taken from the package. It is compared with the SIM provider name to enable SMS
	 * ordering, and with "中国联通" to decide whether a warning dialog comes before online ordering.
	 */
	private String operator;

	/** 显示内容的webview */
	private WebView operator_detail_content;

	/** 短信订购按钮 */
	Button sms_order_btn;

	/** 分享按钮 */
	Button share_btn;

	/** 在线订购按钮 */
	Button lind_order_btn;

	/** 分享选择 */
	PopButtonWindow selectSharedPop;

	/**
	 * Deserialized from the "operatorPackage" extra and passed on unchanged to the online-order
	 * and share screens.
	 */
	OperatorPackage operatorPackage;

	/** 友盟所需 */
	private String umEventId;

	/** SIM卡信息 */
	String providerName;

	/** 标题返回图片按钮 */
	private ImageView btn_left;

	/** 标题图片 */
	private ImageView title_image;

	/** 标题 */
	private TextView title_text;

	/** 数据加载 */
	private LinearLayout layout_loading;

	/** 屏幕宽度 */
	private int screenWidth;
	/** 屏幕高度 */
	private int screenHeigh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.operator_detail);

		// 获取传进来的资费包对象
		Intent intent = this.getIntent();
		// May be null; every analytics call first checks it with StringUtil.isEmpty.
		umEventId = intent.getStringExtra("umEventId");

		operatorPackage = (OperatorPackage) intent
				.getSerializableExtra("operatorPackage");

		// Requires the launching Intent to carry an OperatorPackage under "operatorPackage", since
		// it is dereferenced here without a check.
		operator = operatorPackage.getOperator();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Must be set before setTitle, which sizes the title text from this width.
		screenWidth = dm.widthPixels;
		screenHeigh = dm.heightPixels;

		setTitle();

		initView();

		initData();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(OperatorDetailActivity.this);
	}

	/**
	 * 初始化View
	 */
	private void initView() {

		operator_detail_content = (WebView) findViewById(R.id.operator_detail_content);

		// 0 is a fully transparent ARGB colour, so the layout background shows through the page.
		operator_detail_content.setBackgroundColor(0); // 设置背景色
		WebSettings settings = operator_detail_content.getSettings();
		// These three settings together fit wide pages to the screen width instead of needing
		// horizontal scrolling.
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);

		// 分享
		share_btn = (Button) findViewById(R.id.share_btn);
		share_btn.setOnClickListener(btnClickListener);

		// 短信订购
		sms_order_btn = (Button) findViewById(R.id.sms_order_btn);
		sms_order_btn.setBackgroundResource(R.drawable.button_disable);

		// 获取SIM卡信息
		providerName = new SIMCardInfo(this).getProvidersName();
		// SMS ordering needs the SIM provider name to match the package's carrier string exactly.
		// A null name, meaning no SIM info, leaves the button disabled with no click listener
		// attached.
		if (null != providerName && providerName.equals(operator)) {
			sms_order_btn.setEnabled(true);
			sms_order_btn.setBackgroundResource(R.drawable.button);
			sms_order_btn.setOnClickListener(btnClickListener);
		} else {
			sms_order_btn.setEnabled(false);
			sms_order_btn.setBackgroundResource(R.drawable.button_disable);
		}

		lind_order_btn = (Button) findViewById(R.id.lind_order_btn);
		lind_order_btn.setOnClickListener(btnClickListener);

		layout_loading = (LinearLayout) findViewById(R.id.progress_bar_layout);

	}

	/**
	 * 加载数据
	 */
	private void initData() {
		// Each branch below that finishes loading hides this again; for a remote download, handler
		// hides it when the task reports back.
		layout_loading.setVisibility(View.VISIBLE);
		
		if (operatorPackage != null) {
			if (new PhoneState(OperatorDetailActivity.this).netWorkAvailable()) {

				if (operatorPackage.getHtml_url().contains("http://")) {
					LoadDataTask task = new LoadDataTask(handler);
					task.execute(operatorPackage);
				} else {
					operator_detail_content
							.loadUrl(operatorPackage.getHtml_url());
					layout_loading.setVisibility(View.GONE);
				}

			} else {
				if (operatorPackage.getHtml_url() != null
						&& !"".equals(operatorPackage.getHtml_url())) {
					// A remote page cannot be fetched offline, so only the "network not connected"
					// alert is shown. A local URL still loads offline in the else branch.
					if (operatorPackage.getHtml_url().contains("http://")) {
						layout_loading.setVisibility(View.GONE);
						showAlertDialg();

					} else {// 加载本地
						operator_detail_content
								.loadUrl(operatorPackage.getHtml_url());
						layout_loading.setVisibility(View.GONE);
					}
				}

			}
		}
	}

	/**
	 * 设置标题
	 */
	private void setTitle() {

		// 拿到标题
		btn_left = (ImageView) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(btnClickListener);
		title_image = (ImageView) findViewById(R.id.title_image);
		title_image.setVisibility(View.GONE);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(this.getResources().getString(
				R.string.buttom_menu_operator));
		// Title size is the value CommonUtils.getTextSize gives for the screen width, plus 14;
		// setTextSize(float) interprets the number as sp.
		int i = CommonUtils.getTextSize(screenWidth);
		title_text.setTextSize(i + 14);

	}

	/**
	 * View的OnClickListener.
	 */
	View.OnClickListener btnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// One listener serves the share, online order and back buttons, and the SMS button
			// only when initView enabled it.
			switch (v.getId()) {
			case R.id.share_btn: {
				selectSharedPop();
			}
				break;
			case R.id.sms_order_btn:
				sendSMSDialog();
				break;
			case R.id.lind_order_btn: {
				// 中国联通点击跳转有提示弹框
				if (operator.equals("中国联通")) {
					showOrderLineDialog();
				} else {
					Intent intent = new Intent();

					intent.putExtra("operatorPackage", operatorPackage);
					intent.setClass(OperatorDetailActivity.this,
							OperatorOnLineOrderActivity.class);
					startActivity(intent);

					// Blocks a second tap from opening the order screen twice; onResume makes the
					// button clickable again.
					lind_order_btn.setClickable(false);
					overridePendingTransition(R.anim.slide_left_in,
							R.anim.slide_left_out);

					umOnlickOrderRecord();
				}
			}
				break;

			case R.id.btn_left:
				finish();
				// Uses the same slide-out animation as the back key in onKeyDown.
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_right_out);
				break;
			}
		}

	};

	/**
	 * 在线订购统计
	 */
	private void umOnlickOrderRecord() {
		if (!StringUtil.isEmpty(umEventId)) {

			// The event id is the caller's id plus a fixed suffix, for example "abc" becomes
			// "abc在线订购". It is sent as both the event id and its label.
			String uMEventId = umEventId + "在线订购";

			MobclickAgent.onEvent(OperatorDetailActivity.this, uMEventId,
					uMEventId);
		}
	}

	// 中国联通订购提示dialog
	private void showOrderLineDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("请确保手机接入联通2G/3G网络，否则无法正常使用在线订购功能");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Intent intent = new Intent();

				intent.putExtra("operatorPackage", operatorPackage);
				intent.setClass(OperatorDetailActivity.this,
						OperatorOnLineOrderActivity.class);
				startActivity(intent);

				lind_order_btn.setClickable(false);
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);

				umOnlickOrderRecord();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Leaves the online order button usable after the user declines.
				lind_order_btn.setClickable(true);
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 分享弹框
	 */
	private void selectSharedPop() {

		// A fresh inflation of this activity's layout and the display width are handed to
		// PopButtonWindow.
		View activityView = getLayoutInflater().inflate(
				R.layout.operator_detail, null);
		int width = getWindowManager().getDefaultDisplay().getWidth();

		selectSharedPop = new PopButtonWindow(OperatorDetailActivity.this,
				activityView, width);

		// These string resource ids are the button labels. The listener's switch matches
		// view.getId() against the same R.string ids to tell the buttons apart.
		ArrayList<Integer> btnStrs = new ArrayList<Integer>();
		btnStrs.add(R.string.share_sina_text);
		btnStrs.add(R.string.share_tencent_text);
		btnStrs.add(R.string.share_cancel_text);

		selectSharedPop.setText(btnStrs);
		selectSharedPop.setListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 分享发送页面
				Intent intent = new Intent();
				intent.putExtra("operatorPackage", operatorPackage);
				// Both share targets open ShareSendActivity with the same package and mode extras;
				// only "shareType" differs.
				intent.putExtra("mode", "operator");

				switch (view.getId()) {
				case R.string.share_sina_text:
					intent.setClass(OperatorDetailActivity.this,
							ShareSendActivity.class);
					intent.putExtra("shareType", "sina");
					startActivity(intent);

					selectSharedPop.dismiss();
					break;
				case R.string.share_tencent_text:
					intent.setClass(OperatorDetailActivity.this,
							ShareSendActivity.class);
					intent.putExtra("shareType", "tencent");
					startActivity(intent);

					selectSharedPop.dismiss();
					break;
				case R.string.share_cancel_text:
					selectSharedPop.dismiss();
					break;
				}
			}
		});

		selectSharedPop.setBackground(R.drawable.shared_bg);

		selectSharedPop.show(Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 网络未连接提示
	 */
	private void showAlertDialg() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("网络未连接！");
		builder.setPositiveButton("确定", null);
		builder.create().show();
	}

	/**
	 * 短信订购
	 */
	private void sendSMSDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("您确定要发送订购");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// ACTION_SENDTO with a smsto: URI opens an SMS app addressed to the package's
				// sender number. The "sms_body" extra prefills the order text, and the user still
				// sends the message there.
				Uri uri = Uri
						.parse("smsto:" + operatorPackage.getSms_sender());
				Intent it = new Intent(Intent.ACTION_SENDTO, uri);
				it.putExtra("sms_body", operatorPackage.getSms_order());
				startActivity(it);

				// 统计
				if (!StringUtil.isEmpty(umEventId)) {
					String uMEventId = umEventId + "短信订购";
					MobclickAgent.onEvent(OperatorDetailActivity.this,
							uMEventId, uMEventId);
				}

				dialog.dismiss();
				// Prevents a repeat order from this screen until onResume runs again.
				sms_order_btn.setClickable(false);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				sms_order_btn.setClickable(true);
				dialog.dismiss();
			}
		});
		builder.create().show();

	}

	@Override
	protected void onResume() {

		// Restores clickability cleared by the click handlers. An SMS button disabled by
		// setEnabled(false) in initView still ignores taps.
		sms_order_btn.setClickable(true);
		share_btn.setClickable(true);
		lind_order_btn.setClickable(true);

		super.onResume();
		MobclickAgent.onResume(OperatorDetailActivity.this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking for repeat count 0 ignores auto-repeat events from a held back key, so finish
		// and the animation run once.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_right_out);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Takes the OperatorPackage as params[0] and returns a status string from the worker thread.
	 * The result is "noexist" when external storage is not mounted, "error" when the download or
	 * unzip fails, and otherwise the unzip directory path.
	 */
	private class LoadDataTask extends AsyncTask<Object, String, String> {

		Handler handler;

		public LoadDataTask(Handler handler) {
			this.handler = handler;
		}

		@Override
		protected String doInBackground(Object... params) {
			String result = "error";
			OperatorPackage pack = (OperatorPackage) params[0];
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// The zip is stored as <external>/youkang/zip/<filename> and unpacked to
				// <external>/youkang/operator/<id>; a package with id 12 unpacks into
				// .../youkang/operator/12.
				String savePath = Environment.getExternalStorageDirectory()
						.toString() + "/youkang/zip";
				boolean bool = FileUtil.loadFile(pack.getHtml_url(), savePath,
						pack.getFilename());

				if (bool) {// 下载成功

					String zipFile = Environment.getExternalStorageDirectory()
							.toString() + "/youkang/zip/" + pack.getFilename();
					String unZipPath = Environment.getExternalStorageDirectory()
							.toString()
							+ "/youkang/operator/"
							+ pack.getId();
					try {
						FileUtil.UnZipFolder(zipFile, unZipPath);

						// The zip is deleted only after unzipping succeeds; any exception in this
						// block turns the result into "error".
						FilesUtil.deleteFile(zipFile);

						result = unZipPath;
					} catch (Exception e) {
						result = "error";
					}

				} else {
					result = "error";
				}
			} else {
				// SDCard不存在
				result = "noexist";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread and maps the result to a code: "noexist" gives 5, "error"
			// gives 0, and a path gives 2 with the path in obj.
			Message msg = new Message();
			if (result.equals("noexist")) {
				msg.what = 5;
			} else if (result.equals("error")) {
				msg.what = 0;
			} else {
				msg.what = 2;
				msg.obj = result;
			}
			handler.sendMessage(msg);
		}
	}

	/**
	 * 隐藏加载提示
	 */
	private void dismisDialog() {
		layout_loading.setVisibility(View.GONE);
	}

	/**
	 * 设置内容
	 * 
	 * @param loadUrl
	 *            解压目录
	 */
	private void setWebView(String loadUrl) {
		// Expects the unpacked package to contain index.htm at the top of the unzip directory.
		operator_detail_content.loadUrl("file://" + loadUrl + "/index.htm");

		AppContext.db.updateOperatorHtmlUrl(operatorPackage.getId(), "file://"
				+ loadUrl + "/index.htm");
	}

	/**
	 * Handles LoadDataTask result codes: 0 and 1 show a failure toast, 2 loads the unpacked page,
	 * and 5 reports missing storage. Every case hides the loading layout.
	 */
	Handler handler = new Handler() {

		// 处理接收到的消息
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 获取失败
				Toast.makeText(OperatorDetailActivity.this, "获取数据失败！",
						Toast.LENGTH_SHORT).show();
				dismisDialog();

				break;
			case 1:
				// 获取失败
				Toast.makeText(OperatorDetailActivity.this, "获取数据失败！",
						Toast.LENGTH_SHORT).show();
				dismisDialog();

				break;
			case 2:

				String loadUrl = (String) msg.obj;
				setWebView(loadUrl);
				dismisDialog();

				break;
			case 5:
				Toast.makeText(OperatorDetailActivity.this, "SDCard不存在！",
						Toast.LENGTH_SHORT).show();
				dismisDialog();
				break;

			}
		}
	};

}
