/*
 * Password reset screen: the user enters a phone number, requests an SMS code, then enters the
 * code and the new password twice. checkPhoneNum gates the code request and checkInput gates the
 * reset. Each request shows the progress overlay and posts through ReqSSl with its own Handler,
 * which hides the overlay again. A successful code request starts a 90-second TimeCount that
 * disables and relabels the code button until it runs out. A successful reset shows a toast and
 * closes the screen; a failure shows the server's error text.
 */
package com.garvolix.youkangfuwu.login;

import android.app.Activity;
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

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.entity.BaseResult;
import com.garvolix.youkangfuwu.net.ReqSSl;
import com.garvolix.youkangfuwu.util.CommonTool;
import com.garvolix.youkangfuwu.util.StringUtil;

import java.util.HashMap;

/**
 * 忘记密码
 *
 */
public class ForgetPasswActivity extends Activity {

	private EditText telEt,verifyEt,passwEt,againPasswEt;
	private TextView verifyTv,sureLoginTv,titleTv;
	private ImageView backIv;
	/**
	 * Opened in onCreate on the private "youkang" preferences file.
	 */
	private SharedPreferences mPreferences;
	private View progressLayout;
	/**
	 * Created once in initView; start() runs this same timer again after each successful code
	 * request.
	 */
	private TimeCount time;// 计时器
    
    @Override
    public void onCreate(Bundle savedInstanceState){
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.forget_passw_layout);
	    mPreferences = getSharedPreferences("youkang", MODE_PRIVATE);
	    initView();
    }
    
    private void initView(){
	    backIv = (ImageView)findViewById(R.id.title_left);
	    backIv.setVisibility(View.VISIBLE);
	    titleTv = (TextView)findViewById(R.id.title_title);
	    titleTv.setText("忘记密码");
	    progressLayout = (View)findViewById(R.id.progress_bar_layout);
	    
	    verifyTv = (TextView)findViewById(R.id.verify_tv);
	    sureLoginTv = (TextView)findViewById(R.id.sure_login_tv);
	    telEt = (EditText)findViewById(R.id.telphone_num_et);
	    verifyEt = (EditText)findViewById(R.id.verify_et);
	    passwEt = (EditText)findViewById(R.id.forget_passw_et);
	    againPasswEt = (EditText)findViewById(R.id.again_passw_et);
	    
	    
	    verifyTv.setOnClickListener(new MyOnClicklistener());
	    sureLoginTv.setOnClickListener(new MyOnClicklistener());
	    backIv.setOnClickListener(new MyOnClicklistener());
	    
	    // 90 000 ms in total with a tick every 1 000 ms, so the button counts down from about 90
	    // seconds.
	    time = new TimeCount(90 * 1000, 1000);
    }
    
    class MyOnClicklistener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.title_left:
				// Hides the soft keyboard before the screen closes.
				CommonTool.hintKbTwo(ForgetPasswActivity.this);
				ForgetPasswActivity.this.finish();
				break;
			case R.id.verify_tv:
				// A code is requested only for a number that StringUtil.isMobileNO accepts;
				// otherwise checkPhoneNum has already shown a toast.
				if(checkPhoneNum()){
					getCheckCode();
				}
				break;
			case R.id.sure_login_tv:
				if(checkInput()){
					updatePass();
				}
				break;
			}
		}
    	
    }
    /**
     * 验证手机号
     */
    private boolean checkPhoneNum() {
 		if (!StringUtil.isMobileNO(telEt.getText().toString())) {
 			Toast.makeText(getApplication(), "手机号码不正确", Toast.LENGTH_LONG)
 					.show();
 			return false;
 		}
 		return true;
 	}
    
    /**
	 * 判断输入项是否为空，填写格式是否正确
	 */
	private boolean checkInput() {
		// Checks run in this order and stop at the first failure with a single toast: empty phone,
		// invalid phone, empty code, empty password, password under 6 characters, empty repeat,
		// repeat not equal. For example, "abc12" fails at the length step even when the repeat
		// field is also empty.
		if (StringUtil.isEmpty(telEt.getText().toString())) {
			Toast.makeText(getApplication(), "手机号不能为空", Toast.LENGTH_LONG)
			.show();
			return false;
		} else {
			if (checkPhoneNum()) {
				if (StringUtil.isEmpty(verifyEt.getText().toString())) {
					Toast.makeText(getApplication(), "验证码不能为空",
							Toast.LENGTH_LONG).show();
					return false;
				} else{
					if (StringUtil.isEmpty(passwEt.getText().toString())) {
						Toast.makeText(getApplication(), "密码不能为空",
								Toast.LENGTH_LONG).show();
						return false;
					} else{
						// Only the lower bound of 6 characters is checked here.
						if (!StringUtil.isEmpty(passwEt.getText().toString()) && passwEt.getText().toString().length()<6) {
							Toast.makeText(getApplication(),
									"密码为6到20位！", Toast.LENGTH_LONG).show();
							return false;
						} else{
							if (StringUtil.isEmpty(againPasswEt.getText().toString())) {
								Toast.makeText(getApplication(),
										"再次输入不能为空", Toast.LENGTH_LONG)
										.show();
								return false;
							} else if(!againPasswEt.getText().toString().equals(passwEt.getText().toString())){
								Toast.makeText(getApplication(),
										"两次输入密码不同", Toast.LENGTH_LONG).show();
								return false;
							} else {
								return true;
							}
						}
					}
				}
			}
		}
		// Reached only when checkPhoneNum fails, and it has already shown its own toast.
		return false;
	}
    
    /**
     * 获取验证码
     */
	private void getCheckCode() {
		progressLayout.setVisibility(View.VISIBLE);
		HashMap<String, Object> params = new HashMap<String, Object>();
		Handler handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				progressLayout.setVisibility(View.GONE);
				if (msg.what == 0) {
					BaseResult baseResult = (BaseResult) msg.obj;
					// The countdown starts only after the server accepts the request, so after a
					// failed request the button stays clickable.
					time.start();
				} else {
					if (msg.obj != null) {
						Toast.makeText(ForgetPasswActivity.this, ((BaseResult)msg.obj).getErr_str(), Toast.LENGTH_LONG).show();
					}
				}
				// Returning false lets the Handler also call its own handleMessage, which does
				// nothing for a plain Handler.
				return false;
			}
		});
		params.put("type", "");
		params.put("phone", telEt.getText().toString());
		params.put("codetype", "update");
		new ReqSSl(this, BaseResult.class).request("https://api.service.example:8202/1/reg/regAppCode",
				params, handler);
	}
	
	private void updatePass(){
		progressLayout.setVisibility(View.VISIBLE);
		HashMap<String, Object> params = new HashMap<String, Object>();
		Handler handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				progressLayout.setVisibility(View.GONE);
				if (msg.what == 0) {
					BaseResult baseResult = (BaseResult) msg.obj;
					Toast.makeText(ForgetPasswActivity.this, "修改成功",
							Toast.LENGTH_LONG).show();
					
					// The screen closes only on success; after a failure the fields stay filled so
					// the user can retry.
					ForgetPasswActivity.this.finish();
				} else {
					if (msg.obj != null) {
						Toast.makeText(ForgetPasswActivity.this, ((BaseResult)msg.obj).getErr_str(), Toast.LENGTH_LONG).show();
					}
				}
				return false;
			}
		});
		params.put("type", "");
		params.put("phone", telEt.getText().toString());
		// Both password copies and the code are sent; any rejection comes back as the err_str
		// shown in the failure branch.
		params.put("pwd", passwEt.getText().toString());
		params.put("pwd2",againPasswEt.getText().toString());
		params.put("code",verifyEt.getText().toString());
		new ReqSSl(this, Authorize.class).request("https://api.service.example:8202/1/reg/updateAccount",
				params, handler);
	}
    
	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			verifyTv.setText("重新验证");
			// Once the 90 seconds run out, the button becomes clickable again and shows a retry
			// label.
			verifyTv.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Called about once a second; for example, 45 300 ms left shows "45秒", because integer
			// division drops the fraction.
			verifyTv.setClickable(false);
			verifyTv.setText(millisUntilFinished / 1000 + "秒");
		}
	}

    
}
