/*
 * Supplies eight fixed menu entries, each an icon paired with a Chinese label, from two parallel
 * arrays held in the adapter itself, with no external data.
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

/**
 * Class :  MainConditionAdapter
 * Description (健康服务菜单)  
 *
 */
public class MainConditionAdapter extends BaseAdapter {
	/**
	 * Icons are matched to the labels in condition by index, so this order decides which picture
	 * sits beside which label, and both arrays must stay the same length.
	 */
	private int[] imgResIDs ={
			R.drawable.condition2,
			R.drawable.condition3,
			R.drawable.condition4,
			R.drawable.condition6,
			R.drawable.condition7,
			R.drawable.condition5,
			R.drawable.condition1,
			R.drawable.condition9
			
	};
	private String[] condition={"生活服务","健康服务","老人宝","养老照护","健康体检","营养保健","康复器械","家庭餐食"};
	private Context context;
	private LayoutInflater inflater;
	public MainConditionAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The count comes from the icon array, so an icon added without a matching label would
		// make getView index past the end of condition.
		return imgResIDs.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns null because the entries have no data object, so callers must rely on the
		// position instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
    class  ViewHolder{
    	ImageView conditionIv;
    	TextView conditionTv;
    }
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		if (convertView==null) {
			holder =new ViewHolder();
			convertView=inflater.inflate(R.layout.main_condition_adapter, null);
			holder.conditionIv = (ImageView) convertView.findViewById(R.id.condition_iv);
			holder.conditionTv = (TextView) convertView.findViewById(R.id.condition_tv);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		holder.conditionIv.setImageResource(imgResIDs[position]);
		holder.conditionTv.setText(condition[position]);
		return convertView;
	}

}
