/*
 * Shows the signed-in account's personal-info screen: a back arrow, rows for changing the
 * nickname, the login password and the LRB password, and an exit button. onCreate inflates the
 * layout, then runs findView, initData and addAction in that order, because the later two use
 * views the first one looks up. A single listener class routes every tap by view id. Exiting asks
 * for confirmation first. Then logout clears stored credentials and unread counts and broadcasts
 * the change, and exitUers saves the leaving user's message counts to the MESSAGECOUNT database,
 * one row per phone.
 */
package com.garvolix.youkangfuwu.help;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.KeyInvalidActivty;
import com.garvolix.youkangfuwu.dialog.CancelInterface;
import com.garvolix.youkangfuwu.dialog.ConfirmCancelDialog;
import com.garvolix.youkangfuwu.dialog.ConfirmInterface;
import com.garvolix.youkangfuwu.entity.MessageCountObject;
import com.garvolix.youkangfuwu.login.AuthorizeReq;
import com.garvolix.youkangfuwu.message.DbMsgTypeListThreeObject;
import com.garvolix.youkangfuwu.message.MessageCenterDetailActivity;
import com.garvolix.youkangfuwu.service_hall.BindLbossActivity;
import com.garvolix.youkangfuwu.service_hall.change_password.ChangePasswordActivity;
import com.garvolix.youkangfuwu.util.CountShowUtil;
import com.garvolix.youkangfuwu.util.JpushTagAlias;
import com.garvolix.youkangfuwu.util.SharedPrefUtil;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class MyInfoActivity extends KeyInvalidActivty {
	/**
	 * mView and context are static, shared by all instances; each onCreate overwrites them with
	 * the newest instance.
	 */
	public static View mView;
	public static Activity context;
	private ImageView titleLeftIv;
	private TextView tv_title;
	private RelativeLayout mRlUpdateNickname;
	private RelativeLayout mRlUpdatePassword;
	private RelativeLayout mRlLrbPassword;
	private Button mBtExit;
	private TextView mTvUser;
	private TextView mTvNickname;
	private RelativeLayout mRlSetAddress;
	private TextView mTvCoupon;
	/**
	 * Kept as a field so the anonymous confirm and cancel callbacks can dismiss the very dialog
	 * they belong to.
	 */
	private ConfirmCancelDialog outDialog;
	/**
	 * Assigned only in exitUers, when the message counts are saved.
	 */
	private FinalDb db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with no parent and kept in mView, because findView looks up every child view
		// through it.
		mView = getLayoutInflater().inflate(R.layout.activity_my_info, null);
		setContentView(mView);
		context = this;
		findView();
		initData();
		addAction();
	}

	private void findView() {
		titleLeftIv = (ImageView) mView.findViewById(R.id.title_left);
		titleLeftIv.setVisibility(android.view.View.VISIBLE);
		tv_title = (TextView) mView.findViewById(R.id.title_title);
		mRlUpdateNickname = (RelativeLayout) mView
				.findViewById(R.id.my_info_update_nickname);
		mRlUpdatePassword = (RelativeLayout) mView
				.findViewById(R.id.my_info_update_password);
		mRlLrbPassword = (RelativeLayout) mView
				.findViewById(R.id.my_info_update_lrb_password);
		mBtExit = (Button) mView.findViewById(R.id.my_info_but_exit);
		mTvUser = (TextView) mView.findViewById(R.id.my_info_user);
		mTvNickname = (TextView) mView.findViewById(R.id.tv_my_info_nickname);

	}

	private void initData() {
		tv_title.setText("个人信息管理");
		// mPreferences comes from KeyInvalidActivty; the account label is blank if no account was
		// saved.
		mTvUser.setText(mPreferences.getString("account", ""));
	}

	private void addAction() {
		titleLeftIv.setOnClickListener(new MyClickListener());
		mRlUpdateNickname.setOnClickListener(new MyClickListener());
		mRlUpdatePassword.setOnClickListener(new MyClickListener());
		mRlLrbPassword.setOnClickListener(new MyClickListener());
		mBtExit.setOnClickListener(new MyClickListener());
	}

	private class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// One listener class serves all five views; the view id picks the action, and any
			// other id does nothing.
			switch (v.getId()) {
			case R.id.title_left:
				onBackPressed();
				break;
			case R.id.my_info_update_nickname:
				startActivity(new Intent(MyInfoActivity.this,
						UpdateNicknameActivity.class));
				break;
			case R.id.my_info_update_password:
				startActivity(new Intent(MyInfoActivity.this,
						ChangePasswordActivity.class));
				break;
			case R.id.my_info_update_lrb_password:
				// When no LRB account is bound, the user is sent to the bind screen instead, with
				// the extra type set to "myinfo".
				if (AppContext.isBindLRB) {
					startActivity(new Intent(MyInfoActivity.this,
							ChangeLrbPasswordActivity.class));
				} else {
					Intent intent = new Intent(MyInfoActivity.this,
							BindLbossActivity.class);
					intent.putExtra("type", "myinfo");
					startActivity(intent);
				}
				break;
			case R.id.my_info_but_exit:
				outDialog = new ConfirmCancelDialog(MyInfoActivity.this, "提示",
						"是否退出当前账号？", new ConfirmInterface() {
							@Override
							public void confirmSeleted() {
								// The dialog is dismissed before exitUers runs, so it does not
								// stay on screen during the logout work.
								outDialog.dismiss();
								exitUers();
							}
						}, new CancelInterface() {
							@Override
							public void cancelSeleted() {
								outDialog.dismiss();
							}
						});
				outDialog.show();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The nickname is refreshed in onResume rather than in initData, so a change made in
		// UpdateNicknameActivity shows when the user returns.
		mTvNickname.setText(mPreferences.getString("nickname", ""));
	}

	/**
	 * 退出用户
	 */
	private void exitUers() {
		// logout runs first, so credentials and unread counts are already cleared before the
		// logout and exit_lrb broadcasts go out.
		logout();
		// 清空登陆信息
		AppContext.needLogin = true;
		// db3 is a static that may still be null; old message-list rows are deleted only once it
		// exists.
		if (MessageCenterDetailActivity.db3 != null) {
			MessageCenterDetailActivity.db3
					.deleteAll(DbMsgTypeListThreeObject.class);
		}

		mPreferences.edit().putString("selectIndex", "").commit();
		
		// 发送broadcast
		Intent intent = new Intent(
				"com.youkang.action.logout");
		sendBroadcast(intent);

		Intent intent1 = new Intent(
				"com.youkang.action.exit_lrb");
		sendBroadcast(intent1);

		// 保存上一用户消息数量
		String userPhone = SharedPrefUtil.getPhone(getApplication(),
				"phoneLogin");

		// Counts from AppContext are saved under the phone read from SharedPrefUtil, so they can
		// be looked up again by that phone.
		db = FinalDb.create(getApplication(), "MESSAGECOUNT");
		MessageCountObject messageCountObject = new MessageCountObject();
		messageCountObject.setMessageCount1(AppContext.messageCount1);
		messageCountObject.setMessageCount4(AppContext.messageCount4);
		messageCountObject.setMessageCount5(AppContext.messageCount5);
		messageCountObject.setUserPhone(userPhone);
		List<MessageCountObject> messageCountObjectList = db
				.findAll(MessageCountObject.class);
		// With a row for this phone, its counts are updated; otherwise a new row is saved, so each
		// phone keeps one row. In the update filter, any ' in the phone is doubled so the SQL
		// string literal stays closed.
		if (isHadPhone(messageCountObjectList, userPhone)) {
			db.update(messageCountObject, "userPhone = '"
					+ userPhone.replace("'", "''") + "'");
		} else {
			db.save(messageCountObject);
		}

		AppContext.isFirst = true;
		
		CountShowUtil.showOrhidden();
	}

	/**
	 * 注销登录，清空消息数量并重置推送别名
	 */
	private void logout() {
		String key = mPreferences.getString("key", "");
		// The stored key is revoked through AuthorizeReq before the saved password and login flags
		// are cleared.
		AuthorizeReq.revokeAuth(this, key);
		mPreferences.edit().putString("password", "").commit();
		mPreferences.edit().putBoolean("login", false).commit();
		mPreferences.edit().putBoolean("isAccount", false).commit();
		Intent intent = new Intent("com.youkang.action.shopNum");

		// The four counters are zeroed, and the badges redrawn, only when a message bean is
		// loaded.
		if (AppContext.messageBean != null) {
			AppContext.messageBean.setFENCEMESSAGE_COUNT(0);
			AppContext.messageBean.setLOWPOWERMESSAGE_COUNT(0);
			AppContext.messageBean.setSTATUSMESSAGE_COUNT(0);
			AppContext.messageBean.setLRB_MSG_COUNT(0);
			CountShowUtil.showOrhidden();
		}

		// The push alias is reset to a fixed value, so this device is no longer tied to the
		// departing account.
		JpushTagAlias.getInstance(context).initSetTag$Alias("123456789");

		intent.putExtra("shop_num", "0");
		intent.putExtra("lrb_num", "0");
		sendBroadcast(intent);
	}

	/**
	 * Returns true at the first saved row whose phone equals userPhone, and false for a null or
	 * empty list or when no row matches.
	 */
	private boolean isHadPhone(
			List<MessageCountObject> messageCountObjectList, String userPhone) {
		boolean isHad = false;
		if (messageCountObjectList != null && messageCountObjectList.size() > 0) {
			for (int i = 0; i < messageCountObjectList.size(); i++) {
				MessageCountObject messageCountObject = messageCountObjectList
						.get(i);
				if (messageCountObject.getUserPhone().equals(userPhone)) {
					isHad = true;
					return isHad;
				}
			}
		} else {
			return isHad;
		}
		return isHad;
	}

}
