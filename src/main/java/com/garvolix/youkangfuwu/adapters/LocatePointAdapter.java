/*
 * Feeds a list of TimePan periods to a list view, one row per entry, showing each period's start
 * and end as HH:mm text and a selected or unselected dot. The adapter wraps the caller's ArrayList
 * directly, so the count and the rows follow whatever that list holds when the view asks.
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
import com.garvolix.youkangfuwu.entity.TimePan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Class :LocatePointAdapter
 * Description ( 计划提醒时间段adapter)
 *
 */
public class LocatePointAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	ArrayList<TimePan> timePanList;

	public LocatePointAdapter(Context context, ArrayList<TimePan> timePanList) {
		this.timePanList=timePanList;
		inflater = LayoutInflater.from(context);

	}
	   

	@Override
	public int getCount() {
		return timePanList.size();
	}

	@Override
	public Object getItem(int position) {
		return timePanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new formatter is made on each call; HH is the 24-hour field, so a 2:05 PM start shows
		// as 14:05.
		SimpleDateFormat sdf=new SimpleDateFormat("HH:mm");
		// A fresh holder is made on each call, but it is replaced by the tagged one when the row
		// is recycled.
		ViewHolder viewHolder=new ViewHolder();
		TimePan timePan=timePanList.get(position);
		if (convertView == null) {
			convertView=inflater.inflate(R.layout.locate_period_item, null);
			viewHolder.iv_select=(ImageView) convertView.findViewById(R.id.locate_point_select_iv);
			viewHolder.tv_time1=(TextView) convertView.findViewById(R.id.locate_point_time1);
			viewHolder.tv_time2=(TextView) convertView.findViewById(R.id.locate_point_time2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		
		viewHolder.tv_time1.setText(sdf.format(timePan.getStartTime()));
		viewHolder.tv_time2.setText(sdf.format(timePan.getEndTime()));
	
		// The background is set in both branches so that a recycled row never keeps the previous
		// item's dot.
		if (timePan.isSelected()) {
			viewHolder.iv_select.setBackgroundResource(R.drawable.point_selected);
		}else {
			viewHolder.iv_select.setBackgroundResource(R.drawable.point_unselected);
		}
		
		return convertView;
	}

	private class ViewHolder {
		ImageView iv_select;
		TextView tv_time1;
		TextView tv_time2;
	}

}
