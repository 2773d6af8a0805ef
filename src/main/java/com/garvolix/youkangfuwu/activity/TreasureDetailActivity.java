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
import com.garvolix.youkangfuwu.entity.TreasurePackage;
import com.garvolix.youkangfuwu.imageViewLoader.FilesUtil;
import com.garvolix.youkangfuwu.util.FileUtil;
import com.garvolix.youkangfuwu.util.PhoneState;
import com.garvolix.youkangfuwu.util.SIMCardInfo;
import com.umeng.analytics.MobclickAgent;

public class TreasureDetailActivity extends Activity {
	// 用于显示富文本
	WebView treasure_detail_content;
	// 分享按钮
	Button share_btn;
	private ImageView btn_left;
	private ImageView title_image;
	private TextView title_text;
	private LinearLayout layout_loading;
	// 在线订购
	Button lind_order_btn;
	// 短信订购
	Button sms_order_btn;
	Intent intentData;
	/**
	 * Stays null when the Intent has no "treasurePackage" extra; the online-order and SMS paths
	 * check for null before using it.
	 */
	TreasurePackage treasurePackage;
	int screenWidth;
	int screenHeigh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.treasure_detail);

		DisplayMetrics metric = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenWidth = metric.widthPixels; // 屏幕宽度，以像素为单位
		screenHeigh = metric.heightPixels;
		setTitle();
		initView();
		initData();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * One listener shared by the back arrow and the three buttons, dispatching on view id. Share
	 * and online order make their button unclickable after starting the next screen, so a second
	 * tap can't launch it twice; onResume makes them clickable again when the user returns.
	 */
	View.OnClickListener btnClickListener = new View.OnClickListener() {

		public void onClick(View v) {

			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.sms_order_btn:
				sendSMSDialog();
				break;
			case R.id.share_btn:
				intent.setClass(TreasureDetailActivity.this,
						ShareSendActivity.class);
				intent.putExtra("treasurePackage", treasurePackage);
				intent.putExtra("mode", "treasure");
				TreasureDetailActivity.this.startActivity(intent);
				share_btn.setClickable(false);
				break;
			case R.id.lind_order_btn:
				if (null != treasurePackage) {
					intent.putExtra("treasurePackage", treasurePackage);
					intent.setClass(TreasureDetailActivity.this,
							TreasureOnLineOrderActivity.class);
					TreasureDetailActivity.this.startActivity(intent);
					lind_order_btn.setClickable(false);
					// The analytics event name is the trimmed package name plus a fixed suffix, so
					// each package gets its own online-order event; getPackage_name must not
					// return null here.
					String onthlineName = treasurePackage.getPackage_name()
							.trim() + "在线订购";
					MobclickAgent.onEvent(TreasureDetailActivity.this,
							onthlineName, onthlineName);
					TreasureDetailActivity.this.overridePendingTransition(
							R.anim.slide_left_in, R.anim.slide_left_out);
				}
				break;
			case R.id.btn_left:
				TreasureDetailActivity.this.finish();
				TreasureDetailActivity.this.overridePendingTransition(
						R.anim.slide_right_in, R.anim.slide_right_out);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Builds the title bar: the back arrow uses the shared listener, the title image is hidden and
	 * the title text comes from a string resource.
	 */
	private void setTitle() {
		btn_left = (ImageView) this.findViewById(R.id.btn_left);
		btn_left.setOnClickListener(btnClickListener);
		title_image = (ImageView) findViewById(R.id.title_image);
		title_image.setVisibility(View.GONE);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(this.getResources().getString(
				R.string.buttom_menu_yiyangbao));
	}

	private void showAlertDialg() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		// 设置标题
		alertDialog.setTitle("提示");
		// 提示内容
		alertDialog.setMessage("网络未连接！");
		// 提供确定按钮响应
		alertDialog.setPositiveButton("确定", null);
		// 生成一个选择对话框
		alertDialog.create().show();
	}

	/**
	 * Does nothing if no package was received. Confirm opens the messaging app through
	 * ACTION_SENDTO with an smsto: URI built from the package's sender number, with the body
	 * prefilled from getSms_order, rather than sending directly. Cancel makes the button clickable
	 * again.
	 */
	private void sendSMSDialog() {
		if (null != treasurePackage) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			// 设置标题
			alertDialog.setTitle("提示");
			// 提示内容
			alertDialog.setMessage("您确定要发送订购");
			// 提供确定按钮响应
			alertDialog.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							// Stays unclickable until onResume runs after the messaging app
							// returns.
							sms_order_btn.setClickable(false);
							Uri uri = Uri.parse("smsto:"
									+ treasurePackage.getSms_sender());
							Intent it = new Intent(Intent.ACTION_SENDTO, uri);
							it.putExtra("sms_body",
									treasurePackage.getSms_order());
							TreasureDetailActivity.this.startActivity(it);
							String smsName = treasurePackage.getPackage_name()
									.trim() + "短信订购";
							MobclickAgent.onEvent(
									TreasureDetailActivity.this, smsName,
									smsName);
							dialog.dismiss();
						}
					});
			alertDialog.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							sms_order_btn.setClickable(true);
							dialog.dismiss();
						}
					});

			// 生成一个选择对话框
			alertDialog.create().show();
		}
	}

	// 初始化视图
	private void initView() {
		treasure_detail_content = (WebView) findViewById(R.id.treasure_detail_content);
		// Colour 0 is fully transparent, so the layout's background shows through the page.
		treasure_detail_content.setBackgroundColor(0);
		WebSettings settings = treasure_detail_content.getSettings();
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Wide viewport plus overview mode opens the page zoomed out to fit the screen width; zoom
		// controls let the user enlarge it.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		share_btn = (Button) findViewById(R.id.share_btn);
		share_btn.setOnClickListener(btnClickListener);
		sms_order_btn = (Button) findViewById(R.id.sms_order_btn);
		sms_order_btn.setBackgroundResource(R.drawable.button_disable);
		// SMS ordering is enabled only when the SIM provider name equals one specific carrier
		// name; a null, empty or other name leaves it disabled. The click listener is attached
		// only in the enabled branch.
		SIMCardInfo siminfo = new SIMCardInfo(this);
		String proverName = siminfo.getProvidersName();
		if (proverName != null && !"".equals(proverName)) {
			if (proverName.equals("中国电信")) {
				sms_order_btn.setEnabled(true);
				sms_order_btn.setBackgroundResource(R.drawable.button);
				sms_order_btn.setOnClickListener(btnClickListener);
			} else {
				sms_order_btn.setEnabled(false);
				sms_order_btn.setBackgroundResource(R.drawable.button_disable);
			}
		} else {
			sms_order_btn.setEnabled(false);
			sms_order_btn.setBackgroundResource(R.drawable.button_disable);
		}
		lind_order_btn = (Button) findViewById(R.id.lind_order_btn);
		lind_order_btn.setOnClickListener(btnClickListener);
		layout_loading = (LinearLayout) this
				.findViewById(R.id.progress_bar_layout);
	}

	// 请求数据路径
	private void initData() {
		// Branches that finish here hide the loading layout themselves, while the download branch
		// leaves it visible until handler processes the result. It also stays visible when the
		// extra is absent, or when offline with a null or empty URL.
		layout_loading.setVisibility(View.VISIBLE);
		intentData = this.getIntent();
		Object object = intentData.getSerializableExtra("treasurePackage");
		if (null != object) {
			treasurePackage = (TreasurePackage) object;
			PhoneState mPhoneState = new PhoneState(this);
			if (mPhoneState.netWorkAvailable()) {
				if (null == treasurePackage.getHtml_url()) {
					layout_loading.setVisibility(View.GONE);
				} else if (treasurePackage.getHtml_url().contains("http://")) {
					LoadDataTask t = new LoadDataTask(handler);
					t.execute(treasurePackage);
				} else {
					treasure_detail_content.loadUrl(treasurePackage
							.getHtml_url());
					layout_loading.setVisibility(View.GONE);
				}
			} else {
				// Offline: a remote URL can't be fetched, so an alert is shown instead, while a
				// non-http URL still loads directly.
				if (null == treasurePackage.getHtml_url()
						|| "".equals(treasurePackage.getHtml_url())) {
				} else {
					if (treasurePackage.getHtml_url().contains("http://")) {
						layout_loading.setVisibility(View.GONE);
						showAlertDialg();
					} else {
						treasure_detail_content.loadUrl(treasurePackage
								.getHtml_url());
						layout_loading.setVisibility(View.GONE);
					}

				}
			}
		}
	}

	@Override
	protected void onResume() {
		// setClickable does not undo setEnabled(false), so an SMS button disabled in initView
		// stays disabled.
		sms_order_btn.setClickable(true);
		share_btn.setClickable(true);
		lind_order_btn.setClickable(true);
		super.onResume();
		MobclickAgent.onResume(this);
	}

	private void dismisDialog() {
		layout_loading.setVisibility(View.GONE);
	}

	/**
	 * fileLoader is the folder that LoadDataTask unzipped into; the page is expected at index.htm
	 * inside it. The same local URL is stored in the database against the package id.
	 */
	private void setWebView(String fileLoader) {
		treasure_detail_content.loadUrl("file://" + fileLoader + "/index.htm");
		AppContext.db.updateTreasure(treasurePackage.getId(), "file://"
				+ fileLoader + "/index.htm");
	}

	/**
	 * The result is one of three things: the unzip folder path on success, "error" when the
	 * download or unzip fails, or "noexist" when external storage is not mounted. For example, a
	 * package with id 7 unzips to <external storage>/youkang/treasure/7.
	 */
	private class LoadDataTask extends AsyncTask<Object, String, String> {
		Handler handler;

		public LoadDataTask(Handler hander) {
			this.handler = hander;
		}

		protected String doInBackground(Object... params) {

			TreasurePackage treasure = (TreasurePackage) params[0];
			String temp;
			String state = Environment.getExternalStorageState();
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				String path = Environment.getExternalStorageDirectory().toString()
						+ "/youkang/zip";
				// Downloads html_url into youkang/zip under the package's filename; filepath below
				// rebuilds that same path, so both must use the same folder and name.
				boolean sign = FileUtil.loadFile(treasure.getHtml_url(), path,
						treasure.getFilename());
				if (sign) {
					String filepath = Environment.getExternalStorageDirectory()
							.toString() + "/youkang/zip/"
							+ treasure.getFilename();
					String unzippath = Environment.getExternalStorageDirectory()
							.toString() + "/youkang/treasure/"
							+ treasure.getId();
					try {
						// An exception from unzipping or deleting the zip reports "error"; the zip
						// is deleted only after a successful unzip.
						FileUtil.UnZipFolder(filepath, unzippath);
						FilesUtil.deleteFile(filepath);
						temp = unzippath;
					} catch (Exception e) {
						temp = "error";
					}
				} else {
					temp = "error";
				}

			} else {
				temp = "noexist";
			}
			return temp;
		}

		@Override
		protected void onPostExecute(String folder) {
			Message msg = new Message();
			if (folder.equals("noexist")) {
				msg.what = 5;
			} else if (folder.equals("error")) {
				msg.what = 0;
			} else {
				msg.what = 2;
				msg.obj = folder;
			}
			handler.sendMessage(msg);

		}
	}

	/**
	 * Created during field initialization on the main thread, so handleMessage runs on the UI
	 * thread. Codes 0 and 1 show the same failure toast, code 2 loads the page and code 5 reports
	 * missing storage. Every handled code hides the loading layout. A toast duration of 0 equals
	 * Toast.LENGTH_SHORT.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 下载或解压失败
			case 0:
				Toast.makeText(TreasureDetailActivity.this, "获取数据失败！", 0).show();
				dismisDialog();
				break;
			// 获取数据失败
			case 1:
				Toast.makeText(TreasureDetailActivity.this, "获取数据失败！", 0).show();
				dismisDialog();
				break;
			case 2:
				String fileLoader = (String) msg.obj;
				setWebView(fileLoader);
				dismisDialog();
				break;
			case 5:
				Toast.makeText(TreasureDetailActivity.this, "SDCard不存在！", 0)
						.show();
				dismisDialog();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Only the first back press (repeat count 0) finishes the screen, using the same slide-right
	 * animation as the title back arrow. Key repeats and all other keys go to the default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_right_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
