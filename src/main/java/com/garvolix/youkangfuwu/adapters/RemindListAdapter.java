/*
 * Lists voice reminders, each with an on/off switch image, the reminder title and a Chinese
 * description of its repeat rule. parseText builds that description from the numeric repeat period
 * and its companion fields. It uses parseWeek for week masks and parseWeekDay for a single day.
 */
package com.garvolix.youkangfuwu.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.service_hall.voice_remind.GetRemindList.RemindInfo;
import com.garvolix.youkangfuwu.util.Tools;

import java.util.ArrayList;

/**
 * Class :RemindListAdapter
 * Description (语音提醒adapter)
 *
 */
public class RemindListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<RemindInfo> remindList;

	public RemindListAdapter(Context context, ArrayList<RemindInfo> remindList) {
		this.remindList=remindList;
		inflater = LayoutInflater.from(context);

	}
	   

	@Override
	public int getCount() {
		return remindList.size();
	}

	@Override
	public Object getItem(int position) {
		return remindList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=new ViewHolder();
		RemindInfo remind=remindList.get(position);
		if (convertView == null) {
			convertView=inflater.inflate(R.layout.remind_list_item, null);
			viewHolder.imageView=(ImageView) convertView.findViewById(R.id.remind_list_item_switch_btn);
			viewHolder.tv_name=(TextView) convertView.findViewById(R.id.remind_list_item_name_tv);
			viewHolder.tv_period=(TextView) convertView.findViewById(R.id.remind_list_item_period_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		
	
		if (remind.isEnable()) {
			viewHolder.imageView.setImageResource(R.drawable.switch_btn_on);
		}else {
			viewHolder.imageView.setImageResource(R.drawable.switch_btn_off);
		}
		
		// The title is set only when a voice name is present.
		if (!Tools.isEmpty(remind.getVoice_name())) {
			viewHolder.tv_name.setText("标题:"+remind.getVoice_name());
		}	
		
		viewHolder.tv_period.setText(parseText(remind));
		
		return convertView;
	}
	
	private String parseText(RemindInfo remind) {
		String text="";
		// Period codes are 0 one-time, 1 daily, 2 weekly, 3 monthly by day, 4 monthly by week and
		// 5 yearly. Any other number gives empty text, and a non-numeric value makes parseInt
		// throw.
		int enablePeriod=Integer.parseInt(remind.getEnable_period());
		if (enablePeriod==0) {
			text="一次性";
		}else if (enablePeriod==1) {
			text="每天提醒";
		}else if (enablePeriod==2) {
			StringBuilder sb=new StringBuilder("每周");	
			int index=0;
			String str=remind.getEnable_week();
			// each '1' in the week mask marks an enabled weekday
			while ((index=str.indexOf("1",index))!=-1) {
		           sb.append(parseWeek(index)).append(" ");
				// Moving past the found index keeps indexOf from returning the same position
				// forever.
				index++;
			}		
			// For the mask "0010100" the loop finds indexes 2 and 4 and builds "每周三 五 ", which
			// trim and replace turn into "每周三,五".
			text=sb.toString().trim().replace(" ", ",");
			
		}else if (enablePeriod==3) {
			text="每月第"+remind.getEnable_month()+"天";
		}else if (enablePeriod==4) {
			// Expects "n,mask": for example "2,0010000" gives 每月第2个月周三, and fewer than two parts
			// gives empty text.
			String[] strs=remind.getEnable_month_week().split(",");
			if (strs.length<2) {
				text="";
			}else {
				text="每月第"+strs[0]+"个月周"+parseWeekDay(strs[1]);
			}
		}else if (enablePeriod==5) {
			// Expects month-day, so "3-15" gives 每年3月15号, and any other number of parts gives
			// empty text.
			String[] strYear = remind.getEnable_year().split("-");
			if (strYear.length!=2) {
				text="";
			}else {
				text="每年"+strYear[0]+"月"+strYear[1]+"号";
			}
		}
		return text;
	}
	
	/**
	 * Only a seven-character mask with exactly one 1 maps to a day, starting from Monday; any
	 * other string returns empty text.
	 */
	private String parseWeekDay(String weeks) {
		String weekDay="";
		if (weeks.equals("1000000")) {
			weekDay="一";
		}else if (weeks.equals("0100000")) {
			weekDay="二";
		}else if (weeks.equals("0010000")) {
			weekDay="三";
		}else if (weeks.equals("0001000")) {
			weekDay="四";
		}else if (weeks.equals("0000100")) {
			weekDay="五";
		}else if (weeks.equals("0000010")) {
			weekDay="六";
		}else if (weeks.equals("0000001")) {
			weekDay="日";
		}
		return weekDay;
	}
	
	/**
	 * Maps mask indexes 0 to 6 to Monday through Sunday, and any other index gives empty text.
	 */
	private String parseWeek(int index) {
		String str="";
		if (index==0) {
			str="一";
		}else if (index==1) {
			str="二";
		}else if (index==2) {
			str="三";
		}else if (index==3) {
			str="四";
		}else if (index==4) {
			str="五";
		}else if (index==5) {
			str="六";
		}else if (index==6) {
			str="日";
		}
		return str;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView tv_name;
		TextView tv_period;
	}

}
