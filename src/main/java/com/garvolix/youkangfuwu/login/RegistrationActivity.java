/*
 * Registers an account by phone number. initView wires the back arrow, the code link and the
 * register button to one click listener, and creates the countdown timer. A tap on the code link
 * checks the number, then getCheckCode posts it and, on success, starts a 90-second TimeCount that
 * locks the link. A tap on register runs checkInput, then registLogin posts phone, password and
 * code; on success the phone and password go back to the caller through setResult and the screen
 * closes. loginIn posts the credentials to a login endpoint and stores the returned account data
 * in mPreferences.
 */
package com.garvolix.youkangfuwu.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.BaseActivity;
import com.garvolix.youkangfuwu.entity.BaseResult;
import com.garvolix.youkangfuwu.net.ReqSSl;
import com.garvolix.youkangfuwu.util.CommonTool;
import com.garvolix.youkangfuwu.util.JpushTagAlias;
import com.garvolix.youkangfuwu.util.SharedPrefUtil;
import com.garvolix.youkangfuwu.util.StringUtil;

import java.util.HashMap;

/**
 * 账号注册
 */
public class RegistrationActivity extends BaseActivity {

	private ImageView backIv;
	private TextView titleTv;
	/*帐号注册布局里面的填写控件*/
	private TextView verifyTv;
	private TextView registLoginTv;
	private EditText telEt;
	private EditText verifyEt;
	private EditText passwEt;
	private EditText againPasswEt;

	/**
	 * Each request shows this overlay before it is sent, and its handler hides it first, so the
	 * overlay goes away on success and on failure alike.
	 */
	private View progressLayout;

	/**
	 * Built once in initView and reused; each successful code request calls start() on the same
	 * instance.
	 */
	private TimeCount time;// 验证码按钮计时器

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_layout);

		initView();
	}

	/**
	 * 初始化View控件
	 */
	private void initView(){

		backIv = (ImageView) findViewById(R.id.title_left);
		backIv.setVisibility(View.VISIBLE);
		titleTv = (TextView) findViewById(R.id.title_title);

		titleTv.setText("账号注册");

		progressLayout = findViewById(R.id.progress_bar_layout);

		verifyTv = (TextView) findViewById(R.id.regist_verify_tv);
		registLoginTv = (TextView) findViewById(R.id.regist_login_tv);
		telEt = (EditText) findViewById(R.id.regist_telphone_num_et);
		verifyEt = (EditText) findViewById(R.id.regist_verify_et);
		passwEt = (EditText) findViewById(R.id.regist_forget_passw_et);
		againPasswEt = (EditText) findViewById(R.id.regist_again_passw_et);

		backIv.setOnClickListener(new MyOnClickListener());
		verifyTv.setOnClickListener(new MyOnClickListener());
		registLoginTv.setOnClickListener(new MyOnClickListener());

		// 90000 ms in total with 1000 ms ticks, so the link stays locked for about 90 seconds
		// before onFinish enables it again.
		time = new TimeCount(90000, 1000);// 构造CountDownTimer对象
	}

	/**
	 * EditText输入框判断
	 */
	private boolean checkPhoneNum(){
		// Starts true and is cleared only on a bad format, so callers just branch on the result;
		// the toast is already shown when false comes back.
		boolean mobileNO = true;
		if(!StringUtil.isMobileNO(telEt.getText().toString())){
			Toast.makeText(getApplication(), "手机号码不正确", Toast.LENGTH_LONG).show();
			mobileNO =  false;
		}
		return mobileNO;
	}

	/**
	 * 按钮点击事件
	 */
	class MyOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.title_left:
				CommonTool.hintKbTwo(RegistrationActivity.this);
				finish();
				break;

			case R.id.regist_verify_tv:
				// A malformed number never reaches the server, and the countdown does not start.
				if(checkPhoneNum()){
					getCheckCode();
				}
				break;

			case R.id.regist_login_tv:
				// checkInput shows its own toast for the first failing rule, so nothing extra is
				// needed when it returns false.
				if(checkInput()){
					registLogin();
				}
				break;
			}
		}
	}

	/**
	 * Drives the code link while a code is pending: onTick keeps the link unclickable and shows
	 * whole seconds left, and onFinish restores the retry text and clickability.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			verifyTv.setText("重新验证");
			verifyTv.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			verifyTv.setClickable(false);
			// Integer division drops the fraction; for example, 45300 ms left shows "45秒".
			verifyTv.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	/**
	 * 判断用户输入的内容是否为空
	 */
	private boolean checkInput(){
		// Only the final else sets this true, so any failing check returns false, and only the
		// first failing rule shows a message.
		boolean ischeck = false;
		if (StringUtil.isEmpty(telEt.getText().toString())) {
			Toast.makeText(getApplication(), "手机号不能为空", Toast.LENGTH_LONG).show();
		} else if(checkPhoneNum()){
			if(StringUtil.isEmpty(verifyEt.getText().toString())){
				Toast.makeText(getApplication(), "验证码不能为空", Toast.LENGTH_LONG).show();
			}else if(StringUtil.isEmpty(passwEt.getText().toString())){
				Toast.makeText(getApplication(), "密码不能为空", Toast.LENGTH_LONG).show();
			}else if(!StringUtil.isEmpty(passwEt.getText().toString())&&passwEt.getText().toString().length()<6){
				Toast.makeText(getApplication(), "密码为6到20位！", Toast.LENGTH_LONG).show();
			}else if(StringUtil.isEmpty(againPasswEt.getText().toString())){
				Toast.makeText(getApplication(), "再次输入不能为空", Toast.LENGTH_LONG).show();
			}else if(!againPasswEt.getText().toString().equals(passwEt.getText().toString())){
				Toast.makeText(getApplication(), "两次输入密码不同", Toast.LENGTH_LONG).show();
			}else{
				ischeck = true;
			}
		}
		return ischeck;
	}

	/**
	 * 获取验证码
	 */
	private void getCheckCode(){
		progressLayout.setVisibility(View.VISIBLE);
		Handler handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				progressLayout.setVisibility(View.GONE);
				// what == 0 counts as success; the countdown starts only after the server accepts
				// the request, so a failed send leaves the link clickable.
				if (msg.what == 0) {
					BaseResult obj = (BaseResult) msg.obj;
					time.start();
				}else{
					// The null check guards the cast and the error text; with no payload the
					// failure is silent apart from the hidden overlay.
					if (msg.obj != null) {
						Toast.makeText(RegistrationActivity.this, ((BaseResult)msg.obj).getErr_str(), Toast.LENGTH_LONG).show();
					}
				}
				return false;
			}
		});
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("type", "");
		params.put("phone", telEt.getText().toString());
		// ReqSSl takes the handler and delivers its outcome as a Message, so handleMessage above
		// runs when the request completes.
		new ReqSSl<BaseResult>(RegistrationActivity.this,
				BaseResult.class).request("https://api.service.example:8202/1/reg/regAppCode", params,
				handler);
	}

	/**
	 * 注册登录
	 */
	private void registLogin(){
		progressLayout.setVisibility(View.VISIBLE);
		Handler handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				progressLayout.setVisibility(View.GONE);
				if (msg.what == 0) {
					BaseResult obj = (BaseResult) msg.obj;
					Toast.makeText(RegistrationActivity.this, "注册成功", Toast.LENGTH_LONG).show();
					Intent intent = new Intent();
					// A caller that started this screen for a result receives these two extras
					// along with RESULT_OK.
					intent.putExtra("phone", telEt.getText().toString());
					intent.putExtra("pwd", passwEt.getText().toString());
					setResult(RESULT_OK, intent);
					finish();
				}else{
					if (msg.obj != null) {
						Toast.makeText(RegistrationActivity.this, ((BaseResult)msg.obj).getErr_str(), Toast.LENGTH_LONG).show();
					}
				}
				return false;
			}
		});
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("type", "");
		params.put("phone", telEt.getText().toString());
		params.put("pwd", passwEt.getText().toString());
		// The code typed by the user is sent together with the credentials, so a code must have
		// been requested first.
		params.put("code", verifyEt.getText().toString());
		new ReqSSl<Authorize>(RegistrationActivity.this,
				Authorize.class).request("https://api.service.example:8202/1/reg/regAccount", params,
				handler);
	}

	/** 登录 */
	private void loginIn(final String userName, final String password) {
		// The handler stores the session only when what == 0 and the payload is non-null;
		// otherwise it shows a toast.
		progressLayout.setVisibility(View.VISIBLE);
		Handler handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				progressLayout.setVisibility(View.GONE);
				if (msg.what == 0) {
					Authorize authorize = (Authorize) msg.obj;
					if (authorize != null) {
						// isBindLRB becomes true only when customer_id is non-null and not empty.
						if (authorize.getData().getCustomer_id() != null
								&& authorize.getData().getCustomer_id() != ""
								&& !"".equals(authorize.getData().getCustomer_id())) {
							AppContext.isBindLRB = true;
						} else {
							AppContext.isBindLRB = false;
						}
						AppContext.needLogin = false;
						// 保存登录信息
						SharedPreferences.Editor editor = mPreferences.edit();
						editor.putString("account_id", authorize.getData().getAccount_id());
						editor.putString("name", authorize.getData().getName());
						editor.putString("nickname", authorize.getData().getNickname());
						editor.putString("account", userName);
						editor.putString("key", authorize.getData().getKey());
						editor.putString("password", password);
						editor.putString("customer_id", authorize.getData().getCustomer_id());
						// endTime is reset through a separate editor that commits right away; the
						// other keys are written by editor on the next commit.
						mPreferences.edit().putLong("endTime", 0).commit();
						editor.commit();
						SharedPrefUtil.setPhone(getApplication(), userName);

						// 恢复jpush并设置标签别名
						if (JPushInterface.isPushStopped(RegistrationActivity.this)) {
							JPushInterface.resumePush(RegistrationActivity.this);
						}
						JpushTagAlias.getInstance(RegistrationActivity.this).initSetTag$Alias(userName);

						//登录成功后发送action:
						Intent intent = new Intent();
						// Any receiver registered for this action learns that the login succeeded
						// before this screen closes.
						intent.setAction("com.youkang.action.login.success");
						sendBroadcast(intent);

						finish();
					}else {
						Toast.makeText(RegistrationActivity.this, getResources().getString(R.string.login_with_admin_account), Toast.LENGTH_LONG)
								.show();
					}
				} else {
					// On failure msg.obj is cast to BaseResult to show the server's error text.
					Toast.makeText(RegistrationActivity.this, ((BaseResult) msg.obj).getErr_str(), Toast.LENGTH_LONG)
							.show();
				}
				return false;
			}
		});
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("type", "");
		params.put("phone", telEt.getText().toString());
		params.put("pwd", passwEt.getText().toString());
		new ReqSSl<Authorize>(RegistrationActivity.this,
				Authorize.class).request("https://api.service.example:8202/1/reg/regLogin", params,
				handler);

	}
}
