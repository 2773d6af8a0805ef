/*
 * Shows the items of one order, each with its thumbnail, name, price and quantity, and for an
 * order whose status is "4" a refund control per item. Order-wide values (status, order id, refund
 * permission, activity type and group price) come in through the constructor and apply to every
 * row. Only the refund status, image, name, price and quantity vary per item. A row whose refund
 * is allowed starts RefundOrderActivity with the order id and that item.
 */
package com.garvolix.youkangfuwu.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.classify.WaitObject;
import com.garvolix.youkangfuwu.help.RefundOrderActivity;

import java.util.List;

public class OrderAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<WaitObject> datas;
	private Context context;
	private String status;
	private String itemId;
	private String isRefund;
	private String activityType;
	private String groupPrice;
	private AbImageDownloader mAbImageDownloader = null;

	public OrderAdapter(Context context,List<WaitObject> datas,String status,String itemId,String isRefund,
			String activityType, String groupPrice) {
		this.datas = datas;
		this.inflater = LayoutInflater.from(context);
		mAbImageDownloader = new AbImageDownloader(context);
		mAbImageDownloader.setLoadingImage(R.drawable.load_defult);
		this.context=context;
		this.status=status;
		this.itemId=itemId;
		this.isRefund=isRefund;
		this.activityType = activityType;
		this.groupPrice = groupPrice;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the WaitObject.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = convertView;
		ViewHolder viewHolder;
		if (view == null) {
			view = inflater.inflate(R.layout.order_child_item, null);
			viewHolder = new ViewHolder();
			
			viewHolder.order_iv_thumbnail=(ImageView) view.findViewById(R.id.order_iv_thumbnail);
			viewHolder.order_tv_title=(TextView) view.findViewById(R.id.order_tv_title);
			viewHolder.order_tv_price=(TextView) view.findViewById(R.id.order_tv_price);
			viewHolder.order_tv_number=(TextView) view.findViewById(R.id.order_tv_number);
			viewHolder.order_tv_return=(TextView) view.findViewById(R.id.order_tv_return);
			// The return button's original background is saved once, when the row is inflated, so
			// that a recycled row can be reset to it.
			viewHolder.returnDefaultBg = viewHolder.order_tv_return.getBackground();
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		
		if (datas != null && datas.size() >0) {
			final WaitObject orderItem = datas.get(position);
			if ("4".equals(status)) {
				// The text, click listener and background are cleared first because a recycled row
				// may still carry the refund button from another item.
				viewHolder.order_tv_return.setText("");
				viewHolder.order_tv_return.setOnClickListener(null);
				viewHolder.order_tv_return.setBackgroundDrawable(viewHolder.returnDefaultBg);
				// Refund status 0 together with isRefund "1" gives a clickable apply-for-return
				// button. Status 1 or 2 shows refunding, 3 refunded, 4 refund cancelled and 5
				// refused by the seller; any other value leaves the text empty.
				if("0".equals(orderItem.getRefund_status())&&"1".equals(isRefund)){
					viewHolder.order_tv_return.setText("申请退货");
					viewHolder.order_tv_return.setBackgroundResource(R.drawable.esc_order_selector);
					viewHolder.order_tv_return.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context, RefundOrderActivity.class);
							intent.putExtra("order_id", itemId);
							// orderItem is declared final so that this listener can capture it.
							intent.putExtra("OrderItem", orderItem);
							context.startActivity(intent);
						}
					});
				}else if("1".equals(orderItem.getRefund_status())||"2".equals(orderItem.getRefund_status())){
					viewHolder.order_tv_return.setText("退款中");
				}else if("3".equals(orderItem.getRefund_status())){
					viewHolder.order_tv_return.setText("退款成功");
				}else if("4".equals(orderItem.getRefund_status())){
					viewHolder.order_tv_return.setText("取消退款");
				}else if("5".equals(orderItem.getRefund_status())){
					viewHolder.order_tv_return.setText("商家拒绝退款");
				}
			}else{
				// For any other order status the return button is hidden.
				viewHolder.order_tv_return.setVisibility(View.GONE);
			}
			if(orderItem!=null){
				mAbImageDownloader.display(viewHolder.order_iv_thumbnail, orderItem.getThumbnail());
				viewHolder.order_tv_title.setText(orderItem.getItem_name());
				// Activity type "1" shows the adapter-wide group price on every row instead of
				// each item's own price.
				if("1".equals(activityType)){//团购
					viewHolder.order_tv_price.setText("￥"+groupPrice);
				}else{
					viewHolder.order_tv_price.setText("￥"+orderItem.getPrice());
				}
				
				viewHolder.order_tv_number.setText("X"+orderItem.getNum());
			}
			if("1".equals(orderItem.getActivityType())){//拼团
			}
		}
		return view;
		
		
		
	}
	
	class ViewHolder{
		ImageView order_iv_thumbnail ;
		TextView order_tv_title ;
		TextView order_tv_price;
		TextView order_tv_number; 
		TextView order_tv_return; 
		ImageView iv_order_group;
		Drawable returnDefaultBg;
	}
}
