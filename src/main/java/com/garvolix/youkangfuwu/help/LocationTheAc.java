/*
 * Requests AMap location updates when created and stops them after the first fix that carries a
 * city. That fix's province, city, district and description go into a TheLocation shown on screen.
 * The confirm button returns it with RESULT_OK only when one exists; otherwise the page finishes
 * with no result set. Updates are also stopped in onDestroy.
 */
package com.garvolix.youkangfuwu.help;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.entity.TheLocation;

/**
 * 定位当前位置，确定后返回给新增地址页
 */
public class LocationTheAc extends Activity implements AMapLocationListener, View.OnClickListener {

	private LocationManagerProxy mLocationManagerProxy;
	private TextView tvLocation;
	private TheLocation theLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_the);
		((TextView) findViewById(R.id.title_title)).setText("定位");
		findViewById(R.id.title_left).setOnClickListener(this);
		findViewById(R.id.location_confirm_btn).setOnClickListener(this);
		tvLocation = (TextView) findViewById(R.id.location_tv);
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		// Uses the lbs provider, with updates at most every 2000 ms or after 10 m of movement.
		mLocationManagerProxy.requestLocationUpdates("lbs", 2000, 10, this);
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Fixes without a city are skipped, and updates keep running until one has it.
		if (location == null || location.getCity() == null) {
			return;
		}
		theLocation = new TheLocation();
		theLocation.setProvince(location.getProvince());
		theLocation.setCity(location.getCity());
		theLocation.setDistrict(location.getDistrict());
		Bundle extras = location.getExtras();
		// The street description is read from the extras under desc; it is empty when the fix has
		// no extras.
		theLocation.setAddress(extras != null ? extras.getString("desc") : "");
		tvLocation.setText(location.getCity() + location.getDistrict()
				+ (theLocation.getAddress() != null ? theLocation.getAddress() : ""));
		// One usable fix is enough, so updates stop here and later fixes cannot overwrite
		// theLocation.
		stopLocation();
	}

	/**
	 * Required by the listener interface; plain Android location callbacks are ignored.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.location_confirm_btn:
			// Pressing confirm before any fix arrives just closes the page, and the caller gets no
			// location extra.
			if (theLocation != null) {
				Intent intent = new Intent();
				intent.putExtra("location", theLocation);
				setResult(RESULT_OK, intent);
			}
			finish();
			break;
		}
	}

	/**
	 * The null check lets this run twice, after the first fix and again in onDestroy, without
	 * touching a released proxy.
	 */
	private void stopLocation() {
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destory();
			mLocationManagerProxy = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopLocation();
	}
}
