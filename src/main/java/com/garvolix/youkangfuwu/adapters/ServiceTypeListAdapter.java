/*
 * Lists service types by name. Rows are inflated once and reused, and because no holder is kept,
 * the name view is looked up again on every bind.
 */
package com.garvolix.youkangfuwu.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.reserve_server.requirement.GetServiceList;

import java.util.List;

/**
 * 需求类型adapter
 */
public class ServiceTypeListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<GetServiceList.ServiceInfo> serviceList;

	public ServiceTypeListAdapter(Context context, List<GetServiceList.ServiceInfo> serviceList) {
		this.serviceList = serviceList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return serviceList.size();
	}

	@Override
	public Object getItem(int position) {
		return serviceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_service_type_list, parent, false);
		}
		TextView tvName = (TextView) convertView.findViewById(R.id.service_type_name_tv);
		tvName.setText(serviceList.get(position).getName());
		return convertView;
	}
}
