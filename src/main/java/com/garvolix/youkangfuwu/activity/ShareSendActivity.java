/*
 * Lets the user edit a share text and image and post them to Sina Weibo, Tencent Weibo or WeChat.
 * The launching intent picks an operator or treasure package, and initData fills the text and
 * image from it. onClick checks the text, gets a token (running an auth flow first when none is
 * valid) and publishes. Sina results come back through requestlistener and the main-thread
 * handler, while Tencent results arrive in onResult. The fields content, file, mBitmap and num are
 * shared: clicks and text edits write them, and the auth callbacks, publish methods and image
 * picker read them.
 */
package com.garvolix.youkangfuwu.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.entity.OperatorPackage;
import com.garvolix.youkangfuwu.entity.TreasurePackage;
import com.garvolix.youkangfuwu.imageViewLoader.FilesUtil;
import com.garvolix.youkangfuwu.imageViewLoader.ImageDownloader;
import com.garvolix.youkangfuwu.sina.Oauth2AccessToken;
import com.garvolix.youkangfuwu.sina.WeiboAuthListener;
import com.garvolix.youkangfuwu.sina.WeiboDialogError;
import com.garvolix.youkangfuwu.sina.WeiboException;
import com.garvolix.youkangfuwu.sina.keep.AccessTokenKeeper;
import com.garvolix.youkangfuwu.sina.net.RequestListener;
import com.garvolix.youkangfuwu.util.ImageProduce;
import com.garvolix.youkangfuwu.util.PhoneState;
import com.garvolix.youkangfuwu.util.StringUtil;
import com.garvolix.youkangfuwu.util.ToastHelper;
import com.garvolix.youkangfuwu.util.share.SinaWeiboHelper;
import com.garvolix.youkangfuwu.util.share.TencentHelper;
import com.garvolix.youkangfuwu.util.share.WeixinHelper;
import com.garvolix.youkangfuwu.util.share.tencent.Authorize;
import com.garvolix.youkangfuwu.widget.PopButtonWindow;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class ShareSendActivity extends Activity implements View.OnClickListener,
		HttpCallback {
	/**
	 * Created on the main thread in initView; it turns what 0 into a failure dialog and what 2
	 * into a success dialog after dismissing the progress dialog.
	 */
	private Handler handler;
	private ProgressDialog progressDialog;
	ImageView share_send_image;
	Button sina_checkbox;
	Button tencent_checkbox;
	private Button weixinCheckbox;
	private Button pengyouCheckbox;
	ImageView share_send_cancel_btn;
	PopButtonWindow selectSharedPop;
	private Context context;
	private WeiboAPI weiboAPI;
	private Location mLocation;
	ImageDownloader imageDownloader;
	Intent intentData;

	private SinaWeiboHelper sinaWeiboHelper;
	private TencentHelper tencentHelper;

	/**
	 * Never read or written by the shown code.
	 */
	private String shareType = "";

	ImageProduce produce;
	TextView wordCount;
	/**
	 * Path of the image sent to Sina; an empty string means no image, and selectImagePop offers
	 * the delete option only when it is not empty.
	 */
	String file;
	String mode;
	OperatorPackage operatorPackage;
	TreasurePackage treasurePackage;
	private String content;
	/**
	 * Bitmap sent to Tencent; when null, publishTencent posts text only.
	 */
	Bitmap mBitmap;
	EditText share_content;
	View editText_text;
	String edstring;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initData because initData writes into the views it looks up;
		// setonclick runs last, so the text set by initData does not go through the watcher.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_send);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeigh = dm.heightPixels;
		initView();
		initData();
		setonclick();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initView() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				switch (msg.what) {
				case 0:
					shareDailog("分享失败");
					break;
				case 2:
					shareDailog("分享成功");
					break;

				}
			}
		};
		progressDialog = new ProgressDialog(this);
		share_send_image = (ImageView) findViewById(R.id.share_send_image);
		share_send_image.setOnClickListener(this);
		sina_checkbox = (Button) findViewById(R.id.sina_checkbox);
		tencent_checkbox = (Button) findViewById(R.id.tencent_checkbox);
		weixinCheckbox = (Button) findViewById(R.id.weixin_checkbox);
		pengyouCheckbox = (Button) findViewById(R.id.pengyou_checkbox);

		sina_checkbox.setOnClickListener(this);
		tencent_checkbox.setOnClickListener(this);
		weixinCheckbox.setOnClickListener(this);
		pengyouCheckbox.setOnClickListener(this);

		share_send_cancel_btn = (ImageView) findViewById(R.id.share_send_cancel_btn);
		wordCount = (TextView) findViewById(R.id.wordCount);
		share_content = (EditText) findViewById(R.id.share_content);
		// Same view as share_content, kept as a plain View for its window token when hiding the
		// keyboard.
		editText_text = findViewById(R.id.share_content);
	}

	private void setonclick() {
		share_send_cancel_btn.setOnClickListener(this);
		share_content
				.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						try {
							Log.d("contentafter",
									s.toString().getBytes("gbk").length + "");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						try {
							edstring = s.toString();
							// Counts characters as GBK bytes halved, so a Chinese character counts
							// 1 and an ASCII letter half; "你好ab" gives 6 bytes, so num is 3.
							// onClick rejects Weibo posts when num exceeds 140.
							num = s.toString().getBytes("gbk").length / 2;
							wordCount.setText(num + "" + "/140");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

				});
	}

	private void initData() {
		imageDownloader = new ImageDownloader(this);
		context = getApplicationContext();
		if (mLocation == null) {
			// Location is fetched once and later passed to the Tencent API as longitude and
			// latitude.
			mLocation = Util.getLocation(this);
		}
		intentData = getIntent();
		sinaWeiboHelper = new SinaWeiboHelper(this);
		tencentHelper = new TencentHelper(this);
		produce = new ImageProduce(this);
		mode = intentData.getStringExtra("mode");
		// Only "operator" and "treasure" are handled; any other mode leaves the text empty and the
		// image unset.
		if (mode.equals("operator")) {
			Serializable serializableExtra = intentData
					.getSerializableExtra("operatorPackage");
			if (serializableExtra != null) {
				operatorPackage = (OperatorPackage) serializableExtra;
				String share_pic = operatorPackage.getShare_pic();
				if (share_pic != null && !"".equals(share_pic)) {
					// Online, the picture is downloaded into the preview and the bitmap arrives
					// later through shareHandler.
					if (new PhoneState(this).netWorkAvailable()) {

						// Stores the local path in the database, built from the picture string's
						// hashCode the same way as file below, so both name the same path.
						AppContext.db.updateOperatorSharePic(operatorPackage.getId(), FilesUtil.SD_CARD
								+ FilesUtil.PATH
								+ share_pic.hashCode());

						imageDownloader.downloadHandler(
								operatorPackage.getShare_pic(),
								share_send_image, shareHandler);

						file = FilesUtil.SD_CARD
								+ FilesUtil.PATH
								+ String.valueOf(operatorPackage.getShare_pic()
										.hashCode());
					} else if (operatorPackage.getShare_pic().contains(
							"http://")) {
						share_send_image.setImageDrawable(getResources().getDrawable(R.drawable.share_default));
						file = "";
						mBitmap = null;
					} else {
						// Otherwise share_pic is treated as a local file path and decoded
						// directly.
						file = operatorPackage.getShare_pic();
						mBitmap = BitmapFactory.decodeFile(file);
						share_send_image.setImageBitmap(mBitmap);
					}
				}

				share_content.setText(operatorPackage.getShare_content());

			}
		} else if (mode.equals("treasure")) {
			Serializable serializableExtra = intentData
					.getSerializableExtra("treasurePackage");
			if (serializableExtra != null) {
				treasurePackage = (TreasurePackage) serializableExtra;
				String share_pic = treasurePackage.getShare_pic();
				if (share_pic != null && !"".equals(share_pic)) {
					// Same three cases as the operator branch, storing the path through
					// updateTreasureSharePic.
					if (new PhoneState(this).netWorkAvailable()) {
						System.out.println("treasurePackage =-------------------------------"+treasurePackage.getShare_pic());
						
						
						
						AppContext.db.updateTreasureSharePic(treasurePackage.getId(), FilesUtil.SD_CARD
										+ FilesUtil.PATH
										+ share_pic.hashCode());

						imageDownloader.downloadHandler(
								treasurePackage.getShare_pic(),
								share_send_image, shareHandler);
						file = FilesUtil.SD_CARD
								+ FilesUtil.PATH
								+ String.valueOf(treasurePackage
										.getShare_pic().hashCode());
					} else if (treasurePackage.getShare_pic().contains(
							"http://")) {
						share_send_image.setImageDrawable(getResources().getDrawable(R.drawable.share_default));
						file = "";
						mBitmap = null;
					} else {
						file = treasurePackage.getShare_pic();
						mBitmap = BitmapFactory.decodeFile(file);
						share_send_image.setImageBitmap(mBitmap);
					}

				}

				share_content.setText(treasurePackage.getShare_content());
			}
		}
		try {
			// Recomputed here because the text watcher is not attached yet when setText runs
			// above.
			num = share_content.getText().toString().getBytes("gbk").length / 2;
			wordCount.setText(num + "" + "/140");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	int screenWidth;
	int screenHeigh;
	int num;

	/**
	 * Receives the downloaded bitmap as msg.obj so Tencent posts can include it; until it arrives
	 * mBitmap stays as it was.
	 */
	Handler shareHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mBitmap = (Bitmap) msg.obj;
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call so the analytics library can track the session.
		MobclickAgent.onResume(this);
	}

	/**
	 * Starts Sina authorization when the stored token is missing or expired; no shown code calls
	 * it, since onClick repeats this check inline.
	 */
	private void checkSinaAuthorization() {
		Oauth2AccessToken oauth2AccessToken = AccessTokenKeeper
				.readAccessToken(this);
		if (oauth2AccessToken == null || !oauth2AccessToken.isSessionValid()) {
			sinaWeiboHelper.doAuthrize(new AuthDialogListener());
		}
	}

	private void shareDailog(String msg) {
		new AlertDialog.Builder(this).setTitle("提示").setMessage(msg)
				.setPositiveButton("确定", null).show();
	}

	@Override
	public void onClick(View v) {
		// Captured on every click so the auth callbacks, which run later, publish the text that
		// was current at the last click.
		String string = share_content.getText().toString();
		content = string;

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		switch (v.getId()) {
		case R.id.share_send_cancel_btn:
			imm.hideSoftInputFromWindow(editText_text.getWindowToken(), 0);
			finish();
			break;
		case R.id.share_send_image:
			selectImagePop();
			break;
		case R.id.sina_checkbox:
			// Empty and over-140 checks for Sina use the untrimmed text and the num from the
			// watcher.
			if ("".equals(content)) {
				Toast.makeText(this, "无内容发送", Toast.LENGTH_SHORT).show();
				break;
			}
			if (num > 140) {
				Toast.makeText(this, "请重新输入少于140个字的内容",
						Toast.LENGTH_SHORT).show();
				break;
			}
			Oauth2AccessToken oauth2AccessToken = AccessTokenKeeper
					.readAccessToken(this);
			if (oauth2AccessToken == null
					|| !oauth2AccessToken.isSessionValid()) {
				sinaWeiboHelper.doAuthrize(new AuthDialogListener());
				// Publishing continues in AuthDialogListener.onComplete once authorization
				// finishes.
				return;
			}
			publishSina(content);
			break;
		case R.id.tencent_checkbox:
			if ("".equals(content)) {
				Toast.makeText(this, "无内容发送", Toast.LENGTH_SHORT).show();
				break;
			}
			if (num > 140) {
				Toast.makeText(this, "请重新输入少于140个字的内容",
						Toast.LENGTH_SHORT).show();
				break;
			}
			String accessToken = Util.getSharePersistent(context,
					"ACCESS_TOKEN");

			String expiresIn = "";
			// A missing expiry is treated as "0" before the session check.
			if (TextUtils.isEmpty(Util.getSharePersistent(context, "EXPIRES_IN"))) {
				expiresIn = "0";
			} else {
				expiresIn = Util
						.getSharePersistent(context, "EXPIRES_IN");
			}
			if (accessToken != null
					&& tencentHelper.isSessionValid(accessToken, expiresIn)) {
				publishTencent(content);
				return;
			} else {
				// Both values come from the Tencent SDK config; APP_KEY must parse as a long or
				// Long.valueOf throws.
				String appKey = Util.getConfig().getProperty("APP_KEY");
				String appSecret = Util.getConfig().getProperty("APP_KEY_SEC");
				tencentHelper.auth(Long.valueOf(appKey).longValue(), appSecret,
						new TencentAuthListener());

			}
			break;
		case R.id.weixin_checkbox:
			// WeChat paths trim the text and skip the 140 limit.
			String shareContent = share_content.getText().toString().trim();// 分享内容
			if (StringUtil.isEmpty(shareContent)) {
				Toast.makeText(context, "分享内容不能为空", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			if (WeixinHelper.isWXAppInstalled(this)) {
				WeixinHelper.share(this, shareContent, false);
			} else {
				Toast.makeText(this, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.pengyou_checkbox:
			String shareContent2 = share_content.getText().toString().trim();// 分享内容
			if (StringUtil.isEmpty(shareContent2)) {
				Toast.makeText(context, "分享内容不能为空", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			if (WeixinHelper.isWXAppInstalled(this)) {
				// Same flow as the weixin button except that true is passed as the last argument
				// to WeixinHelper.share.
				WeixinHelper.share(this, shareContent2, true);
			} else {
				Toast.makeText(this, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * 新浪微博授权回调，授权后发布
	 */
	class AuthDialogListener implements WeiboAuthListener {
		@Override
		public void onComplete(Bundle values) {

			// Builds a token from the returned bundle and saves it only if it passes
			// isSessionValid; the publish below runs either way.
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			Oauth2AccessToken mAccessToken = new Oauth2AccessToken(token,
					expires_in);
			if (mAccessToken.isSessionValid()) {
				AccessTokenKeeper.keepAccessToken(context,
						mAccessToken);
			}

			publishSina(content);

		}

		@Override
		public void onError(WeiboDialogError e) {
			Toast.makeText(context.getApplicationContext(),
					"Auth error : " + e.getMessage(), Toast.LENGTH_LONG).show();
		}

		@Override
		public void onCancel() {

		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(context.getApplicationContext(),
					"Auth exception : " + e.getMessage(), Toast.LENGTH_LONG)
					.show();
		}

	}

	/**
	 * Sina gets the image by its file path, not the bitmap; the outcome arrives on
	 * requestlistener.
	 */
	private void publishSina(String content) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage("正在分享到新浪微博...");
		progressDialog.show();
		sinaWeiboHelper.publish(content, file, requestlistener);
	}

	/**
	 * The callbacks post messages to handler, so the dialog work runs on the main thread; IO and
	 * Weibo errors both map to what 0 and success maps to what 2.
	 */
	RequestListener requestlistener = new RequestListener() {
		@Override
		public void onIOException(IOException e) {
			Message message = new Message();
			message.what = 0;
			handler.sendMessage(message);
		}

		@Override
		public void onError(WeiboException e) {
			Message message = new Message();
			message.what = 0;
			handler.sendMessage(message);
		}

		@Override
		public void onComplete(String response) {
			Message message = new Message();
			message.what = 2;
			handler.sendMessage(message);
		}
	};

	/**
	 * 腾讯微博授权回调，授权后发布
	 */
	class TencentAuthListener implements OnAuthListener {

		@Override
		public void onWeiBoNotInstalled() {
			// When the SSO client is missing or too old, falls back to the Authorize screen;
			// onActivityResult checks a result code of 1000 to pick up the saved token.
			Intent i = new Intent(ShareSendActivity.this, Authorize.class);
			startActivityForResult(i, 1000);
		}

		@Override
		public void onWeiboVersionMisMatch() {
			Intent i = new Intent(ShareSendActivity.this, Authorize.class);
			startActivityForResult(i, 1000);
		}

		@Override
		public void onAuthFail(int result, String err) {
			// 1000 is passed as the Toast duration argument.
			Toast.makeText(ShareSendActivity.this, "result : " + result, 1000)
					.show();
		}

		@Override
		public void onAuthPassed(String name, WeiboToken token) {
			// Saves the token, expiry, open id, client id and the auth time in seconds under the
			// keys that onClick and onActivityResult read, then publishes.
			Toast.makeText(ShareSendActivity.this, "passed", 1000).show();
			Util.saveSharePersistent(context, "ACCESS_TOKEN",
					token.accessToken);
			Util.saveSharePersistent(context, "EXPIRES_IN",
					String.valueOf(token.expiresIn));
			Util.saveSharePersistent(context, "OPEN_ID", token.openID);
			Util.saveSharePersistent(context, "REFRESH_TOKEN", "");
			Util.saveSharePersistent(context, "CLIENT_ID", Util
					.getConfig().getProperty("APP_KEY"));
			Util.saveSharePersistent(context, "AUTHORIZETIME",
					String
							.valueOf(System.currentTimeMillis() / 1000l));
			publishTencent(content);
		}
	}

	private void publishTencent(String content) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage("正在分享到腾讯微博...");
		progressDialog.show();
		// Uses the token saved by onAuthPassed or an earlier session; the response comes back to
		// onResult because this activity is passed as the HttpCallback.
		String accessToken = Util.getSharePersistent(getApplicationContext(),
				"ACCESS_TOKEN");

		AccountModel account = new AccountModel(accessToken);
		weiboAPI = new WeiboAPI(account);
		// Without a location fix, 0,0 is sent as the position.
		double longitude = 0;
		double latitude = 0;
		if (mLocation != null) {
			longitude = mLocation.getLongitude();
			latitude = mLocation.getLatitude();
		}
		if (mBitmap != null) {
			weiboAPI.addPic(context, content, "json", longitude, latitude,
					mBitmap, 0, 0, this, null, 4);
		} else {
			weiboAPI.addWeibo(context, content, "json", longitude, latitude, 0,
					0, this, null, 4);
		}
	}

	/**
	 * 选择分享图片
	 */
	private void selectImagePop() {
		// The menu always holds album, camera and cancel, plus delete when a picture path is set;
		// the listener matches view ids against the same string resource ids passed to setText.
		View contentView = getLayoutInflater().inflate(
				R.layout.operator_detail, null);
		Display display = getWindowManager().getDefaultDisplay();
		int screenWidth = display.getWidth();
		selectSharedPop = new PopButtonWindow(this, contentView, screenWidth);
		ArrayList<Integer> btnStrs = new ArrayList<Integer>();
		btnStrs.add(R.string.from_album);
		btnStrs.add(R.string.from_camera);
		if (!"".equals(file)) {
			btnStrs.add(R.string.delete_share_pic);
		}
		btnStrs.add(R.string.share_cancel_text);
		selectSharedPop.setText(btnStrs);
		selectSharedPop.setListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.string.from_album:
				case R.string.from_camera:
					selectImage(v.getId());
					selectSharedPop.dismiss();
					break;
				case R.string.delete_share_pic:
					// Clearing both file and mBitmap removes the image from Sina and Tencent posts
					// alike.
					share_send_image.setImageDrawable(getResources().getDrawable(R.drawable.share_default));
					file = "";
					mBitmap = null;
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

	private void selectImage(int id) {
		// If checkBeforeAction fails, a toast about the unmounted SD card is shown and the popup
		// stays open.
		boolean enabled = produce.checkBeforeAction();
		if (enabled) {
			switch (id) {
			case R.string.from_album:
				// Passes 6 for the album and 7 for the camera to ImageProduce.
				produce.setActon(6);
				break;
			case R.string.from_camera:
				produce.setActon(7);
				break;
			default:
				break;
			}
			selectSharedPop.dismiss();
		} else {
			new ToastHelper(this).showToast(R.string.sdcard_unmounted);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Request 3 hands the picked image to the cropper; requests 4 and 5 deliver the crop,
			// whose path becomes file and whose decoded bitmap becomes mBitmap, so both share
			// targets use it.
			case 3:
				produce.startActionCrop();
				break;
			case 4:
			case 5:
				Uri corpPath = produce.getCorpPath();
				file = corpPath.getPath();
				mBitmap = BitmapFactory.decodeFile(file);
				share_send_image.setImageURI(produce.getCorpPath());
				break;
			}
		}
		// 1000: returned from the Tencent Authorize screen
		if (resultCode == 1000) {
			// Republishes only when a valid token was saved; otherwise nothing is shown.
			String accessToken = Util.getSharePersistent(context,
					"ACCESS_TOKEN");
			String expiresIn = TextUtils.isEmpty(Util.getSharePersistent(
					context, "EXPIRES_IN")) ? "0" : Util.getSharePersistent(
					context, "EXPIRES_IN");
			if (accessToken != null
					&& tencentHelper.isSessionValid(accessToken, expiresIn)) {
				publishTencent(content);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResult(Object object) {
		// A null result only dismisses the dialog; an expired token is reported as failure before
		// the success flag is checked.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (object != null) {
			ModelResult result = (ModelResult) object;
			if (result.isExpires()) {
				shareDailog("分享失败");
			} else {
				if (result.isSuccess()) {
					shareDailog("分享成功");
				} else {
					shareDailog("分享失败");
				}
			}
		}
	}

}
