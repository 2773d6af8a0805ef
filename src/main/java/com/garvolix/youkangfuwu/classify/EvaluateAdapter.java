/*
 * Binds a list of Evaluate entries to rows that show the remark, a masked phone with its time, and
 * a star rating. The from value caps the row count: at most five rows when 1, all entries when 2,
 * and none for any other value. Rows are reused through a ViewHolder kept in each row's tag.
 */
package com.garvolix.youkangfuwu.classify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.classify.EvaluateObject.Evaluate;

import java.util.List;

/**
 * 
 * @ClassName: EvaluateAdapter
 * @Description: 商品评价适配器
 * 
 */
public class EvaluateAdapter extends BaseAdapter {
	private Context context;
	private List<Evaluate> evaluateList;
	/**
	 * 1是商品详情里面还有查看更多 2是点击查看更多按钮后的全部商品评论列表
	 */
	private int from;

	/**
	 * Appends to the same list object passed to the constructor, so the caller's list grows as
	 * well.
	 */
	public void addList(List<Evaluate> evaluateLists) {
		evaluateList.addAll(evaluateLists);
	}

	public EvaluateAdapter(Context context, List<Evaluate> evaluateList, int from) {
		this.context = context;
		this.evaluateList = evaluateList;
		this.from = from;
	}

	@Override
	public int getCount() {
		if (from == 1) {
			// For example, with 8 evaluations and from set to 1, this returns 5, so only the first
			// five entries show.
			return evaluateList.size() > 5 ? 5 : evaluateList.size();
		} else if (from == 2) {
			return evaluateList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return evaluateList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.classifyac_goods_detail_item, null);
			viewHolder.goods_detail_item_ratingbar = (RatingBar) convertView.findViewById(R.id.goods_detail_item_ratingbar);
			viewHolder.goods_detail_item_context = (TextView) convertView.findViewById(R.id.goods_detail_item_context);
			viewHolder.goods_detail_item_phone_and_time = (TextView) convertView.findViewById(R.id.goods_detail_item_phone_and_time);
			convertView.setTag(viewHolder);
		} else {
			// A reused row already holds the ViewHolder that was stored in its tag when it was
			// first inflated.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Evaluate evaluate = evaluateList.get(position);
		if (evaluate != null) {
			viewHolder.goods_detail_item_context.setText(evaluate.getRemark());
			String phone = evaluate.getPhone();
			if (phone != null && !phone.equals("")) {
				StringBuffer stringBuffer = new StringBuffer(phone);
				// Characters 3 through 6 become asterisks; for example, "13812345678" shows as
				// "138****5678".
				stringBuffer.replace(3, 7, "****");
				viewHolder.goods_detail_item_phone_and_time.setText(stringBuffer.toString() + "  " + evaluate.getFcd());
			}
			String score = evaluate.getScore();
			if (score != null && !score.equals("")) {
				// The score must be numeric text; for example, "4.5" sets a rating of 4.5.
				float sc = Float.parseFloat(score);
				viewHolder.goods_detail_item_ratingbar.setRating(sc);
			}

		}
		return convertView;
	}

	class ViewHolder {
		private RatingBar goods_detail_item_ratingbar;
		private TextView goods_detail_item_context;
		private TextView goods_detail_item_phone_and_time;
	}

}
