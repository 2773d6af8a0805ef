/*
 * Adapts a list of fences to rows that show the fence name and a selected or unselected marker,
 * reusing recycled rows through a holder kept in the view tag. Selection is read from each Fence
 * on every bind, so callers change it on the objects and then notify the adapter.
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
import com.garvolix.youkangfuwu.service_hall.fence.GetFenceList.Fence;

import java.util.ArrayList;

/**
 * 安全范围列表adapter：选中的围栏显示选中标记
 */
public class FenceListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<Fence> fenceList;

	public FenceListAdapter(Context context, ArrayList<Fence> fenceList) {
		this.fenceList = fenceList;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return fenceList.size();
	}

	@Override
	public Object getItem(int position) {
		return fenceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means a new row. It is inflated and its two child views are cached in
		// the tag, so later binds skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_fence_list, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.iv_select = (ImageView) convertView.findViewById(R.id.fence_select_iv);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.fence_name_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Fence fence = fenceList.get(position);
		viewHolder.tv_name.setText(fence.getName());
		// The marker is set in both branches on every bind, so a recycled row never keeps the
		// previous fence's state.
		if (fence.isSelected()) {
			viewHolder.iv_select.setBackgroundResource(R.drawable.point_selected);
		} else {
			viewHolder.iv_select.setBackgroundResource(R.drawable.point_unselected);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView iv_select;
		TextView tv_name;
	}
}
