/*
 * Shows the details of one return request, passed in through the intent as a serialized
 * ReturnOrder.Order. It reuses the order-details layout, hiding the order section and showing the
 * return section. onCreate inflates the layout, then findView binds the widgets, initData fills
 * them from the order and picks the status text and buttons, and addAction wires the back arrow
 * and the product row. The order of these calls matters, since each step uses fields set by the
 * one before. From a pending return the user can cancel it through a confirm dialog. Tapping the
 * product row rebuilds a ClassifyItem and opens GoodsDetailAc.
 */
package com.garvolix.youkangfuwu.help;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.KeyInvalidActivty;
import com.garvolix.youkangfuwu.adapters.OrderAdapter;
import com.garvolix.youkangfuwu.classify.ClassifyItem;
import com.garvolix.youkangfuwu.classify.GoodsDetailAc;
import com.garvolix.youkangfuwu.dialog.CancelInterface;
import com.garvolix.youkangfuwu.dialog.ConfirmCancelDialog;
import com.garvolix.youkangfuwu.dialog.ConfirmInterface;
import com.garvolix.youkangfuwu.entity.ReturnOrder;
import com.garvolix.youkangfuwu.util.CallServiceUtil;
import com.garvolix.youkangfuwu.util.StringUtil;
import com.garvolix.youkangfuwu.widget.MyListView;

/***
 * 退货详情页面
 *
 */
public class ReturnDetailsActivity extends KeyInvalidActivty {
private static final String TAG=ReturnDetailsActivity.class.getSimpleName();
	
	private ImageView titleLeftIv;//左边返回键
	private TextView mTvTitle;//标题
	private TextView mTvNo;//订单号
	private TextView mTvName;//订单人和电话
	private TextView mTvAdd;//地址
	private MyListView myXV;//订单列表
	private TextView mTvPay;//支付方式
	private TextView mTvFapiao;//是否发票
	private TextView mTvFpType;//发票抬头
	private TextView mTvCoupons;//红包
	private TextView mTvMoney;//订单金额
	private TextView mTvDiscount;//订单折扣
	private TextView mTvFreight;//运费
	private TextView mTvActualAmount;//实际金额
	private TextView mTvTime;//下单时间
	private TextView mTvRight1;//右边第一个提示信息
	private TextView mTvRight2;//右边第二个提示信息
	private TextView mTvRight3;//右边第三个提示信息
	private TextView mTvreturn;//退货状态
	private LinearLayout mLlOrder;//订单详情
	private LinearLayout mLlReturn;//退货详情
	private LinearLayout mLlMoney;//退款金额
	
	private ImageView mIvIcon;//图片
	private TextView mTvText;//名字
	private TextView mTvNumber;//数量
	private TextView mTvPrice;//价格
	
	private ImageView IvGroup;//团购标志
	
	private TextView mTvAmount;//退款金额
	private TextView mTvNumId;//退款编号
	
	private String key;
	private String accout_id;
	
	private AbImageDownloader mAbImageDownloader = null;
	
	/**
	 * The return request read from the intent extra "order" in initData; all screen data and both
	 * click handlers read from it.
	 */
	private ReturnOrder.Order order;
	
	private OrderAdapter orderAdapter;
	
	/**
	 * Holds the inflated root. findView looks up every widget through it, and the contact-service
	 * click passes it to CallServiceUtil. As a static field it is replaced on each onCreate.
	 */
	public static View mView;
	
	/**
	 * Set to the most recently created instance in onCreate.
	 */
	public static Activity context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with a null parent so the root can be kept in mView before it becomes the
		// content view.
		mView = getLayoutInflater().inflate(R.layout.activity_order_details,null);
		setContentView(mView);	
		context=this;
		findView();
		initData();
		addAction();
	}	
	
	private void findView(){
		titleLeftIv=(ImageView)mView.findViewById(R.id.title_left);
		titleLeftIv.setVisibility(View.VISIBLE);
		mTvTitle=(TextView)mView.findViewById(R.id.title_title);
		mTvNo=(TextView)mView.findViewById(R.id.tv_details_no);
		mTvName=(TextView)mView.findViewById(R.id.tv_details_name);		
		mTvAdd=(TextView)mView.findViewById(R.id.tv_details_address);
		myXV=(MyListView)mView.findViewById(R.id.order_details_lv);
		mTvPay=(TextView)mView.findViewById(R.id.tv_details_pay);
		mTvFapiao=(TextView)mView.findViewById(R.id.tv_details_fapiao);
		mTvFpType=(TextView)mView.findViewById(R.id.tv_details_fp_type);
		mTvCoupons=(TextView)mView.findViewById(R.id.tv_details_coupons);
		mTvMoney = (TextView) mView.findViewById(R.id.tv_details_order_money);
		mTvDiscount=(TextView)mView.findViewById(R.id.tv_details_discount);
		mTvFreight=(TextView)mView.findViewById(R.id.tv_details_freight);
		mTvActualAmount=(TextView)mView.findViewById(R.id.tv_details_actual_amount);
		mTvTime=(TextView)mView.findViewById(R.id.tv_details_order_time);
		mTvRight1=(TextView)mView.findViewById(R.id.tv_order_right1);
		mTvRight2=(TextView)mView.findViewById(R.id.tv_order_right2);
		mTvRight3=(TextView)mView.findViewById(R.id.tv_order_right3);
		mTvreturn=(TextView)mView.findViewById(R.id.tv_details_return);
		mLlOrder=(LinearLayout)mView.findViewById(R.id.ll_order_details);
		mLlReturn=(LinearLayout)mView.findViewById(R.id.ll_return_details);
		mLlMoney=(LinearLayout)mView.findViewById(R.id.ll_return_money);
		
		mIvIcon=(ImageView)mView.findViewById(R.id.order_iv_thumbnail);
		mTvText=(TextView)mView.findViewById(R.id.order_tv_title);
		mTvNumber=(TextView)mView.findViewById(R.id.order_tv_number);
		mTvPrice=(TextView)mView.findViewById(R.id.order_tv_price);
		
		mTvAmount=(TextView)mView.findViewById(R.id.tv_return_actual_amount);
		mTvNumId=(TextView)mView.findViewById(R.id.tv_return_id);
		
		IvGroup=(ImageView)mView.findViewById(R.id.iv_order_group);
	}
	
	private void initData(){
		// These steps switch the shared order layout into return mode. They show the return status
		// line, return number and return section, and hide the plain order block and the third
		// right-hand button.
		mTvTitle.setText("退货");
		mTvreturn.setVisibility(View.VISIBLE);
		mLlOrder.setVisibility(View.GONE);
		mTvNumId.setVisibility(View.VISIBLE);
		mTvRight3.setVisibility(View.GONE);
		mLlReturn.setVisibility(View.VISIBLE);
		//	获取图片加载实例
		mAbImageDownloader = new AbImageDownloader(ReturnDetailsActivity.this);
		mAbImageDownloader.setLoadingImage(R.drawable.load_defult);
		// mPreferences comes from KeyInvalidActivty; the key read here is later sent with the
		// cancel request.
		accout_id = mPreferences.getString("account_id", "");
		key = mPreferences.getString("key", "");
		mTvRight1.setBackgroundResource(R.drawable.contact_order_selector);
		mTvRight1.setText("联系客服");
		mTvRight1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CallServiceUtil.callService(ReturnDetailsActivity.this,mView, mView);
			}
		});
		// The second button starts hidden and comes back only for a pending return below.
		mTvRight2.setVisibility(View.GONE);
		//拿到退货详情实体
		order=(ReturnOrder.Order)getIntent().getSerializableExtra("order");
		// Return status codes "1" to "5" map to waiting for the merchant, agreed, refunded,
		// cancelled and refused. Any other value leaves the status text as the layout had it.
		if("1".equals(order.getStatus())){
			mTvreturn.setText("等待商家确认");
			// Cancel is offered only while the return is pending (status "1") and the order's own
			// status is "4". For example, status "1" with order status "3" shows the waiting text
			// but no cancel button.
			if("4".equals(order.getOrder_list().getOrder_status())){
				mTvRight2.setVisibility(View.VISIBLE);
				mTvRight2.setText("取消退货");
				mTvRight2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The dialog is kept in outDialog so both callbacks can dismiss it.
						// Confirm dismisses it first and then sends the cancel request.
						outDialog=new ConfirmCancelDialog(ReturnDetailsActivity.this, "提示", "您是否要取消退货？", new ConfirmInterface() {
							
							@Override
							public void confirmSeleted() {
								outDialog.dismiss();
								cancelRefundOrder();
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
			}
		}else if("2".equals(order.getStatus())){
			mTvreturn.setText("商家同意退款");
		}else if("3".equals(order.getStatus())){
			mTvreturn.setText("退款成功");
			// The refund amount row is revealed only after the refund has succeeded.
			mLlMoney.setVisibility(View.VISIBLE);
		}else if("4".equals(order.getStatus())){
			mTvreturn.setText("申请已取消");
		}else if("5".equals(order.getStatus())){
			mTvreturn.setText("商家拒绝退款");
		}
		// Group-buy items (activity type "1") show the group badge and the group price; all others
		// show the actual price.
		if("1".equals(order.getOrder_list().getActivityType())){
			IvGroup.setVisibility(View.VISIBLE);
			mTvPrice.setText("￥"+order.getOrder_list().getGroup_price());
		}else {
			mTvPrice.setText("￥"+order.getOrder_list().getActual_price());
		}
		mAbImageDownloader.display(mIvIcon, order.getOrder_list().getThumbnail());
		mTvNo.setText("订单号："+order.getOrder_list().getOrder_no());
		mTvName.setText("收货人："+order.getOrder_list().getFk_order_user()+"         "+order.getOrder_list().getFk_order_user_phone());
		mTvAdd.setText("地址："+order.getOrder_list().getFk_order_address_id());
		mTvNumId.setText("退货编号："+order.getRefundNo());
		mTvText.setText(order.getOrder_list().getItem_tag());
		// The quantity is read from the return record itself rather than from order_list.
		mTvNumber.setText("X"+order.getItem_num());
		mTvAmount.setText("退款金额："+order.getBack_amount());
		// Invoice type "1" and "2" name the invoice kind; any other value, including null, shows
		// that no invoice is needed.
		if("1".equals(order.getOrder_list().getInvoice_type())){
			mTvFapiao.setText("增值税发票");
		}else if("2".equals(order.getOrder_list().getInvoice_type())){
			mTvFapiao.setText("普通发票");
		}else {
			mTvFapiao.setText("不需要发票");
		}
		mTvFpType.setText(order.getOrder_list().getInvoice_content());
		
		// An empty coupon name is shown as "无".
		if(StringUtil.isEmpty(order.getOrder_list().getCouponName())){
			mTvCoupons.setText("无");
		}else{
			mTvCoupons.setText(order.getOrder_list().getCouponName());
		}
		mTvMoney.setText(order.getOrder_list().getOrder_amount());
		// A minus sign is added only when discount_amount is not "0" and a coupon amount exists.
		// For example, discount "5" with coupon "10" shows "-" plus numberFormat(10.0). Discount
		// "0" with coupon "10" shows the formatted value unsigned. A null coupon shows "-0.00".
		if(!"0".equals(order.getOrder_list().getDiscount_amount()) && order.getOrder_list().getCouponMoney()!= null){
			mTvDiscount.setText("-"+StringUtil.numberFormat(Double.parseDouble(order.getOrder_list().getCouponMoney())));
		}else {
			if(order.getOrder_list().getCouponMoney()!= null){
				mTvDiscount.setText(StringUtil.numberFormat(Double.parseDouble(order.getOrder_list().getCouponMoney())));
			}else {
				mTvDiscount.setText("-0.00");
			}
		}
		mTvFreight.setText(order.getOrder_list().getExpress_amount());
		mTvActualAmount.setText("实际金额：￥"+order.getOrder_list().getActual_amount());
		mTvTime.setText("下单时间："+order.getOrder_list().getFcd());
	}
	
	private void addAction(){
		titleLeftIv.setOnClickListener(new MyClickListener());
		mLlReturn.setOnClickListener(new MyClickListener());
		
	}
	
	/**
	 * Shared between the cancel button's click handler and the dialog callbacks that dismiss it.
	 */
	private ConfirmCancelDialog outDialog;
	/***
	 * 取消退货
	 */
	private void cancelRefundOrder() {
		// The Handler is created on the UI thread during the dialog callback, so handleMessage
		// runs there. It receives the request's result together with the stored key and the refund
		// id. A what of 0 closes this page; any other code leaves it open.
		OrderReq.cancelRefundOrder(new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what==0) {
					finish();				}
			};
		}, getApplication(), key, order.getRefundId());
	}
	
	/**
	 * A single class serves both the back arrow and the product row, dispatching on the clicked
	 * view's id.
	 */
	private class MyClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left://返回键
				onBackPressed();
				break;
			case R.id.ll_return_details://跳转到对应商品详情页
				// Copies the product fields from order_list into a ClassifyItem, the object
				// GoodsDetailAc receives under "classifyItem". The quantity comes from the return
				// record.
				ClassifyItem classifyItem=new ClassifyItem();
				classifyItem.setActual_price(order.getOrder_list().getActual_price());
				classifyItem.setFk_item_type_id(order.getOrder_list().getFk_item_type_id());
				classifyItem.setFk_supplier_id(order.getOrder_list().getFk_supplier_id());
				classifyItem.setFreight(order.getOrder_list().getFreight());
				classifyItem.setImg_url(order.getOrder_list().getImg_url());
				classifyItem.setItem_id(order.getOrder_list().getItem_id());
				classifyItem.setItem_name(order.getOrder_list().getItem_name());
				classifyItem.setItem_tag(order.getOrder_list().getItem_tag());
				classifyItem.setMarket_price(order.getOrder_list().getMarket_price());
				classifyItem.setNum(order.getItem_num());
				classifyItem.setPacking(order.getOrder_list().getPacking());
				classifyItem.setProperty(order.getOrder_list().getProperty());
				classifyItem.setSales_volume(order.getOrder_list().getSales_volume());
				classifyItem.setScore(order.getOrder_list().getScore());
				classifyItem.setStock(order.getOrder_list().getStock());
				classifyItem.setThumbnail(order.getOrder_list().getThumbnail());
				// The activity type here comes from getActivityType_item, not the getActivityType
				// used for the price above.
				classifyItem.setActivityType(order.getOrder_list().getActivityType_item());
				Intent intent=new Intent(ReturnDetailsActivity.this, GoodsDetailAc.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("classifyItem", classifyItem);
				intent.putExtras(bundle);
				// Request code 32 is the one any result from GoodsDetailAc would return with.
				startActivityForResult(intent, 32);
				
				break;
			default:
				break;
			}
		}
		
	}
}
