/*
 * Binds a list of blood pressure readings to rows showing low and high pressure, heart rate and
 * the reading's time, colouring out-of-range values red.
 */
package com.garvolix.youkangfuwu.health;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.util.Tools;

import java.util.List;

/**
 * 今日血压adapter
 * 
 *
 */
public class BloodPressureAdapter extends BaseAdapter {

	private Context context;
	private List<BPObject.Data> datas;
	
	public void setDatas(List<BPObject.Data> datas) {
		this.datas = datas;
	}


	public BloodPressureAdapter (Context context, List<BPObject.Data> datas){
		this.context = context;
		this.datas = datas;
	}
	
	
	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return datas.size();
	}
	
	

	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		// A new row is inflated on every call and convertView is not reused. Because no row
		// carries a colour from an earlier reading, colours only ever need to be set to red and
		// never reset.
		View v = LayoutInflater.from(context).inflate(R.layout.today_blood_pressure_item, null);
		TextView lowBp = (TextView)v.findViewById(R.id.low_bp);
		TextView highBp = (TextView)v.findViewById(R.id.high_bp);
		TextView heartRate = (TextView)v.findViewById(R.id.heart_rate);
		TextView bpTime = (TextView)v.findViewById(R.id.bp_time);
		
		if(datas != null) {
			if(datas.size() > 0) {
				BPObject.Data data = datas.get(position);
				String lowbp = data.getLowBp();
				String highbp = data.getHighBp();
				String rate = data.getHeartRate();
				// Both pressure strings must parse as numbers; Float.valueOf throws on null or
				// non-numeric text.
				float low = Float.valueOf(lowbp);
				float high = Float.valueOf(highbp);
				if(Tools.isEmpty(rate)) {
					heartRate.setText("--");
				} else {
					float heart = Float.valueOf(rate);
					// Heart rates outside 60 to 100 turn red, so 59 and 101 are flagged while 60
					// and 100 are not.
					if(heart > 100 || heart < 60) {
						heartRate.setTextColor(context.getResources().getColor(R.color.red));
					}
					heartRate.setText(rate);
				}
				// Low above 90 or high above 140 turns red; for example, 95 over 135 reds only the
				// low value.
				if(low > 90) {
					lowBp.setTextColor(context.getResources().getColor(R.color.red));
				}
				if(high > 140) {
					highBp.setTextColor(context.getResources().getColor(R.color.red));
				}
				lowBp.setText(lowbp);
				highBp.setText(highbp);
				// Shows the text after the first space, so a non-empty date must contain a space
				// or the index 1 lookup throws.
				if(!Tools.isEmpty(data.getGetDate()))
				bpTime.setText(data.getGetDate().split(" ")[1]);
			}
		}
		return v;
	}

}
