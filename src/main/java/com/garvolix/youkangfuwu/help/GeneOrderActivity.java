/*
 * Shows a paged list of gene-screening orders for the stored account. Each page request goes
 * through countOrder to OrderReq.getGeneOrder with a page size of "10". Replies arrive in one
 * shared handler, which reads the page field to choose between building a new adapter and
 * appending to the existing one. Pull-to-refresh resets page to 1 and load-more increments it,
 * both after a 2-second delay. Each row's order status and refund status choose its label and up
 * to two buttons (pay, cancel, review or return application). The title's right button shows the
 * refund count and opens the return list.
 */
package com.garvolix.youkangfuwu.help;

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

import com.ab.bitmap.AbImageDownloader;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.KeyInvalidActivty;
import com.garvolix.youkangfuwu.adapters.CommonAdapter;
import com.garvolix.youkangfuwu.adapters.ViewHolder;
import com.garvolix.youkangfuwu.classify.OrderObject;
import com.garvolix.youkangfuwu.classify.WaitObject;
import com.garvolix.youkangfuwu.classify.WaitPayAc;
import com.garvolix.youkangfuwu.classify.WaitPayObject;
import com.garvolix.youkangfuwu.dialog.CancelInterface;
import com.garvolix.youkangfuwu.dialog.ConfirmCancelDialog;
import com.garvolix.youkangfuwu.dialog.ConfirmInterface;
import com.garvolix.youkangfuwu.entity.GeneDetailsAcAc;
import com.garvolix.youkangfuwu.entity.HelpItem;
import com.garvolix.youkangfuwu.util.StringUtil;
import com.garvolix.youkangfuwu.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class GeneOrderActivity extends KeyInvalidActivty implements XListView.IXListViewListener {
    private static final String TAG = "GeneOrderActivity";
    /**
     * These statics are assigned in onCreate, so they point at the most recently created instance;
     * findView looks up every view through mView.
     */
    public static View mView;
    public static Activity context;

    private ImageView titleLeftIv;
    private TextView tv_title;
    private TextView mTvRight;
    private TextView mTvProcess;
    private String key;
    private String accout_id;
    private XListView mXl;
    private List<HelpItem> list = new ArrayList<HelpItem>();
    private AbImageDownloader mAbImageDownloader = null;
    private CommonAdapter<OrderObject> myAdapter;
    /**
     * This is the 1-based page number of the latest request. The handler reads it when a reply
     * arrives to decide whether to replace the list or append to it.
     */
    private int page = 1;
    private LinearLayout progressBarLayout;
    /**
     * Holds the latest page from the handler; on item click it is replaced by the adapter's full
     * list.
     */
    private List<OrderObject> data;

    /**
     * Kept in a field so the dialog's own confirm and cancel callbacks can dismiss it.
     */
    private ConfirmCancelDialog outDialog; // 确定取消订单弹出框

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = getLayoutInflater().inflate(R.layout.activity_gene_order, null);
        setContentView(mView);
        context = this;

        findView();
        initData();
        // addAction must run after initData, because it sets a listener on mTvRight, which
        // initData looks up.
        addAction();
    }

    private void findView() {
        titleLeftIv = (ImageView) mView.findViewById(R.id.title_left);
        titleLeftIv.setVisibility(View.VISIBLE);
        tv_title = (TextView) mView.findViewById(R.id.title_title);
        mXl = (XListView) mView.findViewById(R.id.gene_lists_lv);
        mAbImageDownloader = new AbImageDownloader(context);
        mAbImageDownloader.setLoadingImage(R.drawable.load_defult);
        progressBarLayout = (LinearLayout) mView.findViewById(R.id.progress_bar_layout);
        mTvProcess = (TextView) mView.findViewById(R.id.gene_tv_order);
    }

    private void initData() {
        tv_title.setText("基因筛查");
        mTvRight = (TextView) mView.findViewById(R.id.title_right_iv);
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText("退货");

        accout_id = mPreferences.getString("account_id", "");
        key = mPreferences.getString("key", "");
        // The first page is requested directly without the overlay, and countOrder("1") then sends
        // the same request with the overlay shown.
        OrderReq.getGeneOrder(handler, getApplication(), key, accout_id, "10", "1","");
        countOrder("1");
        mXl.setXListViewListener(this);
        mXl.setPullLoadEnable(true);
    }

    private void addAction() {
        titleLeftIv.setOnClickListener(new MyClickListener());
        mTvRight.setOnClickListener(new MyClickListener());
        // Position 0 is skipped and position n maps to index n - 1. For example, tapping position
        // 3 opens data.get(2).
        mXl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's list is used because it holds every appended page, not only the
                // last reply.
                data = myAdapter.getDatas();
                if (data != null && data.size() > 0) {
                    Intent intent = new Intent();
                    if (position != 0) {
                        OrderObject order = (OrderObject) data.get(position - 1);
                        intent.setClass(GeneOrderActivity.this, GeneDetailsAcAc.class);
                        intent.putExtra("order", order);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * All list requests from countOrder and initData reply here. The overlay is hidden for any
     * reply, but only what == 0 is processed, with obj carrying the page and the refund count.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressBarLayout.setVisibility(View.GONE);
            if (msg.what == 0) {
                WaitPayObject list = (WaitPayObject) msg.obj;
                mTvRight.setText("退货(" + list.getGene_refundCount() + ")");
                data = list.getData();
                // On page 1 the list gets a new adapter built from this reply alone, which drops
                // rows from earlier pages and hides the mTvProcess text.
                if (page == 1) {
                    mTvProcess.setVisibility(View.GONE);
                    mXl.setVisibility(View.VISIBLE);
                    mXl.setAdapter(myAdapter = new CommonAdapter<OrderObject>(getApplicationContext(), data,
                            R.layout.hospital_list_item) {
                        @Override
                        public void convert(ViewHolder helper, final OrderObject item) {
                            helper.setText(R.id.tv_hospital_order_number, "订单号：" + item.getOrder_no());
                            helper.setText(R.id.tv_hospital_order_time, "下单时间：" + item.getFcd());
                            helper.setText(R.id.order_hospital_tv_title, ((WaitObject) item.getItem_list().get(0)).getItem_name());
                            ImageView ivTime = (ImageView) helper.getView(R.id.order_hospital_iv_thumbnail);
                            mAbImageDownloader.display(ivTime, ((WaitObject) item.getItem_list().get(0)).getThumbnail());
                            helper.setText(R.id.order_hospital_tv_number, "X" + "1");
                            helper.setText(R.id.tv_hospital_order_count, "￥"
                                    + StringUtil.numberFormat(Double.parseDouble(item.getActual_amount())));
                            double price = Double.parseDouble(item.getPrice());
                            int number = Integer.parseInt("1");
                            double d = price * number;
                            helper.setText(R.id.tv_hospital_order_freight, "（包邮）");

                            // 两个操作按钮
                            TextView right1 = (TextView) helper.getView(R.id.tv_hospital_order_right1);
                            TextView right2 = (TextView) helper.getView(R.id.tv_hospital_order_right2);
                            // 订单状态 1待付款 4待评价 5已取消 6申请售后 7取样中 8检测中
                            String status = item.getOrder_status();
                            // 活动类型为1时显示活动价
                            if ("1".equals(item.getActivityType())) {
                                helper.getView(R.id.tv_order_start).setVisibility(View.VISIBLE);
                                helper.setText(R.id.order_hospital_tv_price, "￥" + item.getGroup_price());
                            } else {
                                helper.setText(R.id.order_hospital_tv_price, "￥" + item.getActual_amount());
                            }
                            // Status 1 (awaiting payment) shows pay and cancel. The payment
                            // deadline line is hidden for activity type "1" and shown with toDate
                            // otherwise.
                            if ("1".equals(status)) {
                                helper.setText(R.id.tv_order_start, "待付款");
                                TextView tvEndtime = (TextView) helper.getView(R.id.tv_hospital_order_endtime);
                                tvEndtime.setVisibility(View.VISIBLE);
                                if ("1".equals(item.getActivityType())) {
                                    tvEndtime.setVisibility(View.GONE);
                                } else {
                                    tvEndtime.setVisibility(View.VISIBLE);
                                    tvEndtime.setText("最晚付款时间:" + item.getToDate());
                                }

                                right1.setVisibility(View.VISIBLE);
                                right2.setVisibility(View.VISIBLE);
                                right1.setText("去支付");
                                right2.setText("取消订单");
                                right1.setBackgroundResource(R.drawable.contact_order_selector);
                                right2.setBackgroundResource(R.drawable.esc_order_selector);
                                right1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The payment screen receives the order id together with
                                        // back_type "order" and type_type "1".
                                        Intent intent = new Intent(GeneOrderActivity.this, WaitPayAc.class);
                                        intent.putExtra("data", item.getOrder_id());
                                        intent.putExtra("back_type", "order");
                                        intent.putExtra("type_type", "1");
                                        startActivity(intent);
                                    }
                                });
                                right2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Tapping confirm dismisses the dialog and sends the
                                        // cancel request with its own Handler.
                                        outDialog = new ConfirmCancelDialog(GeneOrderActivity.this, "提示",
                                                "您确定取消订单吗？", new ConfirmInterface() {
                                            @Override
                                            public void confirmSeleted() {
                                                outDialog.dismiss();
                                                OrderReq.cancleOrder(new Handler() {
                                                    @Override
                                                    public void handleMessage(Message msg) {
                                                        super.handleMessage(msg);
                                                        // A successful cancel resets page to 1 and reloads,
                                                        // so the cancelled order shows its new status at the
                                                        // top of a fresh list.
                                                        progressBarLayout.setVisibility(View.GONE);
                                                        if (msg.what == 0) {
                                                            page = 1;
                                                            countOrder("1");
                                                        }
                                                    }
                                                }, getApplication(), key, accout_id, item.getOrder_id());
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
                            } else if ("4".equals(status) && "0".equals(item.getAppraise_status())) {
                                helper.setText(R.id.tv_order_start, "待评价");
                                right1.setVisibility(View.VISIBLE);
                                right1.setText("评价");
                                right1.setBackgroundResource(R.drawable.track_order_selector);
                                right1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(GeneOrderActivity.this, OrderEvaluationActivity.class);
                                        intent.putExtra("supplier_id", item.getFk_supplier_id());
                                        intent.putExtra("order_id", item.getOrder_id());
                                        intent.putExtra("type", "2");
                                        startActivity(intent);
                                    }
                                });
                                right2.setVisibility(View.GONE);
                            } else if ("4".equals(status) && "1".equals(item.getAppraise_status())) {
                                helper.setText(R.id.tv_order_start, "已评价");
                                right1.setVisibility(View.GONE);
                                right2.setVisibility(View.GONE);
                            } else if ("5".equals(status)) {
                                helper.setText(R.id.tv_order_start, "已取消");
                                right1.setVisibility(View.GONE);
                                right2.setVisibility(View.GONE);
                            } else if ("6".equals(status)) {// 申请售后
                                // 售后状态 1：等待商家确认 2：商家同意退款 3：退款成功
                                if ("0".equals(item.getRefund_status())) {
                                    helper.setText(R.id.tv_order_start, "待寄样");
                                    if ("1".equals(item.getActivityType())) {
                                        right1.setVisibility(View.GONE);
                                    } else {
                                        right1.setVisibility(View.VISIBLE);
                                        right1.setBackgroundResource(R.drawable.esc_order_selector);
                                        right1.setText("取消订单");
                                        right1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(GeneOrderActivity.this, GeneReturnApplyAc.class);
                                                intent.putExtra("item", item);
                                                startActivity(intent);
                                            }
                                        });
                                    }

                                } else if ("1".equals(item.getRefund_status())) {
                                    helper.setText(R.id.tv_order_start, "等待商家确认");
                                    right1.setVisibility(View.GONE);
                                } else if ("2".equals(item.getRefund_status())) {
                                    helper.setText(R.id.tv_order_start, "商家同意退款");
                                    right1.setVisibility(View.GONE);
                                } else if ("3".equals(item.getRefund_status())) {
                                    helper.setText(R.id.tv_order_start, "退款成功");
                                    right1.setVisibility(View.GONE);
                                } else if ("4".equals(item.getRefund_status())) {
                                    helper.setText(R.id.tv_order_start, "待寄样");
                                    right1.setVisibility(View.GONE);
                                }
                                right2.setVisibility(View.GONE);
                            } else if ("7".equals(status)) {// 取样中
                                if ("0".equals(item.getRefund_status())) {
                                    helper.setText(R.id.tv_order_start, "取样中");
                                    right1.setVisibility(View.VISIBLE);
                                    right1.setBackgroundResource(R.drawable.esc_order_selector);
                                    right1.setText("取消订单");
                                    right1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(GeneOrderActivity.this,
                                                    GeneReturnApplyAc.class);
                                            intent.putExtra("item", item);
                                            startActivity(intent);
                                        }
                                    });
                                } else if ("1".equals(item.getRefund_status())) {
                                    helper.setText(R.id.tv_order_start, "等待商家确认");
                                    right1.setVisibility(View.GONE);
                                } else if ("2".equals(item.getRefund_status())) {
                                    helper.setText(R.id.tv_order_start, "商家同意退款");
                                    right1.setVisibility(View.GONE);
                                } else if ("3".equals(item.getRefund_status())) {
                                    helper.setText(R.id.tv_order_start, "退款成功");
                                    right1.setVisibility(View.GONE);
                                } else if ("4".equals(item.getRefund_status())) {
                                    helper.setText(R.id.tv_order_start, "取样中");
                                    right1.setVisibility(View.GONE);
                                }
                                right2.setVisibility(View.GONE);
                            } else if ("8".equals(status)) {// 检测中
                                helper.setText(R.id.tv_order_start, "检测中");
                                right1.setVisibility(View.GONE);
                                right2.setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    // On later pages, a non-empty reply is appended. An empty reply leaves the
                    // list unchanged and shows the mTvProcess text.
                    if (data.size() != 0) {
                        myAdapter.addList(data);
                    } else {
                        mTvProcess.setVisibility(View.VISIBLE);
                    }
                }
                myAdapter.notifyDataSetChanged();
            }

        }
    };

    /**
     * page_no is a string, so callers pass "" + page. The overlay is shown here and hidden by the
     * handler when the reply comes in.
     */
    private void countOrder(String page_no) {
        progressBarLayout.setVisibility(View.VISIBLE);
        OrderReq.getGeneOrder(handler, getApplication(), key, accout_id, "10", page_no,"");
    }

    /**
     * This listener is shared by the back arrow, which closes the screen, and the title's right
     * button, which opens the return list.
     */
    private class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_left:
                    finish();
                    break;
                case R.id.title_right_iv:
                    startActivity(new Intent(GeneOrderActivity.this, GeneReturnAc.class));
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting to page 1 on every resume reloads the list from the first page after coming
        // back from the pay, review or return screens.
        page = 1;
        countOrder("" + page);
    }

    @Override
    public void onRefresh() {
        // After 2000 ms the refresh and load-more indicators are stopped first, and only then is
        // page 1 requested, so the indicators stop before the new data arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mXl.stopRefresh();
                mXl.stopLoadMore();
                mXl.setRefreshTime("");
                page = 1;
                countOrder("" + page);
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mXl.stopRefresh();
                mXl.stopLoadMore();
                mXl.setRefreshTime("");
                // page is incremented before the request, so going from page 1 asks for page 2 of
                // 10 orders, which the handler appends.
                page++;
                countOrder("" + page);
            }
        }, 2000);
    }
}
