/*
 * Shows the user's coupons, fetched once in onCreate through CouponReq.queryCouPonList, and lets a
 * calling screen pick or cancel a coupon. The Intent extras "from" and "supplierId" choose both
 * which query is sent and what a tap does: return the coupon with RESULT_OK or result code 24, or
 * open a detail screen. The response arrives on the handler field, which replaces couponOneList
 * and attaches a new MyAdapter over it. Item clicks then read that same list, offset by one for
 * the list header.
 */
package com.garvolix.youkangfuwu.coupon;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.KeyInvalidActivty;
import com.garvolix.youkangfuwu.classify.ConfirmOrderAc;
import com.garvolix.youkangfuwu.coupon.CouPonListObject.CouponOne;
import com.garvolix.youkangfuwu.lifeconvenience.ServerCompleteAcitvity;
import com.garvolix.youkangfuwu.lifeconvenience.SubmitServiceDemandActivity;
import com.garvolix.youkangfuwu.message.MessageOneDetailActivity;
import com.garvolix.youkangfuwu.widget.XListView;
import com.garvolix.youkangfuwu.widget.XListView.IXListViewListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyCouponActivity extends KeyInvalidActivty implements IXListViewListener{

	private ImageView titleLeftIv;
	private XListView mLv;
	private View progressLayout;
	/**
	 * The default "0" is overwritten in initData by getStringExtra, which returns null when the
	 * extra is absent, so every later check on from tests for null first.
	 */
	private String from = "0";
	private String order_id,supplierId;
	
	/**
	 * Replaced, not filled, by the handler when the response arrives; until then it is empty and
	 * item clicks have nothing to read.
	 */
	private List<CouponOne> couponOneList = new ArrayList<CouponOne>();
	private AbImageDownloader mAbImageDownloader = null;

	private TextView tv_title;

	/**
	 * Echoed back to the caller as the "position" extra in the supplier branches, defaulting to 0
	 * when the caller sent none.
	 */
	private int positionFrom;
	
	private String payWay;

	private String serviceTypeId;

	private TextView mTvCancelCoupon;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_coupon);
		// findView must run before initData, because initData changes the visibility of
		// progressLayout and mTvCancelCoupon.
		findView();
		initData();
		addAction();
	}
	
	private void findView() {
		tv_title = (TextView) findViewById(R.id.title_title);
		mTvCancelCoupon = (TextView) findViewById(R.id.cancel_tv_coupon);
		titleLeftIv = (ImageView) findViewById(R.id.title_left);
		mLv = (XListView) findViewById(R.id.my_coupon_lv);
		mLv.setXListViewListener(this);
		mLv.setHeaderDividersEnabled(false);
		mLv.setFooterDividersEnabled(false);
		mLv.setPullLoadEnable(false);
		mLv.setPullRefreshEnable(false);
		
		progressLayout = findViewById(R.id.progress_bar_layout);
		// 显示返回
		titleLeftIv.setVisibility(View.VISIBLE);
	}

	private void initData() {
		mAbImageDownloader = new AbImageDownloader(getApplication());
		progressLayout.setVisibility(View.VISIBLE);
		tv_title.setText("我的优惠券");
		
		from = getIntent().getStringExtra("from");
		order_id = getIntent().getStringExtra("order_id");
		payWay = getIntent().getStringExtra("payWay");
		serviceTypeId = getIntent().getStringExtra("serviceTypeId");
		
		// Defaulted to empty so the request always sends a string for order_id.
		if(order_id == null){
			order_id = "";
		}
		supplierId = getIntent().getStringExtra("supplierId");
		// The cancel label appears only with a non-empty supplierId, which both cancel branches in
		// MyClickListener also require.
		if (supplierId!=null &&!supplierId.equals("")) {
			mTvCancelCoupon.setVisibility(View.VISIBLE);
		}else{
			mTvCancelCoupon.setVisibility(View.GONE);
		}
		SharedPreferences sharedPreferences = getSharedPreferences("youkang",
				Context.MODE_PRIVATE);
		String account_id = sharedPreferences.getString("account_id", "");
		positionFrom = getIntent().getIntExtra("position", 0);
		// Three query cases, tried in order. With from "2" and a supplier, it sends type "1" with
		// payWay and serviceTypeId. With a supplier only, it sends type "2" and blanks those two.
		// Otherwise it sends everything empty. For example, from "1" with supplierId "s9" takes
		// the second case.
		if(from!=null&&from.equals("2") && supplierId!=null&&!supplierId.equals("")){
			CouponReq.queryCouPonList(getApplication(), account_id, order_id, "1", "",handler,supplierId,payWay,serviceTypeId);
		}else if (supplierId!=null&&!supplierId.equals("")) {//供应商
			CouponReq.queryCouPonList(getApplication(), account_id, order_id, "2", "", handler,supplierId,"","");
		}else {//全部
			CouponReq.queryCouPonList(getApplication(), account_id, order_id, "", "", handler,"","","");
		}
	}
	
	private void addAction() {
		titleLeftIv.setOnClickListener(new MyClickListener());
		mTvCancelCoupon.setOnClickListener(new MyClickListener());
		mLv.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// 列表带有下拉头，位置需减一
				final CouponOne couponOne =	couponOneList.get(position-1);
				//点击优惠券传值
				if(from !=null&&from.equals("1")){
					//传值
					if (couponOneList!=null&&couponOneList.size()>0) {
						final Intent intent=new Intent(MyCouponActivity.this,SubmitServiceDemandActivity.class);
						Bundle bundle=new Bundle();
					 	bundle.putSerializable("couponOne", couponOne);
						intent.putExtras(bundle);
						setResult(RESULT_OK, intent);
						finish();
					 }
					
					
				}else if (from!=null&&from.equals("2")) {
				    //返回所选优惠券
					Intent intent=new Intent();
					Bundle bundle=new Bundle();
				 	bundle.putSerializable("couponOne", couponOne);
					intent.putExtras(bundle);
					setResult(24, intent);
					finish();
				}else if (supplierId!=null&&!supplierId.equals("")) {
					
					if (couponOneList!=null&&couponOneList.size()>0) {
						final Intent intent = new Intent(MyCouponActivity.this,ConfirmOrderAc.class);
						Bundle bundle=new Bundle();
					 	bundle.putSerializable("couponOne", couponOne);
					 	intent.putExtra("position", positionFrom);
						intent.putExtras(bundle);
						setResult(RESULT_OK, intent);
						finish();
					}
				}else if(from!=null&&from.equals("5")) {// 跳转到优惠券详情页
					Intent intent = new Intent();
					intent.setClass(MyCouponActivity.this, MessageOneDetailActivity.class);
					intent.putExtra("id", "2");
					Bundle bundle=new Bundle();
					bundle.putSerializable("couponOne", couponOne);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				
			}
		});
	}
	
	private class MyClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.title_left:
				onBackPressed();
				break;
			case R.id.cancel_tv_coupon:
				// Mirrors the query cases in initData: it reports "isCancel" true with code 24
				// when from is "2", or with RESULT_OK plus the position otherwise; the empty
				// Bundle adds no extras.
				if (from!=null&&from.equals("2")&&supplierId!=null&&!supplierId.equals("")) {
					//取消使用优惠券
					final Intent intent = new Intent(MyCouponActivity.this,ServerCompleteAcitvity.class);
					Bundle bundle = new Bundle();
					intent.putExtra("isCancel", true);
					intent.putExtras(bundle);
					setResult(24, intent);
					finish();
				}else if (supplierId!=null&&!supplierId.equals("")) {
						final Intent intent = new Intent(MyCouponActivity.this,ConfirmOrderAc.class);
						Bundle bundle = new Bundle();
						intent.putExtra("isCancel", true);
						intent.putExtra("position",positionFrom);
						intent.putExtras(bundle);
						setResult(RESULT_OK, intent);
						finish();
				}
				break;
			}
		}
		
	}
	
	
	
	
	/**
	 * Cached on each row view's tag, so a recycled row skips its findViewById lookups.
	 */
	class ViewHolder{
		ImageView coupon_item_iv_show;
		TextView coupon_item_tv_state;
		TextView coupon_item_tv_name;
		TextView coupon_item_tv_time;
	}

	/**
	 * Keeps the list reference it was built with; the handler builds a new adapter for each
	 * response instead of updating this one.
	 */
	private class MyAdapter extends BaseAdapter {
		private List<CouponOne> couponOneList;
		private MyAdapter(List<CouponOne> couponOneList) {
			this.couponOneList = couponOneList;
		}
		@Override
		public int getCount() {
			return couponOneList.size();
		}

		@Override
		public Object getItem(int position) {
			return couponOneList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder=null;
			if (convertView == null) {
				convertView = getLayoutInflater()
						.inflate(R.layout.coupon_item, null);
				viewHolder=new ViewHolder();
				viewHolder.coupon_item_iv_show=(ImageView) convertView.findViewById(R.id.coupon_item_iv_show);
				viewHolder.coupon_item_tv_state=(TextView) convertView.findViewById(R.id.coupon_item_tv_state);
				viewHolder.coupon_item_tv_name=(TextView) convertView.findViewById(R.id.coupon_item_tv_name);
				viewHolder.coupon_item_tv_time=(TextView) convertView.findViewById(R.id.coupon_item_tv_time);
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder) convertView.getTag();
			}
			
			if (couponOneList!=null && couponOneList.size()>0) {
				CouponOne couponOne = couponOneList.get(position);
				if (couponOne != null) {
					AppContext.imageLoader.displayImage(couponOneList.get(position).getPic(), viewHolder.coupon_item_iv_show);
					
					viewHolder.coupon_item_tv_name.setText(couponOne.getName());
					// The validity text is drawn at half opacity.
					viewHolder.coupon_item_tv_time.setText("有效期："+couponOne.getEndTime());
					viewHolder.coupon_item_tv_time.setAlpha(0.5f);
					// The state string is parsed as an int and 0, 1 and 2 map to unused, used and
					// expired. Any other number leaves the label as it was, which on a recycled
					// row is the previous coupon's text. Non-numeric text makes parseInt throw
					// NumberFormatException.
					String state = couponOne.getState();
					int stats;
					if (state != null && !state.equals("")) {
						stats = Integer.parseInt(state);
						switch (stats) {
						case 0:// 未使用
							viewHolder.coupon_item_tv_state.setText("未使用");
							break;
						case 1:// 已使用
							viewHolder.coupon_item_tv_state.setText("已使用");
							break;
						case 2:// 已过期
							viewHolder.coupon_item_tv_state.setText("已过期");
							break;
						}
					}
				}
			}
			return convertView;
		}
	}

	@Override
	public void onRefresh() {
		// No request is sent: after two seconds the refresh and load-more indicators are stopped,
		// and only if some coupons are loaded.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (couponOneList!=null&&couponOneList.size()>0) {
					mLv.stopRefresh();
					mLv.stopLoadMore();
					mLv.setRefreshTime(""); 
				}
			}
		}, 2000); 
	}
	
	@Override
	public void onLoadMore() {
		// Behaves the same as onRefresh, a delayed stop of the indicators with no new data.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (couponOneList!=null&&couponOneList.size()>0) {
				   mLv.stopRefresh();
				   mLv.stopLoadMore();
				   mLv.setRefreshTime("");
				}
			}
		}, 2000); 
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * views. Every message hides the progress layout, but only what 0 is treated as a coupon list.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progressLayout.setVisibility(View.GONE);
			int what = msg.what;
			
			if (what == 0) {
				Object obj = msg.obj;
				CouPonListObject ponListObject = (CouPonListObject) obj;
				couponOneList = ponListObject.getData();
				mLv.setAdapter(new MyAdapter(couponOneList));
			} 
		}
	};
	@Override
	protected void onResume() {
		super.onResume();
		// The page name given to onPageStart here matches the one given to onPageEnd in onPause,
		// so the analytics page events pair up.
		MobclickAgent.onPageStart("我的优惠劵");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的优惠劵");
		MobclickAgent.onPause(this);
	}
}
