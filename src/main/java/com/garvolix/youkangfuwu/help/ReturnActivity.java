/*
 * Shows a paged, pull-to-refresh list of the user's return orders and lets the user open one,
 * contact service, or cancel a pending return. onCreate inflates the layout and binds views, then
 * initData reads the stored credentials and requests page 1 through OrderReq. The result arrives
 * on handler, which builds a new MyAdapter for page 1 or appends to the current one for later
 * pages. onRefresh and onLoadMore reset or advance the shared page counter after a 2-second delay
 * and request again. onResume also calls initData, so every return to the screen reloads from page
 * 1, and a first launch issues a request from both onCreate and onResume.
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
import com.garvolix.youkangfuwu.dialog.CancelInterface;
import com.garvolix.youkangfuwu.dialog.ConfirmCancelDialog;
import com.garvolix.youkangfuwu.dialog.ConfirmInterface;
import com.garvolix.youkangfuwu.entity.ReturnOrder;
import com.garvolix.youkangfuwu.util.CallServiceUtil;
import com.garvolix.youkangfuwu.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class ReturnActivity extends KeyInvalidActivty implements XListView.IXListViewListener {

	/**
	 * Static references set in onCreate; the adapter's image downloader is built from context and
	 * the contact-service calls pass mView.
	 */
	public static Activity context;
	public static View mView;
	private XListView mXlist;
	private TextView mTvTitle;
	private ImageView titleLeftIv;
	private MyAdapter myAdapter;
	private OrderAdapter orderAdapter;
	private LinearLayout progressBarLayout;
	/**
	 * Holds the orders from the latest response; the item click listener replaces it with the
	 * adapter's full list before indexing into it.
	 */
	private List<ReturnOrder.Order> data = new ArrayList<ReturnOrder.Order>();
	/**
	 * Page of the last request: reset to 1 by initData and onRefresh, incremented by onLoadMore.
	 * The handler reads it to choose between building a new adapter and appending.
	 */
	private int page = 1;
	private ConfirmCancelDialog outDialog;
	String key;
	String accout_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mView = this.getLayoutInflater().inflate(R.layout.activity_return, null);

		setContentView(mView);
		context = this;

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
		progressBarLayout = (LinearLayout) mView.findViewById(R.id.progress_bar_layout);
	}

	/**
	 * Shows the progress overlay, which the handler hides when any reply arrives, reads the
	 * credentials stored under "key" and "account_id" (empty string if absent), and requests page
	 * 1.
	 */
	private void initData() {
		progressBarLayout.setVisibility(View.VISIBLE);
		key = mPreferences.getString("key", "");
		accout_id = mPreferences.getString("account_id", "");
		page = 1;
		returnOrder(page);

		mXlist.setXListViewListener(this);
		mXlist.setPullLoadEnable(true);
	}

	private void returnOrder(int page) {
		// The page goes over as a decimal string; the reply reaches handler, which casts msg.obj
		// to ReturnOrder when what is 0.
		OrderReq.returnOrder(handler, getApplication(), key, accout_id, "10", page + "", "0");
	}

	private void addAction() {

		titleLeftIv.setOnClickListener(new MyClickListener());
		mXlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ReturnActivity.this, ReturnDetailsActivity.class);
				// The adapter's list holds every page appended so far, so the clicked index maps
				// onto all loaded orders, not only the last response.
				data = myAdapter.getDatas();
				if (data != null && data.size() > 0) {

					// the list header occupies position 0
					ReturnOrder.Order order = data.get(position - 1);
					// The order travels to ReturnDetailsActivity as the "order" extra, so
					// ReturnOrder.Order has to be Serializable or Parcelable for this putExtra
					// overload.
					intent.putExtra("order", order);
					ReturnActivity.this.startActivity(intent);
				}

			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from page 1 each time the screen comes back into view, for example after leaving
		// ReturnDetailsActivity.
		initData();
	}

	private class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {

			case R.id.title_left:
				ReturnActivity.this.onBackPressed();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Adapter over the list received with page 1; addList appends later pages into that same list
	 * object, so getDatas reflects every loaded page.
	 */
	private class MyAdapter extends BaseAdapter {
		private List<ReturnOrder.Order> datas;

		private MyAdapter(List<ReturnOrder.Order> datas) {
			this.datas = datas;
			// The field initializer for mAbImageDownloader further down runs before this
			// constructor body, so the instance created here is not overwritten with null.
			mAbImageDownloader = new AbImageDownloader(context);
			mAbImageDownloader.setLoadingImage(R.drawable.load_defult);
		}

		public List<ReturnOrder.Order> getDatas() {
			return datas;
		}

		public void addList(List<ReturnOrder.Order> datalist) {
			datas.addAll(datalist);
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private AbImageDownloader mAbImageDownloader = null;

		/**
		 * Reuses rows through the ViewHolder kept as the view tag. Each bind first sets the first
		 * action button to contact-service. Status "1" with order status "4" then turns it into
		 * cancel-return and shows the second button as contact-service, while status "1" with any
		 * other order status hides the second button. Statuses "2" to "5" only change the status
		 * label, and any other status leaves the label as it was in the reused row.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.return_order_item, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_order_number = (TextView) convertView.findViewById(R.id.tv_order_number);
				viewHolder.tv_order_time = (TextView) convertView.findViewById(R.id.tv_order_time);
				viewHolder.tv_order_return = (TextView) convertView.findViewById(R.id.tv_order_return);
				viewHolder.order_tv_price = (TextView) convertView.findViewById(R.id.order_tv_price);
				viewHolder.order_tv_title = (TextView) convertView.findViewById(R.id.order_tv_title);
				viewHolder.order_tv_number = (TextView) convertView.findViewById(R.id.order_tv_number);
				viewHolder.tv_return_arr1 = (TextView) convertView.findViewById(R.id.tv_return_arr1);
				viewHolder.tv_return_arr2 = (TextView) convertView.findViewById(R.id.tv_return_arr2);
				viewHolder.order_iv_thumbnail = (ImageView) convertView.findViewById(R.id.order_iv_thumbnail);
				viewHolder.tv_return_no = (TextView) convertView.findViewById(R.id.tv_return_no);
				viewHolder.order_iv_group = (ImageView) convertView.findViewById(R.id.iv_order_group);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			if (datas != null && datas.size() > 0) {
				final ReturnOrder.Order orderList = datas.get(position);

				if (orderList != null) {
					viewHolder.tv_return_arr1.setVisibility(View.VISIBLE);
					viewHolder.tv_return_arr1.setText("联系客服");
					viewHolder.tv_return_arr1.setBackgroundResource(R.drawable.contact_order_selector);
					viewHolder.tv_return_arr1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							CallServiceUtil.callService(ReturnActivity.this, mView, mView);
						}
					});

					// Activity type "1" shows the group icon and the group price; any other type
					// shows the actual price.
					if ("1".equals(orderList.getOrder_list().getActivityType())) {
						viewHolder.order_iv_group.setVisibility(View.VISIBLE);
						viewHolder.order_tv_price.setText("￥" + orderList.getOrder_list().getGroup_price());
					} else {
						viewHolder.order_tv_price.setText("￥" + orderList.getOrder_list().getActual_price());
					}

					if ("1".equals(orderList.getStatus())) {
						viewHolder.tv_order_return.setText("等待商家确认");
						if ("4".equals(orderList.getOrder_list().getOrder_status())) {
							viewHolder.tv_return_arr1.setVisibility(View.VISIBLE);
							viewHolder.tv_return_arr1.setText("取消退货");
							viewHolder.tv_return_arr1.setBackgroundResource(R.drawable.esc_order_selector);
							viewHolder.tv_return_arr1.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Confirming dismisses the dialog and sends the cancel request
									// with this return's refund id; a reply with what 0 reloads
									// the list from page 1 so the row shows its new status, and
									// other replies leave the list as it is.
									outDialog = new ConfirmCancelDialog(ReturnActivity.this, "提示", "您是否要取消退货？", new ConfirmInterface() {

										@Override
										public void confirmSeleted() {
											outDialog.dismiss();
											OrderReq.cancelRefundOrder(new Handler() {
												@Override
												public void handleMessage(Message msg) {
													super.handleMessage(msg);
													switch (msg.what) {
													case 0:
														initData();
														break;
													default:
														break;
													}
												}
											}, ReturnActivity.this.getApplication(), key, orderList.getRefundId());
										}
									}, new CancelInterface() {

										@Override
										public void cancelSeleted() {
											outDialog.dismiss();
										}
									});
									outDialog.show();
								}
							});

							viewHolder.tv_return_arr2.setVisibility(View.VISIBLE);
							viewHolder.tv_return_arr2.setText("联系客服");
							viewHolder.tv_return_arr2.setBackgroundResource(R.drawable.contact_order_selector);
							viewHolder.tv_return_arr2.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									CallServiceUtil.callService(ReturnActivity.this, mView, mView);
								}
							});
						} else {
							viewHolder.tv_return_arr1.setVisibility(View.VISIBLE);
							viewHolder.tv_return_arr1.setText("联系客服");
							viewHolder.tv_return_arr1.setBackgroundResource(R.drawable.contact_order_selector);
							viewHolder.tv_return_arr1.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									CallServiceUtil.callService(ReturnActivity.this, mView, mView);
								}
							});

							viewHolder.tv_return_arr2.setVisibility(View.GONE);
						}
					} else if ("2".equals(orderList.getStatus())) {
						viewHolder.tv_order_return.setText("商家同意退款");
					} else if ("3".equals(orderList.getStatus())) {
						viewHolder.tv_order_return.setText("退款成功");
					} else if ("4".equals(orderList.getStatus())) {
						viewHolder.tv_order_return.setText("申请已取消");
					} else if ("5".equals(orderList.getStatus())) {
						viewHolder.tv_order_return.setText("商家拒绝退款");
					}

					viewHolder.tv_return_no.setText("退货编号：" + orderList.getRefundNo());
					viewHolder.tv_order_number.setText("订单号：" + orderList.getOrder_list().getOrder_no());
					viewHolder.tv_order_time.setText("下单时间：" + orderList.getOrder_list().getFcd());
					mAbImageDownloader.display(viewHolder.order_iv_thumbnail, orderList.getOrder_list().getThumbnail());
					viewHolder.order_tv_title.setText(orderList.getOrder_list().getItem_name());
					viewHolder.order_tv_number.setText("X" + orderList.getItem_num());
				}
			}

			return convertView;
		}

		@Override
		public int getCount() {
			return datas.size();
		}
	}

	/**
	 * Caches a row's child views so getView calls findViewById only when a row is first inflated.
	 */
	class ViewHolder {
		TextView tv_order_number;
		TextView tv_order_time;
		TextView tv_order_return;
		TextView order_tv_price;
		TextView order_tv_title;
		TextView order_tv_number;
		TextView tv_return_arr1;
		TextView tv_return_arr2;
		ImageView order_iv_thumbnail;
		ImageView order_iv_group;
		TextView tv_return_no;
	}

	/**
	 * Hides the progress overlay for every message. For what 0, page 1 replaces the adapter with
	 * one over the new list and later pages are appended; an empty page changes nothing, so the
	 * last non-empty contents stay on screen. Example: after pages 1 and 2 with 10 orders each,
	 * the adapter holds 20 orders.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			progressBarLayout.setVisibility(View.GONE);
			switch (msg.what) {
			case 0:
				ReturnOrder list = (ReturnOrder) msg.obj;
				data = list.getData();
				if (data.size() > 0) {
					if (page == 1) {
						myAdapter = new MyAdapter(data);
						mXlist.setAdapter(myAdapter);
					} else {
						myAdapter.addList(data);
					}
					myAdapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * After a 2-second delay, closes both the refresh and load-more indicators and requests page
	 * 1, so the handler swaps in a fresh adapter.
	 */
	@Override
	public void onRefresh() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				mXlist.stopRefresh();
				mXlist.stopLoadMore();
				mXlist.setRefreshTime("");
				page = 1;
				returnOrder(page);
			}
		}, 2000);
	}

	/**
	 * Same delay and indicator handling as onRefresh, but page is advanced before the request, so
	 * the handler appends the result; for example, with page 1 loaded, one pull-up requests page
	 * 2.
	 */
	@Override
	public void onLoadMore() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				mXlist.stopRefresh();
				mXlist.stopLoadMore();
				mXlist.setRefreshTime("");
				page++;
				returnOrder(page);
			}
		}, 2000);
	}
}
