/*
 * Shows the signed-in account's return (refund) orders as a paged pull-to-refresh list and opens a
 * detail screen when a row is tapped. onCreate binds the views, reads the key and account id from
 * mPreferences and requests page 1 through OrderReq.returnOrder; the reply arrives in the handler.
 * For page 1 the handler builds a new MyAdapter, and for later pages it appends to that adapter's
 * list. Refresh and load-more each wait 2000 ms, then request page 1 or the next page. The shared
 * page field therefore decides whether a reply replaces the list or extends it.
 */
package com.garvolix.youkangfuwu.help;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.KeyInvalidActivty;
import com.garvolix.youkangfuwu.adapters.OrderAdapter;
import com.garvolix.youkangfuwu.dialog.ConfirmCancelDialog;
import com.garvolix.youkangfuwu.entity.HospitalReturn;
import com.garvolix.youkangfuwu.util.CallServiceUtil;
import com.garvolix.youkangfuwu.widget.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the XListView's onRefresh and onLoadMore callbacks, because initData registers this
 * activity as its listener.
 */
public class HospitalReturnAc extends KeyInvalidActivty implements
		XListView.IXListViewListener {

	private XListView mXlist;

	private ImageView titleLeftIv;
	private TextView mTvTitle;
	/**
	 * Static and set in onCreate; MyAdapter passes it to its image downloader.
	 */
	public static Activity context;
	/**
	 * Reassigned to each reply's order list by the handler, and to the adapter's list before a row
	 * opens its details.
	 */
	private List<HospitalReturn.Order> data = new ArrayList<HospitalReturn.Order>();
	/**
	 * Static root view of the layout; findView looks up children in it and the contact buttons
	 * pass it to CallServiceUtil.
	 */
	public static View mView;
	String accout_id;
	private OrderAdapter orderAdapter;
	String key;
	
	/**
	 * 1-based page number. The handler compares it with 1 to choose between a fresh adapter and
	 * appending.
	 */
	private int page = 1;
	private MyAdapter myAdapter;
	private LinearLayout progressBarLayout;
	private ConfirmCancelDialog outDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mView = getLayoutInflater().inflate(R.layout.activity_return, null);
		setContentView(mView);
		context = this;
		// findView must run before initData, which uses progressBarLayout and mXlist.
		findView();
		initData();
		addAction();
	}

	private void findView() {
		titleLeftIv = (ImageView) mView.findViewById(R.id.title_left);
		titleLeftIv.setVisibility(View.VISIBLE);
		mTvTitle = (TextView) mView.findViewById(R.id.title_title);
		mTvTitle.setText("退货");
		mXlist = (XListView) mView.findViewById(R.id.return_order_lists_lv);
		progressBarLayout = (LinearLayout) mView
				.findViewById(R.id.progress_bar_layout);
	}

	private void initData() {
		progressBarLayout.setVisibility(View.VISIBLE);
		// Both values default to an empty string and are sent with every list request.
		key = mPreferences.getString("key","");
		accout_id = mPreferences.getString("account_id", "");
		returnOrder(page);
		mXlist.setXListViewListener(this);
		mXlist.setPullLoadEnable(true);
	}

	private void returnOrder(int page) {
		// Sends page size "10", the page number as a string and a constant "1"; the reply is
		// delivered to handler.
		OrderReq.returnOrder(handler, getApplication(), key, accout_id, 10
				+ "", page + "",1+"");
	}

	private class MyClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left:
				onBackPressed();
				break;
			}
		}
	}

	private void addAction() {
		titleLeftIv.setOnClickListener(new MyClickListener());
		mXlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(HospitalReturnAc.this,HospitalReturnDetailsAc.class);
				// Reads the adapter's own list, which holds every page loaded so far, not just the
				// last reply.
				data = myAdapter.getDatas();
				if(data != null&&data.size()>0){
					// List positions run one ahead of data indices, so tapping position 1 opens
					// data.get(0).
					HospitalReturn.Order order = data.get(position-1);
					intent.putExtra("order", order);
					startActivity(intent);
				}
				
			}
		});
	}

	/**
	 * Runs on the main thread with each returnOrder reply; what == 0 carries a HospitalReturn in
	 * obj.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Hidden before what is checked, so a failed reply also ends the loading indicator.
			progressBarLayout.setVisibility(View.GONE);
			if (msg.what == 0) {
				HospitalReturn list = (HospitalReturn) msg.obj;
				data = list.getData();
				// An empty page leaves the current adapter and rows as they are.
				if (data.size() > 0) {
					if (page == 1) {
						// For page 1 a new adapter is built on this reply's list, so a refresh
						// replaces everything shown before.
						myAdapter = new MyAdapter(data);
						mXlist.setAdapter(myAdapter);
					} else {
						// For later pages the rows are appended; page 2 with 10 orders after a
						// full page 1 gives 20 rows.
						myAdapter.addList(data);
					}
					myAdapter.notifyDataSetChanged();
				}
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Returning to the screen restarts at page 1 and reruns initData, so the list is reloaded
		// and rebuilt.
		page = 1;
		initData();
	}

	@Override
	public void onRefresh() {
		// 延时2000毫秒后重新加载第一页
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// Both indicators are stopped before the new request; the reply comes later,
				// through handler.
				mXlist.stopRefresh();
				mXlist.stopLoadMore();
				mXlist.setRefreshTime("");
				page = 1;
				returnOrder(page);
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// 延时2000毫秒后加载下一页
		new Handler().postDelayed(new Runnable() {
			public void run() {

				mXlist.stopRefresh();
				mXlist.stopLoadMore();
				mXlist.setRefreshTime("");
				// The page is incremented before the request, so after page 1 the next call asks
				// for page 2.
				page = page + 1;
				returnOrder(page);

			}
		}, 2000);
	}

	/**
	 * Binds order rows to the list. Its datas list is the one passed in by the handler, and
	 * addList grows that same list.
	 */
	private class MyAdapter extends BaseAdapter {
		private AbImageDownloader mAbImageDownloader = null;
		private List<HospitalReturn.Order> datas;

		private MyAdapter(List<HospitalReturn.Order> datas) {
			this.datas = datas;
			// Rows show a loading placeholder until each thumbnail download finishes.
			mAbImageDownloader = new AbImageDownloader(context);
			mAbImageDownloader.setLoadingImage(R.drawable.load_defult);
		}

		public List<HospitalReturn.Order> getDatas() {
			return datas;
		}

		public void addList(List<HospitalReturn.Order> datalist) {
			datas.addAll(datalist);
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position is used as the id; no stable id comes from the order.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A new row view is inflated only when there is none to reuse, and its child views are
			// cached in a ViewHolder tag.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.return_order_item, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_order_number = (TextView) convertView
						.findViewById(R.id.tv_order_number);
				viewHolder.tv_order_time = (TextView) convertView
						.findViewById(R.id.tv_order_time);
				viewHolder.tv_order_return = (TextView) convertView.findViewById(R.id.tv_order_return);
				viewHolder.order_tv_price = (TextView) convertView
						.findViewById(R.id.order_tv_price);
				viewHolder.order_tv_title = (TextView) convertView
						.findViewById(R.id.order_tv_title);
				viewHolder.order_tv_number = (TextView) convertView
						.findViewById(R.id.order_tv_number);
				viewHolder.tv_return_arr1 = (TextView) convertView.findViewById(R.id.tv_return_arr1);
				viewHolder.tv_return_arr2 = (TextView) convertView.findViewById(R.id.tv_return_arr2);
				viewHolder.order_iv_thumbnail = (ImageView) convertView
						.findViewById(R.id.order_iv_thumbnail);
				viewHolder.tv_return_no = (TextView) convertView.findViewById(R.id.tv_return_no);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (datas != null && datas.size() > 0) {
				HospitalReturn.Order orderList = datas.get(position);
				if (orderList != null) {
					// Every row starts with the contact-service button, which opens
					// CallServiceUtil for this activity.
					viewHolder.tv_return_arr1.setVisibility(View.VISIBLE);
					viewHolder.tv_return_arr1.setText("联系客服");
					viewHolder.tv_return_arr1
					.setBackgroundResource(R.drawable.contact_order_selector);
					viewHolder.tv_return_arr1
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									CallServiceUtil.callService(
											HospitalReturnAc.this, mView, mView);
								}
							});
					// The text is chosen by status: "1" waiting for the merchant, "2" merchant
					// agreed, "3" refund succeeded, "4" request cancelled.
					if("1".equals(orderList.getStatus())){
						viewHolder.tv_order_return.setText("等待商家确认");
						// With status "1" and order status "4", the contact button is set up again
						// and the second button is hidden.
						if("4".equals(orderList.getOrder_list().getOrder_status())){
							viewHolder.tv_return_arr1.setVisibility(View.VISIBLE);
							viewHolder.tv_return_arr1.setText("联系客服");
							viewHolder.tv_return_arr1
							.setBackgroundResource(R.drawable.contact_order_selector);
							viewHolder.tv_return_arr1
									.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											CallServiceUtil.callService(
													HospitalReturnAc.this, mView, mView);
										}
									});
							viewHolder.tv_return_arr2.setVisibility(View.GONE);
						}
					}else if("2".equals(orderList.getStatus())){
						viewHolder.tv_order_return.setText("商家同意退款");
					}
					else if("3".equals(orderList.getStatus())){
						viewHolder.tv_order_return.setText("退款成功");
					}
					else if("4".equals(orderList.getStatus())){
						viewHolder.tv_order_return.setText("申请已取消");
					}
					// Prefixed labels and price or quantity marks are built from the nested
					// order_list and its item map.
					viewHolder.tv_return_no.setText("退货编号："+orderList.getRefundNo());
					viewHolder.tv_order_number.setText("订单号："+orderList.getOrder_list().getOrder_no());
					viewHolder.tv_order_time.setText("下单时间："+orderList.getOrder_list().getFcd());
					mAbImageDownloader.display(viewHolder.order_iv_thumbnail,
							orderList.getOrder_list().getItemMap().getThumbnail());
					viewHolder.order_tv_title.setText(orderList.getOrder_list()
							.getItemMap().getItem_name());
					viewHolder.order_tv_price.setText("￥"+orderList.getOrder_list().getItemMap()
							.getActual_price());
					viewHolder.order_tv_number.setText("X" + orderList.getItem_num());
					
				}
			}
			return convertView;
		}

		@Override
		public int getCount() {

			// Counts every order loaded so far across all pages.
			return datas.size();
		}
	}

	/**
	 * Caches one row's child views so that reusing a row skips the findViewById calls.
	 */
	class ViewHolder {
		TextView tv_order_number;
		TextView tv_order_time;
		TextView tv_order_return;
		TextView tv_return_arr1, tv_return_arr2,tv_return_no;
		TextView order_tv_title;
		TextView order_tv_number, order_tv_price;
		ImageView order_iv_thumbnail;
	}
}
