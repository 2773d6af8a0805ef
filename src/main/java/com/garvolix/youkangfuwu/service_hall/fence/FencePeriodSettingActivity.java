/*
 * Editor for when a fence is active. The spinner picks one of four period kinds, an optional data
 * field holds weeks, month days or dates, and a time-span field is always required. On confirm the
 * choice becomes period types 1 to 4, and the screen returns result code 2 with the data placed
 * only in the extra matching that type. Pressing back finishes without setting a result.
 */
package com.garvolix.youkangfuwu.service_hall.fence;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.KeyInvalidActivty;

/**
 * 安全范围的生效周期（每日/每周/每月/指定日）和时间段
 */
public class FencePeriodSettingActivity extends KeyInvalidActivty implements View.OnClickListener {

	/**
	 * Spinner positions 0 to 3 map to period types 1 to 4. The arrays must stay the same length
	 * and in the same order.
	 */
	private String[] periods = { "每日", "每周", "每月", "指定日" };
	/**
	 * Position 0 (daily) needs no data, so its hint is empty and the field is hidden.
	 */
	private String[] hints = { "", "星期，逗号分隔，如 1,3,5", "日期，逗号分隔，如 1,15", "日期，逗号分隔，如 2015-06-01,2015-06-02" };
	private Spinner spPeriod;
	private EditText etData;
	private EditText etTimePans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fence_period_setting);
		((TextView) findViewById(R.id.title_title)).setText("周期设置");
		TextView tvRight = (TextView) findViewById(R.id.title_right_iv);
		tvRight.setText("确定");
		tvRight.setOnClickListener(this);
		findViewById(R.id.title_left).setOnClickListener(this);
		etData = (EditText) findViewById(R.id.fence_period_data_et);
		etTimePans = (EditText) findViewById(R.id.fence_period_timepans_et);
		spPeriod = (Spinner) findViewById(R.id.fence_period_sp);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, periods);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spPeriod.setAdapter(adapter);
		spPeriod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// This only changes the hint and visibility and never the text, so data loaded
				// from the Intent survives a change of period.
				etData.setHint(hints[position]);
				etData.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Defaults to 1 (daily). Type n selects spinner position n - 1, so type 3 selects "每月".
		int periodType = getIntent().getIntExtra("periodType", 1);
		spPeriod.setSelection(periodType - 1);
		etData.setText(getIntent().getStringExtra("data"));
		etTimePans.setText(getIntent().getStringExtra("timePans"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right_iv:
			// Converts back from position to type. For example, position 2 gives type 3.
			int periodType = spPeriod.getSelectedItemPosition() + 1;
			String data = etData.getText().toString().trim();
			String timePans = etTimePans.getText().toString().trim();
			// Data is required for every type except daily. The time span is checked only after
			// data passes, so only one toast shows at a time.
			if (periodType != 1 && data.equals("")) {
				Toast.makeText(this, "请填写日期", Toast.LENGTH_SHORT).show();
			} else if (timePans.equals("")) {
				Toast.makeText(this, "请填写时间段", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent();
				intent.putExtra("enable_period", periodType);
				intent.putExtra("enable_timespan", timePans);
				// Only the extra matching the type carries the data and the other two get "". For
				// example, type 3 with "1,15" yields enable_month "1,15" and empty enable_weeks
				// and enable_date.
				intent.putExtra("enable_weeks", periodType == 2 ? data : "");
				intent.putExtra("enable_month", periodType == 3 ? data : "");
				intent.putExtra("enable_date", periodType == 4 ? data : "");
				setResult(2, intent);
				finish();
			}
			break;
		}
	}
}
