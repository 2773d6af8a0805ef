/*
 * Shows the user's health-checkup orders in a four-tab list with pull-to-refresh and paging. Every
 * load goes through countOrder: it fetches per-status counts to label the tabs and the return
 * button, then, from that callback, requests the list for the selected tab and page. The shared
 * list handler either builds a new adapter when page is 1 or appends the returned orders, and the
 * adapter's convert picks each row's status text and action buttons (return, pay, cancel,
 * evaluate). The fields index and page are the shared state. Tab switches, refresh, resume and a
 * successful cancel reset page to 1, and load-more increments it.
 */
package com.garvolix.youkangfuwu.help;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.KeyInvalidActivty;
import com.garvolix.youkangfuwu.adapters.CommonAdapter;
import com.garvolix.youkangfuwu.adapters.ViewHolder;
import com.garvolix.youkangfuwu.classify.WaitPayAc;
import com.garvolix.youkangfuwu.dialog.CancelInterface;
import com.garvolix.youkangfuwu.dialog.ConfirmCancelDialog;
import com.garvolix.youkangfuwu.dialog.ConfirmInterface;
import com.garvolix.youkangfuwu.entity.HospitalCount;
import com.garvolix.youkangfuwu.entity.HospitalCount.Count;
import com.garvolix.youkangfuwu.entity.HospitalList;
import com.garvolix.youkangfuwu.entity.HospitalList.Order;
import com.garvolix.youkangfuwu.util.StringUtil;
import com.garvolix.youkangfuwu.widget.XListView;
import com.garvolix.youkangfuwu.widget.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 订单
 * 
 */
public class HospitalActivity extends KeyInvalidActivty implements IXListViewListener {

    private static final String TAG = "HospitalActivity";

    /**
     * Set to the running instance in onCreate. That happens before findView, which passes it to
     * the image downloader.
     */
    public static Activity context;

    /**
     * Inflated root of the screen; every findViewById lookup in findView goes through it.
     */
    public static View mView;

    /**
     * mTvRight acts as the return button; its "退货" label is replaced with the refund count once
     * counts arrive. mTvProcess is shown only when a later page comes back with no orders.
     */
    private TextView mTvTitle, mTvProcess, mTvRight;

    private RadioGroup mRg;

    private RadioButton mRbAll, mRbPayment, mRbNot, mRbEvaluation;

    private XListView mXlv;

    private CommonAdapter<Order> myAdapter;

    private LinearLayout progressBarLayout;

    private ImageView titleLeftIv;
    /**
     * Page number sent as page_no. When the list handler sees 1 it replaces the adapter; any other
     * value makes it append.
     */
    private int page = 1;

    /**
     * Tab code "0" to "3" set by the radio group; countOrder uses it to pick which list request to
     * send after the counts.
     */
    private String index = "0";

    /**
     * Read from preferences in initData and passed unchanged to every count, list and cancel
     * request.
     */
    private String accout_id, key;

    /**
     * Kept in a field so the dialog's confirm and cancel callbacks, created before it is assigned,
     * can reach it and dismiss it.
     */
    private ConfirmCancelDialog outDialog;

    /**
     * Overwritten by each list response with only that page's orders. The item click replaces it
     * with the adapter's full list.
     */
    private List<Order> data = new ArrayList<Order>();

    private AbImageDownloader mAbImageDownloader = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mView = getLayoutInflater().inflate(R.layout.activity_hospital, null);

        setContentView(mView);

        // Must precede findView, because findView builds the image downloader from context.
        context = this;
        findView();
        initData();
        addAction();
    }

    private void findView() {
        titleLeftIv = (ImageView) mView.findViewById(R.id.title_left);
        titleLeftIv.setVisibility(View.VISIBLE);

        mTvTitle = (TextView) mView.findViewById(R.id.title_title);
        mTvRight = (TextView) mView.findViewById(R.id.title_right_iv);
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText("退货");

        mTvTitle.setText("健康体检");

        mRg = (RadioGroup) mView.findViewById(R.id.rg_child_hospital);

        mXlv = (XListView) mView.findViewById(R.id.hospital_order_lv);

        mAbImageDownloader = new AbImageDownloader(context);
        mAbImageDownloader.setLoadingImage(R.drawable.load_defult);

        mRbAll = (RadioButton) mView.findViewById(R.id.radio_all_hospital);
        mRbPayment = (RadioButton) mView.findViewById(R.id.radio_payment_hospital);
        mRbEvaluation = (RadioButton) mView.findViewById(R.id.radio_evaluation_hospital);
        mRbNot = (RadioButton) mView.findViewById(R.id.radio_not_hospital);

        progressBarLayout = (LinearLayout) mView.findViewById(R.id.progress_bar_layout);
        mTvProcess = (TextView) mView.findViewById(R.id.hospital_tv_order);
    }

    private void initData() {
        accout_id = mPreferences.getString("account_id", "");
        key = mPreferences.getString("key", "");

        // First load for the "all" tab at page 1. The progress bar stays visible until the list
        // handler runs.
        countOrder(index, "1");
        mXlv.setXListViewListener(this);
        // Enables the footer pull that triggers onLoadMore.
        mXlv.setPullLoadEnable(true);
    }

    private void addAction() {
        titleLeftIv.setOnClickListener(new MyClickListener());
        mTvRight.setOnClickListener(new MyClickListener());
        mRg.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each tab stores its code in index and reloads from page 1. For example, tapping
                // the unused tab sets "2", and countOrder then sends the list request with "0" as
                // its last argument.
                switch (checkedId) {
                    case R.id.radio_all_hospital:
                        index = "0";
                        countOrder(index, "1");
                        break;
                    case R.id.radio_payment_hospital: // 待付款
                        index = "1";
                        countOrder(index, "1");
                        break;
                    case R.id.radio_not_hospital: // 未使用
                        index = "2";
                        countOrder(index, "1");
                        break;
                    case R.id.radio_evaluation_hospital:
                        index = "3";
                        countOrder(index, "1");
                        break;
                }
                // Resetting page makes the list handler treat the coming response as a first page
                // and rebuild the adapter, rather than append to the previous tab's rows.
                page = 1;
            }
        });

        mXlv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The adapter's list holds every page appended so far, while the handler's data
                // holds only the last page. Indexing the adapter's list keeps rows on later pages
                // mapped to the right order.
                data = myAdapter.getDatas();
                if (data == null || data.size() <= 0)
                    return;

                Intent intent = new Intent();
                // Position 0 belongs to the list header, so rows are offset by one. Tapping the
                // first order gives position 1, which maps to index 0.
                if (position != 0) {
                    Order order = data.get(position - 1);

                    // 跳转到体检商品详情
                    intent.setClass(HospitalActivity.this, HospitalDetailsAc.class);
                    intent.putExtra("order", order);
                    startActivity(intent);
                }
            }
        });
    }

    private class MyClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // Back finishes through onBackPressed; the right title text opens the returns screen.
            switch (v.getId()) {
                case R.id.title_left:
                    onBackPressed();
                    break;
                case R.id.title_right_iv: // 退货
                    startActivity(new Intent(HospitalActivity.this, HospitalReturnAc.class));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 统计各个状态的个数
     */
    private void countOrder(final String index, final String page_no) {
        // Shown here and hidden by the list handler, or by the cancel handler.
        progressBarLayout.setVisibility(View.VISIBLE);
        OrderReq.countHospital(new Handler() {

            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // A failed count leaves the labels as they were, and the list request below is
                // still sent.
                if (msg.what == 0) {
                    HospitalCount orderCount = (HospitalCount) msg.obj;
                    Count count = orderCount.getData();

                    if (count != null) {

                        // Tab and return-button labels embed the server counts, for example
                        // "待付款(3)" for three orders.
                        mRbPayment.setText("待付款(" + count.getPayments_Posted() + ")");
                        mRbNot.setText("未使用(" + count.getUnused() + ")");
                        mRbEvaluation.setText("待评价(" + count.getWait_appraise() + ")");
                        mTvRight.setText("退货(" + count.getRefund() + ")");
                    }
                }

                // Chooses the list request by tab. "0" sends an empty order_status and "1" sends
                // "1". Tabs "2" and "3" send an empty order_status with "0" in the last or
                // second-to-last argument, respectively. The new page_no is passed through
                // unchanged.
                if ("0".equals(index)) {
                    getAllData("", page_no);
                } else if ("1".equals(index)) { // 待付款
                    getAllData("1", page_no);
                } else if ("2".equals(index)) { // 未使用
                    OrderReq.getHospitalList(handler, getApplication(), key, accout_id, "", "10", page_no, "", "0");
                } else if ("3".equals(index)) { // 评价
                    OrderReq.getHospitalList(handler, getApplication(), key, accout_id, "", "10", page_no, "0", "");
                }
            }
        }, getApplication(), key, accout_id);
    }

    private void getAllData(String order_status, String page_no) {
        // Every list request passes "10" in the same position; here the last two arguments are
        // empty.
        OrderReq.getHospitalList(handler, getApplication(), key, accout_id, order_status, "10", page_no, "", "");
    }

    /**
     * Description:订单列表结果处理
     * 
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Hidden on every response, including a failed one, so the spinner never stays up
            // after a request returns.
            progressBarLayout.setVisibility(View.GONE);
            if (msg.what == 0) {
                HospitalList list = (HospitalList) msg.obj;

                data = list.getData();

                // A first page replaces the adapter and hides the empty-page text. An empty first
                // page gives an empty list rather than the text.
                if (page == 1) {
                    mTvProcess.setVisibility(View.GONE);
                    mXlv.setVisibility(View.VISIBLE);
                    // Each row's view is filled in by convert from one Order; item is final so the
                    // button listeners can use it.
                    myAdapter = new CommonAdapter<Order>(getApplicationContext(), data, R.layout.hospital_list_item) {

                        @Override
                        public void convert(ViewHolder helper, final Order item) {

                            helper.setText(R.id.tv_hospital_order_number, "订单号：" + item.getOrder_no());
                            helper.setText(R.id.tv_hospital_order_time, "下单时间：" + item.getFcd());

                            if (item.getItemMap() != null) {
                                helper.setText(R.id.order_hospital_tv_title, item.getItemMap().getItem_name());
                            }

                            ImageView ivTime = (ImageView) helper.getView(R.id.order_hospital_iv_thumbnail);
                            if (item.getItemMap() != null) {
                                mAbImageDownloader.display(ivTime, item.getItemMap().getThumbnail());
                            }

                            helper.setText(R.id.order_hospital_tv_number, "X" + item.getNum());
                            // The total below parses actual_amount with Double.parseDouble, which
                            // throws on a null or non-numeric value. The server must therefore
                            // send a number string.
                            helper.setText(R.id.order_hospital_tv_price, "￥" + item.getPrice());

                            // 实际总价
                            helper.setText(R.id.tv_hospital_order_count,
                                    "￥" + StringUtil.numberFormat(Double.parseDouble(item.getActual_amount())));

                            // The freight label is hidden, so the text set next does not show.
                            helper.getView(R.id.tv_hospital_order_freight).setVisibility(View.GONE);
                            helper.setText(R.id.tv_hospital_order_freight, "（包邮）");

                            // The status branches below are tested in order, and the first match
                            // wins. An order with used_status "0", an empty appraise_status and
                            // order_status "1" shows as unused, not as awaiting payment. Rows that
                            // match no branch keep whatever the recycled view last held.
                            TextView right1 = (TextView) helper.getView(R.id.tv_hospital_order_right1);
                            TextView right2 = (TextView) helper.getView(R.id.tv_hospital_order_right2);

                            // 订单状态
                            String status = item.getOrder_status();
                            // 0 代表未使用
                            if ("0".equals(item.getUsed_status())
                                    && StringUtil.isEmpty(item.getAppraise_status())) {
                                // The unused branch also requires an empty appraise_status; an
                                // unused order with an appraise value falls through to the later
                                // branches.
                                helper.setText(R.id.tv_order_start, "未使用"); // 订单状态描述

                                if (item.getItemMap() != null) {
                                    // The return button appears only when refund type is exactly
                                    // "1" or "1,2". Any other value, including null, hides it.
                                    // With no item map, the button is left as it is.
                                    if ("1".equals(item.getItemMap().getRefund_Type())
                                            || "1,2".equals(item.getItemMap().getRefund_Type())) {
                                        right1.setText("申请退货"); // 显示按钮一
                                        right1.setBackgroundResource(R.drawable.esc_order_selector);
                                        right1.setOnClickListener(new OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // 申请退货
                                                Intent intent = new Intent(HospitalActivity.this, ReturnApplyAc.class);
                                                intent.putExtra("item", item);
                                                startActivity(intent);
                                            }
                                        });
                                    } else {
                                        right1.setVisibility(View.GONE);
                                    }
                                }

                                right2.setVisibility(View.GONE); // 隐藏按钮二
                            } else if ("1".equals(status)) { // 待付款
                                helper.setText(R.id.tv_order_start, "待付款"); // 订单状态描述

                                // The latest payment time is shown only in the awaiting-payment
                                // branch.
                                TextView tvEndtime = (TextView) helper.getView(R.id.tv_hospital_order_endtime);
                                tvEndtime.setVisibility(View.VISIBLE);
                                tvEndtime.setText("最晚付款时间:" + item.getToDate());

                                // Both buttons are made visible explicitly, because a recycled row
                                // may have had them hidden by another branch.
                                right1.setVisibility(View.VISIBLE);
                                right2.setVisibility(View.VISIBLE);
                                right1.setText("去支付"); // 显示按钮一
                                right2.setText("取消订单"); // 显示按钮二

                                right1.setBackgroundResource(R.drawable.contact_order_selector);
                                right2.setBackgroundResource(R.drawable.esc_order_selector);

                                right1.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 去支付
                                        Intent intent = new Intent(HospitalActivity.this, WaitPayAc.class);
                                        // The payment screen gets the order id and "order" as
                                        // back_type.
                                        intent.putExtra("data", item.getOrder_id());
                                        intent.putExtra("back_type", "order");
                                        startActivity(intent);
                                    }
                                });

                                right2.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 取消订单
                                        outDialog = new ConfirmCancelDialog(HospitalActivity.this, "提示", "您确定取消订单吗？",
                                                new ConfirmInterface() {
                                                    @Override
                                                    public void confirmSeleted() {
                                                        // The dialog closes before the cancel request is
                                                        // sent.
                                                        outDialog.dismiss();
                                                        OrderReq.cancleOrder(new Handler() {

                                                            public void handleMessage(Message msg) {
                                                                super.handleMessage(msg);

                                                                // Hidden here even though this path did not show it.
                                                                // The countOrder call below shows it again.
                                                                progressBarLayout.setVisibility(View.GONE);

                                                                // On success the page resets and countOrder runs
                                                                // again, so the tab counts and the current list both
                                                                // reflect the cancelled order.
                                                                if (msg.what == 0) {
                                                                    page = 1;
                                                                    countOrder(index, "1");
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
                            } else if ("0".equals(item.getAppraise_status())) { // 待评价
                                // Evaluation applies when appraise_status is "0" and neither
                                // earlier branch matched.
                                helper.setText(R.id.tv_order_start, "待评价"); // 订单状态描述

                                right1.setText("评价"); // 显示按钮一
                                right1.setBackgroundResource(R.drawable.track_order_selector);

                                right1.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 评价
                                        Intent intent = new Intent(HospitalActivity.this,
                                                OrderEvaluationActivity.class);
                                        intent.putExtra("supplier_id", item.getFk_supplier_id());
                                        intent.putExtra("order_id", item.getOrder_id());
                                        // The evaluation screen gets the supplier id, the order id
                                        // and type "1".
                                        intent.putExtra("type", "1");
                                        startActivity(intent);
                                    }
                                });

                                right2.setVisibility(View.GONE); // 隐藏按钮二
                            } else if ("1".equals(item.getAppraise_status())) { // 已评价
                                // Evaluated rows have no actions.
                                helper.setText(R.id.tv_order_start, "已评价"); // 订单状态描述
                                right1.setVisibility(View.GONE); // 隐藏按钮一
                                right2.setVisibility(View.GONE); // 隐藏按钮二
                            } else if ("5".equals(status)) { // 已取消
                                // Status "5" is shown as cancelled, with no actions.
                                helper.setText(R.id.tv_order_start, "已取消"); // 订单状态描述
                                right1.setVisibility(View.GONE);
                                right2.setVisibility(View.GONE);
                            }
                        }
                    };
                    // Attaching a new adapter also scrolls the list back to the top, which fits a
                    // refresh or a tab change.
                    mXlv.setAdapter(myAdapter);
                } else {
                    // A later page appends its orders. An empty page leaves the list unchanged and
                    // shows mTvProcess instead.
                    if (data.size() != 0)
                        myAdapter.addList(data);
                    else
                        mTvProcess.setVisibility(View.VISIBLE);
                }
                // Redraws the rows after the rebuild or append.
                myAdapter.notifyDataSetChanged();

            }
        }
    };

    @Override
    public void onRefresh() {
        // 刷新
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 重新加载数据
                mXlv.stopRefresh();
                mXlv.stopLoadMore();
                mXlv.setRefreshTime("");
                // A refresh always restarts at page 1, and countOrder fetches counts before the
                // list.
                page = 1;
                countOrder(index, page + "");
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        // 加载更多
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mXlv.stopRefresh();
                mXlv.stopLoadMore();
                mXlv.setRefreshTime("");
                // For example, after two load-mores page is 3, and "3" is sent as page_no. The
                // counts are also fetched again first.
                page = page + 1;
                // 继续加载数据
                countOrder(index, page + "");
            }
        }, 2000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 跳转返回，刷新页面
        page = 1;
        // Returning from the pay, cancel, return or evaluation screens reloads counts and the
        // first page.
        countOrder(index, page + "");
    }
}
