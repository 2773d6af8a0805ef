/*
 * Home screen that connects seven entry views to their screens and keeps the unread-message badge
 * up to date. The badge view is kept in a static field. CountShowUtil.showOrhidden runs once after
 * layout, and again whenever a screen started for a result returns with resultCode 16. The
 * health-manager entry passes along the account stored in mPreferences.
 */
package com.garvolix.youkangfuwu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.care.MainCareActivity;
import com.garvolix.youkangfuwu.health.HealthManagerAc;
import com.garvolix.youkangfuwu.lifeconvenience.MainLifeActivity;
import com.garvolix.youkangfuwu.message.MessageCenterActivity;
import com.garvolix.youkangfuwu.reserve_server.ReserveServerActivity;
import com.garvolix.youkangfuwu.util.CountShowUtil;

/**
 * 首页：搜索、消息和各服务入口
 */
public class MainFirstActivity extends BaseTabActivity implements View.OnClickListener {

	/** 未读消息数 */
	public static TextView mTvCount;
	/** 消息页、健康医疗、生活便利返回时的 resultCode */
	private final int REFRESH_MESSAGE = 16;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_first_page);
		((TextView) findViewById(R.id.title_title)).setText("友康服务");
		// Stored in a static field so it can be reached without a reference to this activity. It
		// is replaced each time the screen is created.
		mTvCount = (TextView) findViewById(R.id.main_first_msg_count);
		int[] ids = { R.id.main_first_message, R.id.main_first_search, R.id.main_first_health,
				R.id.main_first_life, R.id.main_first_care, R.id.main_first_reserve,
				R.id.main_first_health_manager };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
		// Runs after the layout and mTvCount are set up.
		CountShowUtil.showOrhidden();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_first_message:
			startActivityForResult(new Intent(this, MessageCenterActivity.class), REFRESH_MESSAGE);
			break;
		case R.id.main_first_search:
			startActivity(new Intent(this, MainSearchActivity.class));
			break;
		case R.id.main_first_health:
			startActivityForResult(new Intent(this, MainHealthActivity.class), REFRESH_MESSAGE);
			break;
		case R.id.main_first_life:
			startActivityForResult(new Intent(this, MainLifeActivity.class), REFRESH_MESSAGE);
			break;
		case R.id.main_first_care:
			startActivity(new Intent(this, MainCareActivity.class));
			break;
		case R.id.main_first_reserve:
			startActivity(new Intent(this, ReserveServerActivity.class));
			break;
		case R.id.main_first_health_manager:
			Intent intent = new Intent(this, HealthManagerAc.class);
			// An empty string is passed when no account has been stored.
			intent.putExtra("account", mPreferences.getString("account", ""));
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked, so any returning child with resultCode 16 refreshes the
		// badge.
		if (resultCode == REFRESH_MESSAGE) {
			CountShowUtil.showOrhidden();
		}
	}
}
