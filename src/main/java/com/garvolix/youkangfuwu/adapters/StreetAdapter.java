/*
 * Lists street names from StreetBean.Data entries. Rows are inflated only when no recycled view is
 * offered, and the name view is looked up on every bind.
 */
package com.garvolix.youkangfuwu.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.entity.StreetBean;

import java.util.List;

/**
 * 街道选择adapter
 */
public class StreetAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<StreetBean.Data> streetList;

	/**
	 * The list is kept by reference, so the caller's changes appear after notifyDataSetChanged.
	 */
	public StreetAdapter(Context context, List<StreetBean.Data> streetList) {
		this.streetList = streetList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return streetList.size();
	}

	@Override
	public Object getItem(int position) {
		return streetList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_street, parent, false);
		}
		TextView tvName = (TextView) convertView.findViewById(R.id.street_name_tv);
		tvName.setText(streetList.get(position).getName());
		return convertView;
	}
}
