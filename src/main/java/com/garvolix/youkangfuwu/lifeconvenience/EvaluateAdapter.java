/*
 * Adapts a list of Appraise records to rows showing the reviewer name, remark, date line and star
 * score. The list passed to the constructor is kept by reference, so addList appends to the
 * caller's own list. addList does not notify the view, so callers refresh it themselves. Rows are
 * recycled through a ViewHolder stored in each row view's tag.
 */
package com.garvolix.youkangfuwu.lifeconvenience;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.lifeconvenience.EvaluateObject.Evaluate.Appraise;

import java.util.List;

public class EvaluateAdapter extends BaseAdapter {

	private int type;// 1代表护理和健康服务的评价，2代表服务和供应商的评价
	private Context context;
	private List<Appraise> appraiseList;

	public EvaluateAdapter(List<Appraise> list, int type, Context context) {
		this.appraiseList = list;
		this.type = type;
		this.context = context;
	}

	public void addList(List<Appraise> list) {

		this.appraiseList.addAll(list);

	}

	@Override
	public int getCount() {
		return appraiseList.size();
	}

	@Override
	public Object getItem(int position) {
		return appraiseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder viewHolder;
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.service_and_supplier_item,null);
			viewHolder = new ViewHolder();
			viewHolder.service_and_supplier_ratingbar = (RatingBar) view.findViewById(R.id.service_and_supplier_ratingbar);
			viewHolder.service_and_supplier_tv_name = (TextView) view.findViewById(R.id.service_and_supplier_tv_name);
			viewHolder.service_and_supplier_tv_context = (TextView) view.findViewById(R.id.service_and_supplier_tv_context);
			viewHolder.service_and_supplier_tv_time_and_name = (TextView) view.findViewById(R.id.service_and_supplier_tv_time_and_name);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		Appraise appraise = appraiseList.get(position);
		if (appraise != null) {
			// A non-empty nickname wins; otherwise characters 3 to 6 of the phone are masked, e.g.
			// "13812345678" shows "138****5678".
			if (appraise.getNickName() != null	&& !appraise.getNickName().equals("")) {
				viewHolder.service_and_supplier_tv_name.setText(appraise.getNickName());
			} else if (appraise.getUserPhone() != null && !appraise.getUserPhone().equals("")) {
				String phone = appraise.getUserPhone();
				StringBuffer stringBuffer = new StringBuffer(phone);
				stringBuffer.replace(3, 7, "****");
				viewHolder.service_and_supplier_tv_name.setText(stringBuffer.toString());
			}

			viewHolder.service_and_supplier_tv_context.setText(appraise.getRemark());

			// Type 1 shows only fcd, and type 2 appends the service type name after two spaces;
			// any other value sets no text on this line.
			if (type == 1) {
				viewHolder.service_and_supplier_tv_time_and_name.setText(appraise.getFcd());
			} else if (type == 2) {
				viewHolder.service_and_supplier_tv_time_and_name.setText(appraise.getFcd() + "  " + appraise.getServiceTypeName());
			}
			String score = appraise.getScore();
			// The score must be a numeric string such as "4.5"; parseFloat throws on null or
			// non-numeric text.
			float sc = Float.parseFloat(score);
			viewHolder.service_and_supplier_ratingbar.setRating(sc);
		}

		return view;
	}

	/**
	 * Caches the row's child views so findViewById runs once per inflated row rather than on every
	 * bind.
	 */
	class ViewHolder {
		RatingBar service_and_supplier_ratingbar;
		TextView service_and_supplier_tv_name;
		TextView service_and_supplier_tv_time_and_name;
		TextView service_and_supplier_tv_context;
	}
}
