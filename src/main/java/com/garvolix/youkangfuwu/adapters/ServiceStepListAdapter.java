/*
 * Shows the progress steps of a requirement. Each row has a description, a creation time and a
 * StepStatusView whose flags depend on the row's position in the list.
 */
package com.garvolix.youkangfuwu.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.reserve_server.requirement.GetRequestProcess.StepInfo;
import com.garvolix.youkangfuwu.widget.StepStatusView;

import java.util.List;

/**
 * 需求进度步骤adapter
 */
public class ServiceStepListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<StepInfo> steps;

	public ServiceStepListAdapter(Context context, List<StepInfo> steps) {
		this.steps = steps;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return steps.size();
	}

	@Override
	public Object getItem(int position) {
		return steps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_service_step_list, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.stepView = (StepStatusView) convertView.findViewById(R.id.service_step_status_view);
			viewHolder.tv_desc = (TextView) convertView.findViewById(R.id.service_step_desc_tv);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.service_step_time_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		StepInfo step = steps.get(position);
		viewHolder.tv_desc.setText(step.getDescription());
		viewHolder.tv_time.setText(step.getCreate_at());
		// 最后一项为当前进度
		viewHolder.stepView.setEnd(position == steps.size() - 1);
		viewHolder.stepView.setOnlyOne(steps.size() == 1);
		// Forces a redraw so a recycled row draws with the new flags instead of another row's.
		viewHolder.stepView.invalidate();
		return convertView;
	}

	private class ViewHolder {
		StepStatusView stepView;
		TextView tv_desc;
		TextView tv_time;
	}
}
