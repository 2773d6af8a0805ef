/*
 * Shows the service hall screen for the bound elderly device. initData decides from
 * AppContext.isBindLRB whether to show the device services or only the bind entry. When the device
 * is bound, initData asks TerminalInfoReq for terminal info, and the handler keeps the first
 * terminal and its meid. Clicks open each service screen with that meid. Both a permission-guarded
 * refresh broadcast and a successful bind run initData again, and onDestroy unregisters the
 * receiver that onCreate registered.
 */
package com.garvolix.youkangfuwu.service_hall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.BaseTabActivity;
import com.garvolix.youkangfuwu.message.MessageCenterActivity;
import com.garvolix.youkangfuwu.service_hall.change_password.ChangePasswordActivity;
import com.garvolix.youkangfuwu.service_hall.fence.FenceActivity;
import com.garvolix.youkangfuwu.service_hall.locate.LocateActivity;
import com.garvolix.youkangfuwu.service_hall.msg_alert.MsgActivity;
import com.garvolix.youkangfuwu.service_hall.service_period.ServicePeriodActivity;
import com.garvolix.youkangfuwu.service_hall.user_info.UserInfoActivity;
import com.garvolix.youkangfuwu.service_hall.voice_remind.RemindMainActivity;
import com.garvolix.youkangfuwu.util.CountShowUtil;
import com.garvolix.youkangfuwu.util.SharedPrefUtil;

import java.util.List;

/**
 * 服务大厅：老人宝终端的各项服务
 */
public class ServiceHallActivity extends BaseTabActivity implements View.OnClickListener {

	/** 未读消息数 */
	public static TextView tvMessage;
	private TextView tvTerminal;
	private View layoutDevice;
	private View bindView;
	private View progressLayout;
	/**
	 * Null until the handler receives a non-empty terminal list; the service-period entry refuses
	 * to open while it is null.
	 */
	private TerminalInfo.Terminal terminal;
	/**
	 * Read first from SharedPrefUtil, then replaced by the first terminal's meid once the terminal
	 * info arrives.
	 */
	private String meid;
	private BroadcastReceiver receiver;
	/** 绑定老人宝成功的 resultCode */
	private final int BIND_LBOSS = 21;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_hall_main);
		((TextView) findViewById(R.id.title_title)).setText("服务大厅");
		tvMessage = (TextView) findViewById(R.id.hall_msg_count);
		tvTerminal = (TextView) findViewById(R.id.hall_terminal_tv);
		layoutDevice = findViewById(R.id.hall_device_layout);
		bindView = findViewById(R.id.hall_bind);
		progressLayout = findViewById(R.id.progress_bar_layout);
		// Each id here has a case in onClick. An id added here without a case would reach
		// intent.putExtra with intent still null.
		int[] ids = { R.id.hall_user_info, R.id.hall_fence, R.id.hall_locate, R.id.hall_remind,
				R.id.hall_msg, R.id.hall_period, R.id.hall_greet, R.id.hall_password, R.id.hall_bind };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				initData();
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.youkang.action.refreshLBossData");
		// Only senders holding BROADCAST_PERMISSION can reach this receiver. With a null
		// scheduler, onReceive runs on the main thread, where initData touches views.
		registerReceiver(receiver, filter, AppContext.BROADCAST_PERMISSION, null);
		initData();
		CountShowUtil.showOrhidden();
	}

	/**
	 * 已绑定老人宝时取终端信息，未绑定时只显示绑定入口
	 */
	private void initData() {
		// The stored meid is read before the bind check, so the unbound paths still have one to
		// pass on clicks.
		meid = SharedPrefUtil.getMeid(getApplication(), "meidLogin");
		if (!AppContext.isBindLRB) {
			layoutDevice.setVisibility(View.GONE);
			bindView.setVisibility(View.VISIBLE);
			return;
		}
		layoutDevice.setVisibility(View.VISIBLE);
		bindView.setVisibility(View.GONE);
		// The progress layout stays visible until the handler gets any message, whether success or
		// error.
		progressLayout.setVisibility(View.VISIBLE);
		// The key comes from mPreferences and is an empty string when none is stored; the reply
		// arrives later on handler.
		TerminalInfoReq.getTerminalInfo(this, handler, mPreferences.getString("key", ""));
	}

	/**
	 * Created on the thread that builds the activity (the main thread), so handleMessage may touch
	 * views. Only what 0 is handled; any other code just hides the progress and keeps the earlier
	 * terminal text.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			progressLayout.setVisibility(View.GONE);
			if (msg.what == 0) {
				List<TerminalInfo.Terminal> terminals = ((TerminalInfo) msg.obj).getTerminals();
				if (terminals != null && terminals.size() > 0) {
					// Only the first terminal is used. Its meid replaces the stored one, and
					// is_new_lboss is cleared.
					terminal = terminals.get(0);
					meid = terminal.getMeid();
					SharedPrefUtil.setMeid(getApplication(), meid);
					mPreferences.edit().putBoolean("is_new_lboss", false).commit();
					tvTerminal.setText(terminal.getUser_name() + "  " + terminal.getPackage_name());
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.hall_user_info:
			intent = new Intent(this, UserInfoActivity.class);
			break;
		case R.id.hall_fence:
			intent = new Intent(this, FenceActivity.class);
			break;
		case R.id.hall_locate:
			intent = new Intent(this, LocateActivity.class);
			break;
		case R.id.hall_remind:
			intent = new Intent(this, RemindMainActivity.class);
			break;
		case R.id.hall_msg:
			intent = new Intent(this, MsgActivity.class);
			// The three unread counts come from the shared AppContext.messageBean, so they reflect
			// the last update made elsewhere.
			intent.putExtra("fenceCount", AppContext.messageBean.getFENCEMESSAGE_COUNT());
			intent.putExtra("lowPowerCount", AppContext.messageBean.getLOWPOWERMESSAGE_COUNT());
			intent.putExtra("statusCount", AppContext.messageBean.getSTATUSMESSAGE_COUNT());
			break;
		case R.id.hall_period:
			// The period screen needs the Terminal object itself, so it waits until the terminal
			// info has arrived.
			if (terminal == null) {
				Toast.makeText(this, "暂无终端信息", Toast.LENGTH_SHORT).show();
				return;
			}
			intent = new Intent(this, ServicePeriodActivity.class);
			intent.putExtra("terminal", terminal);
			break;
		case R.id.hall_greet:
			intent = new Intent(this, LrbToGreet.class);
			intent.putExtra("lrb_tel", mPreferences.getString("lboss_user_name", ""));
			break;
		case R.id.hall_password:
			startActivity(new Intent(this, ChangePasswordActivity.class));
			return;
		case R.id.hall_bind:
			// Started for a result; only a resultCode of BIND_LBOSS leads back to initData.
			startActivityForResult(new Intent(this, BindLbossActivity.class), BIND_LBOSS);
			return;
		}
		// Reached only by cases that set intent before their break.
		intent.putExtra("meid", meid);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked, so any screen returning 21 triggers a refresh.
		if (resultCode == BIND_LBOSS) {
			initData();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(receiver);
	}

	/**
	 * 老人宝消息（1安全范围 2低电 3开关机）的最后阅读时间，MsgActivity 按 meid、类型和账号保存在 Msg 表中
	 */
	public static String getLastRecordTime(int type, String meid, Context context) {
		// The account id comes from the "youkang" preferences and is an empty string when absent;
		// the lookup itself is done by MessageCenterActivity.
		String accountId = context.getSharedPreferences("youkang", Context.MODE_PRIVATE).getString("account_id", "");
		return MessageCenterActivity.getLastRecordTime(type, meid, accountId, context);
	}
}
