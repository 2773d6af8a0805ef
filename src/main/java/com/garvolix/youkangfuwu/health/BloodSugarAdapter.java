/*
 * Binds blood glucose readings to rows showing the value with an mmol suffix, the dose, and the
 * meal-period label with the time. The value is coloured red when it falls outside the range for
 * its period.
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
 * 今日血糖adapter
 * 
 *
 */
public class BloodSugarAdapter extends BaseAdapter {

	private Context context;
	private List<BSObject.Data> datas;
	
	public void setDatas(List<BSObject.Data> datas) {
		this.datas = datas;
	}


	public BloodSugarAdapter (Context context, List<BSObject.Data> datas){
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
		// A fresh row is inflated per call, so red is never carried over to another reading and
		// never needs resetting.
		View v = LayoutInflater.from(context).inflate(R.layout.today_blood_sugar_item, null);
		TextView bg_value = (TextView)v.findViewById(R.id.bg_value);
		TextView scope_time = (TextView)v.findViewById(R.id.scope_and_time);
		TextView doseValue = (TextView)v.findViewById(R.id.dose_value);
		
		if(datas != null) {
			if(datas.size() > 0) {
				BSObject.Data data = datas.get(position);
				bg_value.setText(data.getBgValue() + "mmol");
				String dose = data.getDoseValue();
				// A dose of just "ml" or "mg", like null or empty, is shown as the "--"
				// placeholder.
				if(dose == null || dose.equals("ml")||dose.equals("mg")||dose.equals("")) {
					doseValue.setText("--");
				} else {
					doseValue.setText(dose);
				}
				String scopes = "";
				if(!Tools.isEmpty(data.getTimeScope())) {
					// timeScope must be integer text when non-empty, and bgValue must parse as a
					// float here. Codes 1 to 8 map to a label; any other code leaves the label
					// empty and the colour unchanged.
					int scope = Integer.parseInt(data.getTimeScope());
					setRedColor(scope, bg_value, Float.valueOf(data.getBgValue()));
					switch (scope) {
					case 1:
						scopes = "空腹";
						break;
					case 2:
						scopes = "早餐前";
						break;
					case 3:
						scopes = "早餐后";
						break;
					case 4:
						scopes = "午餐前";
						break;
					case 5:
						scopes = "午餐后";
						break;
					case 6:
						scopes = "晚餐前";
						break;
					case 7:
						scopes = "晚餐后";
						break;
					case 8:
						scopes = "睡前";
						break;

					default:
						break;
					}
				}
				// A null date, or one with no space, gives an empty time part rather than an
				// exception.
				String[] dateParts = data.getGetDate() == null ? new String[0] : data.getGetDate().split(" ");
				String fcd = dateParts.length > 1 ? dateParts[1] : "";
				scope_time.setText(scopes + "\n" + fcd);
			}
		}
		return v;
	}
	
	/**
	 * Periods 1, 2, 4, 6 and 8 use 3.9 to 6.1, and periods 3, 5 and 7 use 3.9 to 7.9. For example,
	 * 7.0 turns red at period 2 but not at period 3, and values exactly on a bound are not
	 * flagged.
	 */
	private void setRedColor (int state, TextView textView, float bg) {
		if(state == 1 ||  state == 2 || state == 4 || state == 6 || state == 8) {
			if(bg < 3.9 ||  bg > 6.1) {
				textView.setTextColor(context.getResources().getColor(R.color.red));
			}
		} else if (state == 3 || state == 5 || state == 7) {
			if(bg < 3.9 ||  bg > 7.9) {
				textView.setTextColor(context.getResources().getColor(R.color.red));
			}
		}
		
	}

}
