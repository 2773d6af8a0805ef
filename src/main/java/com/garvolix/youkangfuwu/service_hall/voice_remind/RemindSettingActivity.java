/*
 * Editor for one reminder passed in as the "remind" extra. The screen fills the enable box, period
 * spinner and text fields from it, and the voice page can replace its voice. save copies the
 * reminder, writes the form into the copy and sends it with editRemind. Only after success does it
 * ask for the reminders to be pushed to the device, return result 5 and close. A failed save just
 * hides the spinner and keeps the page open.
 */
package com.garvolix.youkangfuwu.service_hall.voice_remind;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.KeyInvalidActivty;
import com.garvolix.youkangfuwu.util.SharedPrefUtil;

/**
 * 提醒设置：开关、周期、时间，保存后刷新到老人宝
 */
public class RemindSettingActivity extends KeyInvalidActivty implements View.OnClickListener {

	/**
	 * Spinner position and stored enable_period are the same number (0 to 5), with no offset,
	 * unlike the fence period screen.
	 */
	private String[] periods = { "一次性", "每天", "每周", "每月", "每月第几周", "每年" };
	/**
	 * Positions 0 and 1 need no data, so their hints are empty and the field is hidden.
	 */
	private String[] hints = { "", "", "星期，如 1010100 表示周一、三、五", "第几天，如 15", "第几周和星期，如 2,1000000", "月-日，如 10-01" };
	private GetRemindList.RemindInfo remind;
	private CheckBox cbEnable;
	private Spinner spPeriod;
	private EditText etData, etTimespan, etStart, etEnd;
	private TextView tvVoice;
	private View progressLayout;
	/** 语音选择页选中语音的 resultCode */
	private final int RESULT_VOICE = 4;
	/** 保存成功的 resultCode，提醒列表据此刷新 */
	private final int RESULT_SAVED = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remind_setting);
		// Required: every field below is read from it immediately.
		remind = (GetRemindList.RemindInfo) getIntent().getSerializableExtra("remind");
		((TextView) findViewById(R.id.title_title)).setText("提醒设置");
		TextView tvRight = (TextView) findViewById(R.id.title_right_iv);
		tvRight.setText("保存");
		tvRight.setOnClickListener(this);
		findViewById(R.id.title_left).setOnClickListener(this);
		progressLayout = findViewById(R.id.progress_bar_layout);
		tvVoice = (TextView) findViewById(R.id.remind_setting_voice_tv);
		tvVoice.setText("标题：" + remind.getVoice_name());
		tvVoice.setOnClickListener(this);
		cbEnable = (CheckBox) findViewById(R.id.remind_setting_enable_cb);
		etData = (EditText) findViewById(R.id.remind_setting_data_et);
		etTimespan = (EditText) findViewById(R.id.remind_setting_timespan_et);
		etStart = (EditText) findViewById(R.id.remind_setting_start_et);
		etEnd = (EditText) findViewById(R.id.remind_setting_end_et);
		spPeriod = (Spinner) findViewById(R.id.remind_setting_period_sp);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, periods);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spPeriod.setAdapter(adapter);
		spPeriod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				etData.setHint(hints[position]);
				etData.setVisibility(position < 2 ? View.GONE : View.VISIBLE);
				// Each change of period reloads the data field from the reminder's stored value
				// for that period, or "" for 0 and 1. Text typed under another period is therefore
				// dropped.
				etData.setText(periodData(remind, position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		cbEnable.setChecked(remind.isEnable());
		// The stored period string is parsed as the spinner index. For example, "2" selects "每周".
		spPeriod.setSelection(Integer.parseInt(remind.getEnable_period()));
		etTimespan.setText(remind.getEnable_timespan());
		etStart.setText(remind.getStart_at());
		etEnd.setText(remind.getEnd_at());
	}

	/**
	 * 周期对应的数据字段
	 */
	private String periodData(GetRemindList.RemindInfo info, int period) {
		// Maps a period index to its data field: 2 is week, 3 is month, 4 is month-week, 5 is
		// year. Any other value returns "".
		switch (period) {
		case 2:
			return info.getEnable_week();
		case 3:
			return info.getEnable_month();
		case 4:
			return info.getEnable_month_week();
		case 5:
			return info.getEnable_year();
		default:
			return "";
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right_iv:
			save();
			break;
		case R.id.remind_setting_voice_tv:
			// The same constant serves as the request code. onActivityResult checks the result
			// code, so the voice page must finish with 4.
			startActivityForResult(new Intent(this, VoiceSelectActivity.class), RESULT_VOICE);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_VOICE) {
			// 选中的语音成为这条提醒的语音
			GetVoiceList.VoiceInfo voice = (GetVoiceList.VoiceInfo) data.getSerializableExtra("voice");
			// The voice is written into remind itself, so the copy made in save picks it up.
			remind.setVoice_id(voice.getVoice_id());
			remind.setVoice_name(voice.getVoice_name());
			tvVoice.setText("标题：" + remind.getVoice_name());
		}
	}

	private void save() {
		// The form goes into a copy, so remind keeps its original settings apart from any voice
		// already chosen.
		GetRemindList.RemindInfo temp = (GetRemindList.RemindInfo) remind.clone();
		int period = spPeriod.getSelectedItemPosition();
		String data = etData.getText().toString().trim();
		temp.setEnable(cbEnable.isChecked());
		temp.setEnable_period(String.valueOf(period));
		// Only the field for the chosen period gets the data and the rest become "". For example,
		// period 3 with "15" sets enable_month to "15".
		temp.setEnable_week(period == 2 ? data : "");
		temp.setEnable_month(period == 3 ? data : "");
		temp.setEnable_month_week(period == 4 ? data : "");
		temp.setEnable_year(period == 5 ? data : "");
		temp.setEnable_timespan(etTimespan.getText().toString().trim());
		temp.setStart_at(etStart.getText().toString().trim());
		temp.setEnd_at(etEnd.getText().toString().trim());

		// These are final so the Handler callback can use the same key, meid and phone for the
		// refresh call.
		final String key = mPreferences.getString("key", "");
		final String meid = getIntent().getStringExtra("meid");
		final String phone = SharedPrefUtil.getPhone(getApplication(), "phoneLogin");
		progressLayout.setVisibility(View.VISIBLE);
		Handler handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				progressLayout.setVisibility(View.GONE);
				if (msg.what == 0) {
					// 把修改后的提醒下发到老人宝
					RemindReq.refreshRemind(getApplication(), null, key, meid, phone);
					setResult(RESULT_SAVED);
					finish();
				}
				return true;
			}
		});
		RemindReq.editRemind(this, handler, key, meid, temp, phone);
	}
}
