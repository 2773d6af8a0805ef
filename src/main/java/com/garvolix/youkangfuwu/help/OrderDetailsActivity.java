/*
 * Shows one order passed in as the serializable "order" extra and, from its status string, sets
 * the title and wires up to three action buttons for paying, cancelling, tracking, confirming
 * receipt, evaluating or calling customer service. initData runs from both onCreate and onResume,
 * so the screen is rebuilt from the same intent extra each time it returns to the front. The
 * account id and key it reads from mPreferences are sent with every OrderReq call. Cancel and
 * confirm-receipt first ask through a ConfirmCancelDialog, then pass a Handler to OrderReq that
 * hides the progress layout and acts only on message code 0.
 */
package com.garvolix.youkangfuwu.help;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.KeyInvalidActivty;
import com.garvolix.youkangfuwu.adapters.OrderAdapter;
import com.garvolix.youkangfuwu.classify.OrderObject;
import com.garvolix.youkangfuwu.classify.WaitPayAc;
import com.garvolix.youkangfuwu.dialog.CancelInterface;
import com.garvolix.youkangfuwu.dialog.ConfirmCancelDialog;
import com.garvolix.youkangfuwu.dialog.ConfirmInterface;
import com.garvolix.youkangfuwu.dialog.MyDialog;
import com.garvolix.youkangfuwu.util.CallServiceUtil;
import com.garvolix.youkangfuwu.util.StringUtil;
import com.garvolix.youkangfuwu.widget.MyListView;

/**
 * 
 * 功能：订单详情
 * 
 */
public class OrderDetailsActivity extends KeyInvalidActivty {
    
    private static final String TAG = "OrderDetailsActivity";
    /**
     * These three statics are overwritten in onCreate by every new instance, so they always refer
     * to the most recently created details screen; confirm() builds its MyDialog on context.
     */
    public static View mView = null;
    public static Activity context = null;
    public static OrderDetailsActivity instance = null;
    private ImageView titleLeftIv;
    private TextView mTvTitle;
    /**
     * Set by initData from mPreferences, defaulting to an empty string when absent, and sent with
     * the cancel and confirm requests.
     */
    private String accout_id;
    private String key;
    private TextView mTvNo;
    private TextView mTvName;
    private TextView mTvAdd;
    private MyListView myXV;
    private OrderAdapter orderAdapter;
    /**
     * Read again from the intent on every initData call; the extra must be present, since a null
     * order would throw on the first status check.
     */
    private OrderObject order;
    private TextView mTvPay;
    private TextView mTvFapiao;
    private TextView mTvFpType;
    private TextView mTvCoupons;
    private TextView mTvMoney;
    private TextView mTvDiscount;
    private TextView mTvFreight;
    private TextView mTvActualAmount;
    private TextView mTvTime;
    private TextView mTvRight1;
    private TextView mTvRight2;
    private TextView mTvRight3;
    private TextView mTvContext;
    private LinearLayout progressBarLayout;
    /**
     * A single field shared by all confirmation dialogs; each click replaces it, and the dialog
     * callbacks dismiss through this field, so they act on the most recently shown dialog.
     */
    private ConfirmCancelDialog outDialog;
    private ImageView mIvGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root view is kept in mView because findView and CallServiceUtil look views up
        // through it rather than through the activity.
        mView = getLayoutInflater().inflate(R.layout.activity_order_details, null);
        setContentView(mView);
        context = this;
        instance = this;
        // findView must run before initData, which writes text and listeners into the views it
        // finds.
        findView();
        initData();
        addAction();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // On first start onCreate and onResume both run, so initData runs twice; each run replaces
        // the button listeners and builds a fresh adapter, so the repeat only redoes work.
        initData();
    };

    /**
     * 
     * 查找控件
     * 
     */
    private void findView() {
        progressBarLayout = (LinearLayout) mView.findViewById(R.id.progress_bar_layout);
        titleLeftIv = (ImageView) mView.findViewById(R.id.title_left);
        titleLeftIv.setVisibility(View.VISIBLE);
        mTvTitle = (TextView) mView.findViewById(R.id.title_title);

        mTvNo = (TextView) mView.findViewById(R.id.tv_details_no);
        mTvName = (TextView) mView.findViewById(R.id.tv_details_name);
        mTvAdd = (TextView) mView.findViewById(R.id.tv_details_address);
        
        myXV = (MyListView) mView.findViewById(R.id.order_details_lv);
        
        mTvPay = (TextView) mView.findViewById(R.id.tv_details_pay);
        
        mTvFapiao = (TextView) mView.findViewById(R.id.tv_details_fapiao);
        mTvFpType = (TextView) mView.findViewById(R.id.tv_details_fp_type);
        mTvCoupons = (TextView) mView.findViewById(R.id.tv_details_coupons);
        mTvMoney = (TextView) mView.findViewById(R.id.tv_details_order_money);
        mTvDiscount = (TextView) mView.findViewById(R.id.tv_details_discount);
        mTvFreight = (TextView) mView.findViewById(R.id.tv_details_freight);
        mTvActualAmount = (TextView) mView.findViewById(R.id.tv_details_actual_amount);
        mTvTime = (TextView) mView.findViewById(R.id.tv_details_order_time);

        mTvRight1 = (TextView) mView.findViewById(R.id.tv_order_right1);
        mTvRight2 = (TextView) mView.findViewById(R.id.tv_order_right2);
        mTvRight3 = (TextView) mView.findViewById(R.id.tv_order_right3);
        mTvContext = (TextView) mView.findViewById(R.id.tv_context_fapiao);
        mIvGroup = (ImageView) mView.findViewById(R.id.iv_order_group);
    }

    private void initData() {
        accout_id = mPreferences.getString("account_id", "");
        key = mPreferences.getString("key", "");
        order = (OrderObject) getIntent().getSerializableExtra("order");
        // Status "1" is awaiting payment, "2" awaiting shipment, "3" awaiting receipt, "4"
        // completed and "5" cancelled; any other value leaves the title and buttons as the layout
        // defines them and only the fields below are filled.
        if ("1".equals(order.getOrder_status())) {//待付款
            mTvTitle.setText("待付款");
            mTvRight1.setBackgroundResource(R.drawable.contact_order_selector);
            mTvRight1.setText("付款");
            mTvRight1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The screen closes before the payment screen opens, so going back from
                    // payment does not return here; only the order id travels, with back_type
                    // "order".
                    finish();
                    // 跳转付款页面
                    Intent intent = new Intent(OrderDetailsActivity.this, WaitPayAc.class);
                    intent.putExtra("data", order.getOrder_id());
                    intent.putExtra("back_type", "order");
                    startActivity(intent);
                }
            });
            mTvRight2.setBackgroundResource(R.drawable.esc_order_selector);
            mTvRight2.setText("取消订单");
            mTvRight2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming runs cancle(); choosing cancel only closes the dialog.
                    outDialog =
                        new ConfirmCancelDialog(OrderDetailsActivity.this, "提示", "您确定取消订单吗？",
                            new ConfirmInterface() {
                                @Override
                                public void confirmSeleted() {
                                    outDialog.dismiss();
                                    cancle();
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
            mTvRight3.setVisibility(View.VISIBLE);
            mTvRight3.setText("联系客服");
            mTvRight3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CallServiceUtil.callService(OrderDetailsActivity.this, mView, mView);
                }
            });
        } else if ("2".equals(order.getOrder_status())) {//待发货
            mTvTitle.setText("待发货");
            mTvRight1.setBackgroundResource(R.drawable.contact_order_selector);
            mTvRight1.setText("订单跟踪");
            mTvRight1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderDetailsActivity.this, TrackOrderActivity.class);
                    // Tracking receives the whole serializable order under "data", not just its
                    // id.
                    intent.putExtra("data", order);
                    startActivity(intent);
                }
            });
            mTvRight2.setBackgroundResource(R.drawable.esc_order_selector);
            mTvRight2.setText("取消订单");
            mTvRight2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    outDialog =
                        new ConfirmCancelDialog(OrderDetailsActivity.this, "提示", "您确定取消订单吗？",
                            new ConfirmInterface() {
                                @Override
                                public void confirmSeleted() {
                                    outDialog.dismiss();
                                    cancle();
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
            // For activity type "1" the cancel button is hidden in the awaiting-shipment state,
            // leaving tracking and customer service.
            if ("1".equals(order.getActivityType())) {
                mTvRight2.setVisibility(View.GONE);
            }
            mTvRight3.setVisibility(View.VISIBLE);
            mTvRight3.setText("联系客服");
            mTvRight3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CallServiceUtil.callService(OrderDetailsActivity.this, mView, mView);
                }
            });
        } else if ("3".equals(order.getOrder_status())) {//待收货
            mTvTitle.setText("待收货");
            mTvRight1.setBackgroundResource(R.drawable.confirm_order_selector);
            mTvRight1.setText("确认收货");
            // Receipt is confirmed only after the user answers the dialog; confirm() then sends
            // the request and offers an evaluation.
            mTvRight1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    outDialog =
                        new ConfirmCancelDialog(OrderDetailsActivity.this, "提示", "您已收到货了吗？",
                            new ConfirmInterface() {
                                @Override
                                public void confirmSeleted() {
                                    outDialog.dismiss();
                                    confirm();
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
            mTvRight2.setBackgroundResource(R.drawable.contact_order_selector);
            mTvRight2.setText("订单跟踪");
            mTvRight2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderDetailsActivity.this, TrackOrderActivity.class);
                    intent.putExtra("data", order);
                    startActivity(intent);
                }
            });
            mTvRight3.setVisibility(View.VISIBLE);
            mTvRight3.setText("联系客服");
            mTvRight3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CallServiceUtil.callService(OrderDetailsActivity.this, mView, mView);
                }
            });
        } else if ("4".equals(order.getOrder_status())) {//已完成
            // A completed order is split on appraise status: "0" offers evaluation, "1" shows it
            // as evaluated; any other value sets no title or buttons.
            if ("0".equals(order.getAppraise_status())) {//待评价
                mTvTitle.setText("待评价");
                mTvRight1.setBackgroundResource(R.drawable.track_order_selector);
                mTvRight1.setText("评价");
                mTvRight1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toEvaluation();
                    }
                });
                mTvRight2.setBackgroundResource(R.drawable.contact_order_selector);
                mTvRight2.setText("订单跟踪");
                mTvRight2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OrderDetailsActivity.this, TrackOrderActivity.class);
                        intent.putExtra("data", order);
                        startActivity(intent);
                    }
                });
                mTvRight3.setVisibility(View.VISIBLE);
                mTvRight3.setText("联系客服");
                mTvRight3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CallServiceUtil.callService(OrderDetailsActivity.this, mView, mView);
                    }
                });
            } else if ("1".equals(order.getAppraise_status())) {
                mTvTitle.setText("已评价");
                mTvRight1.setBackgroundResource(R.drawable.contact_order_selector);
                mTvRight1.setText("联系客服");
                mTvRight1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CallServiceUtil.callService(OrderDetailsActivity.this, mView, mView);
                    }
                });
                // Here the second button is made visible explicitly before being set up as
                // tracking, while the third button is hidden.
                mTvRight2.setVisibility(View.VISIBLE);
                mTvRight2.setBackgroundResource(R.drawable.contact_order_selector);
                mTvRight2.setText("订单跟踪");
                mTvRight2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(OrderDetailsActivity.this, TrackOrderActivity.class);
                        intent.putExtra("data", order);
                        startActivity(intent);
                    }
                });
                mTvRight3.setVisibility(View.GONE);
            }

        } else if ("5".equals(order.getOrder_status())) {//已取消
            // A cancelled order keeps only customer service and tracking; the third button is
            // hidden.
            mTvTitle.setText("已取消");
            mTvRight1.setBackgroundResource(R.drawable.contact_order_selector);
            mTvRight1.setText("联系客服");
            mTvRight1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CallServiceUtil.callService(OrderDetailsActivity.this, mView, mView);
                }
            });
            mTvRight2.setVisibility(View.VISIBLE);
            mTvRight2.setBackgroundResource(R.drawable.contact_order_selector);
            mTvRight2.setText("订单跟踪");
            mTvRight2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderDetailsActivity.this, TrackOrderActivity.class);
                    intent.putExtra("data", order);
                    startActivity(intent);
                }
            });
            mTvRight3.setVisibility(View.GONE);
        }
        // The address line shows whatever getFk_order_address_id returns, as is.
        mTvNo.setText("订单号：" + order.getOrder_no());
        mTvName.setText("收货人：" + order.getFk_order_user() + "         " + order.getFk_order_user_phone());
        mTvAdd.setText("地址：" + order.getFk_order_address_id());
        // The group marker is only ever shown here, never hidden, so for other activity types it
        // keeps the visibility the layout gives it.
        if ("1".equals(order.getActivityType())) {
            mIvGroup.setVisibility(View.VISIBLE);
        }
        // Invoice type "1" and "2" pick the two invoice labels; any other value, including null,
        // shows that no invoice is needed.
        if ("1".equals(order.getInvoice_type())) {
            mTvFapiao.setText("增值税发票");
        } else if ("2".equals(order.getInvoice_type())) {
            mTvFapiao.setText("普通发票");
        } else {
            mTvFapiao.setText("不需要发票");
        }
        mTvFpType.setText(order.getInvoice_content());
        if (StringUtil.isEmpty(order.getCouponName())) {
            mTvCoupons.setText("无");
        } else {
            mTvCoupons.setText(order.getCouponName());
        }
        mTvMoney.setText(order.getOrder_amount());
        // Only the exact string "0" counts as no discount and shows "0.00"; any other value is
        // prefixed with a minus, so "5.00" shows as "-5.00" and "0.00" as "-0.00".
        if (!"0".equals(order.getDiscount_amount())) {
            mTvDiscount.setText("-" + order.getDiscount_amount());
        } else {
            mTvDiscount.setText("0.00");
        }
        mTvFreight.setText(order.getExpress_amount());
        mTvActualAmount.setText("实际金额：￥" + order.getActual_amount());
        mTvTime.setText("下单时间：" + order.getFcd());
        // The adapter gets the item list plus the order's status, id, refund flag, activity type
        // and group price, and a new one replaces the old on every initData call.
        orderAdapter =
            new OrderAdapter(this, order.getItem_list(), order.getOrder_status(), order.getOrder_id(),
                order.getIsRefund(), order.getActivityType(), order.getGroup_price());
        myXV.setAdapter(orderAdapter);

    }

    /**
     * 
     * 按钮添加监听事件
     * 
     */
    private void addAction() {
        titleLeftIv.setOnClickListener(new MyClickListener());

        myXV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * Dispatches by view id; only the title's back arrow is handled, and it behaves like the
     * system back key.
     */
    private class MyClickListener implements View.OnClickListener { // 创建监听类

        @Override
        public void onClick(View v) { // 实现onClick()方法
            switch (v.getId()) {
                case R.id.title_left:
                    onBackPressed();
                    break;
                default:
                    break;
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private void confirm() {
        // Created inside a click callback on the main thread, so the no-argument Handler delivers
        // its messages there and may touch views directly.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                progressBarLayout.setVisibility(View.GONE);
                // Any code other than 0 only hides the progress layout and keeps the screen open.
                if (msg.what == 0) { // 接口访问成功
                    final MyDialog dialog =
                        new MyDialog(context, "已确认收货！是否评价商品？", "马上评价", "稍后再说");
                    dialog.show();
                    dialog.setClicklistener(new MyDialog.ClickListenerInterface() {

                        @Override
                        public void doConfirm() {
                            dialog.dismiss();
                            // Opens the evaluation screen with the same extras as toEvaluation but
                            // without finishing this screen first; choosing later closes it
                            // instead.
                            Intent intent =
                                new Intent().setClass(OrderDetailsActivity.this, OrderEvaluationActivity.class);
                            intent.putExtra("supplier_id", order.getFk_supplier_id());
                            intent.putExtra("order_id", order.getOrder_id());
                            intent.putExtra("type", "0");
                            startActivity(intent);
                        }

                        @Override
                        public void doCancel() {
                            dialog.dismiss();
                            finish();
                        }
                    });
                }
            }
        };
        // The request gets the application context, not this activity, together with the key,
        // account id and order id.
        OrderReq.confirmOrder(handler, getApplication(), key, accout_id, order.getOrder_id());
    }

    @SuppressLint("HandlerLeak")
    private void cancle() {
        // The progress layout is shown before the request and hidden by the handler whenever any
        // reply message arrives.
        progressBarLayout.setVisibility(View.VISIBLE);
        @SuppressLint("HandlerLeak")
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                progressBarLayout.setVisibility(View.GONE);
                if (msg.what == 0) { // 接口访问成功
                    // On success the screen closes; on failure it stays with the cancel button
                    // still available.
                    finish();
                }
            }
        };
        OrderReq.cancleOrder(handler, getApplication(), key, accout_id, order.getOrder_id());
    }

    /**
     * 
     * 跳转评价
     * 
     */
    private void toEvaluation() {
        // Finishing first means back from the evaluation screen skips this one; the three extras
        // are the ones OrderEvaluationActivity.submit reads, with type "0".
        finish();

        Intent intent =
            new Intent().setClass(OrderDetailsActivity.this, OrderEvaluationActivity.class);
        intent.putExtra("supplier_id", order.getFk_supplier_id());
        intent.putExtra("order_id", order.getOrder_id());
        intent.putExtra("type", "0");
        startActivity(intent);
    }

}
