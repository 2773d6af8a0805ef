/*
 * Collects a feedback text of up to 100 characters plus optional contact details and submits them.
 * The title bar's right label acts as the submit button: onClick rejects empty feedback, then
 * submit shows a progress overlay, hides the keyboard and sends the text and contact through
 * FeedBackReq.addOpinion. The stored account id is also sent unless AppContext.needLogin is set. A
 * Handler created in submit receives the result, always hides the overlay, and on message code 0
 * shows a success toast and closes the screen.
 */
package com.garvolix.youkangfuwu.reserve_server.feedback;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.KeyInvalidActivty;
import com.garvolix.youkangfuwu.util.MyToast;
import com.garvolix.youkangfuwu.util.StringUtil;

public class FeedBackActivity extends KeyInvalidActivty implements View.OnClickListener {

	/**
	 * Enforced by the length filter on the feedback field; the counter text hard-codes the same
	 * 100.
	 */
	private static final int MAX_TEXT_LENGTH = 100;

	private ImageView titleLeftBtn;
	private Button btn_submit;
	private EditText et_feedback;
	private TextView tv_title;
	private TextView tv_right;

	private boolean down = false;

	private LinearLayout progressBarLayout;
	private TextView progressTipsText;


	private EditText mEtContact;

	private TextView mNumberwords;
	private LinearLayout mClearwords;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		initView();
		setListener();
	}

	// 初始化视图
	private void initView() {
		// 标题跳转界面返回按钮
		titleLeftBtn = (ImageView) findViewById(R.id.title_left);
		titleLeftBtn.setVisibility(View.VISIBLE);
		tv_right = (TextView) findViewById(R.id.title_right_iv);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("提交");
		// 标题标签
		tv_title = (TextView) findViewById(R.id.title_title);
		tv_title.setText("意见反馈");
		// Gives the title the initial focus, so neither input field starts out focused.
		tv_title.setFocusableInTouchMode(true);
		tv_title.requestFocus();

		progressBarLayout = (LinearLayout) findViewById(R.id.progress_bar_layout);
		progressTipsText = (TextView) findViewById(R.id.progress_tips_text);
		progressTipsText.setText("提交中");

		et_feedback = (EditText) findViewById(R.id.offline_feedback_content_et);

		mEtContact = (EditText) findViewById(R.id.et_contact_info);

		et_feedback.addTextChangedListener(new TextWatcher() {


			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Shows the characters left; for example, 30 typed gives "70/100". mNumberwords is
				// assigned further down, before any typing can trigger this.
				mNumberwords.setText(100-s.length()+"/100");

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Typed or pasted text beyond 100 characters is cut off here, so the counter does not go
		// below 0/100.
		InputFilter[] filters = { new InputFilter.LengthFilter(MAX_TEXT_LENGTH) };
		et_feedback.setFilters(filters);


		mNumberwords= (TextView) findViewById(R.id.clearwords_numberwords);
		mClearwords = (LinearLayout) findViewById(R.id.clearwords_layout);
		mClearwords.setOnClickListener(this);
	}

	// 设置监听
	private void setListener() {
		titleLeftBtn.setOnClickListener(this);
		tv_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:

			finish();
			break;

		case R.id.title_right_iv:

			// Both values are trimmed before the emptiness check and before they are sent.
			String content = et_feedback.getText().toString().trim();
			String contact_info = mEtContact.getText().toString().trim();

			if (StringUtil.isEmpty(content)) {
				MyToast.show(FeedBackActivity.this, "请输入反馈信息");
				return;
			}

			submit(content,contact_info);

			break;
		default:
			break;
		}

	}

	private void submit(String content,String contact) {
		progressBarLayout.setVisibility(View.VISIBLE); 
		// Created on the UI thread from the click handler, so the callback runs there and can
		// touch views. A non-zero what only hides the overlay and leaves the screen open for
		// another try.
		Handler handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				progressBarLayout.setVisibility(View.GONE);
				if(msg.what==0){
					MyToast.show(FeedBackActivity.this, "提交成功");
					finish();
				}
				return true;
			}
		});
		// 获取当前窗口的decorview
		View view = getWindow().peekDecorView();
		// peekDecorView returns null when the window has no decor yet, and in that case the
		// keyboard step is skipped.
		if (view != null) {
			// 收起键盘,第一个参数为当前界面decorview的windowToken
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		// An empty account id is sent when the user is flagged as needing login, such as after
		// logging out from the booking screen.
		String account_id = "";
		if(!AppContext.needLogin){
			account_id = mPreferences.getString("account_id", "");
		}
		
		
		FeedBackReq.addOpinion(FeedBackActivity.this, handler, content,contact,account_id);

	}
}
