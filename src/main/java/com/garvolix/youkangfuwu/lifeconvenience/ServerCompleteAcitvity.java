/*
 * Collects the amount for a finished service order, lets the user pick a payment way and a coupon,
 * and sends the resulting pay amount to the createServicePayInfo endpoint. The order arrives as a
 * ServiceInfo.Services extra and is reused for the request and for every follow-up screen. The
 * coupon choice comes back from MyCouponActivity through onActivityResult. It is cleared whenever
 * the payment way changes, because the coupon screen was opened for a given pay way. On a
 * successful reply, the screen shows a paid dialog leading to evaluation when nothing is left to
 * pay; otherwise it forwards the order and amounts to PayOrderServerActivity.
 */
package com.garvolix.youkangfuwu.lifeconvenience;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.BaseActivity;
import com.garvolix.youkangfuwu.coupon.CouPonListObject;
import com.garvolix.youkangfuwu.coupon.MyCouponActivity;
import com.garvolix.youkangfuwu.dialog.CancelInterface;
import com.garvolix.youkangfuwu.dialog.ConfirmCancelDialog;
import com.garvolix.youkangfuwu.dialog.ConfirmInterface;
import com.garvolix.youkangfuwu.dialog.PayResultDialog;
import com.garvolix.youkangfuwu.entity.BaseResult;
import com.garvolix.youkangfuwu.net.ReqSSl;
import com.garvolix.youkangfuwu.util.StringUtil;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * 填写金额
 */
public class ServerCompleteAcitvity extends BaseActivity {

    /**
     * Holds the most recently created instance. It is set in onCreate and never reset in this
     * class.
     */
    public static ServerCompleteAcitvity instance = null;
    private ImageView titleLeftBtn;
    private TextView mTvTitle;
    private TextView serverTitleTv;
    private TextView serverNumTv;
    private EditText serverPayEt;
    private RelativeLayout selectLayout;
    private TextView couponTv;
    private RadioGroup payRg;
    private RadioButton linePayRb;
    private RadioButton moneyPayRb;
    private Button submitBtn;
    private ServiceInfo.Services services;
    private ConfirmCancelDialog confirmCancelDialog;
    private PayResultDialog payResultDialog;
    /**
     * Either "online" or "cash". It maps to "1" and "2", both in the coupon screen's extra and in
     * the pay_way parameter.
     */
    private String payWay = "online";
    private String payWayState;
    private CouPonListObject.CouponOne couponOne;
    private String serviceCoupon;
    private String couponId;
    /**
     * Kept as a field because the response handler reads it later to choose between the paid
     * dialog and the payment screen.
     */
    private double pay_amount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complete_service_layout);
        // services must be present, because initView dereferences it right away.
        services = (ServiceInfo.Services) getIntent().getSerializableExtra("serviceInfo");
        instance = this;
        initView();
        setListener();
    }

    /**
     * 初始化页面
     */
    private void initView() {
        payWayState = getIntent().getStringExtra("pay_way_state");
        titleLeftBtn = (ImageView) findViewById(R.id.title_left);
        mTvTitle = (TextView) findViewById(R.id.title_title);
        titleLeftBtn.setVisibility(View.VISIBLE);
        mTvTitle.setText("完成服务");

        serverTitleTv = (TextView) findViewById(R.id.server_title_tv);
        serverTitleTv.setText(services.getService_type() + "：");

        serverNumTv = (TextView) findViewById(R.id.server_num_tv);
        serverNumTv.setText(services.getOrder_no());

        serverPayEt = (EditText) findViewById(R.id.server_pay_et);

        selectLayout = (RelativeLayout) findViewById(R.id.select_youhui_layout);

        couponTv = (TextView) findViewById(R.id.coupon_value_tv);

        payRg = (RadioGroup) findViewById(R.id.pay_way_gp);

        linePayRb = (RadioButton) findViewById(R.id.rb_on_line);

        moneyPayRb = (RadioButton) findViewById(R.id.rb_on_money);

        submitBtn = (Button) findViewById(R.id.submit_server_btn);

        // A pay_way_state of "1" shows the online button, and "0" hides it and forces cash. Any
        // other value, or a missing extra, keeps the layout's defaults with payWay "online".
        if (payWayState != null && payWayState.equals("1")) {
            linePayRb.setVisibility(View.VISIBLE);
        }

        if (payWayState != null && payWayState.equals("0")) {
            linePayRb.setVisibility(View.GONE);
            moneyPayRb.setChecked(true);
            payWay = "cash";
        }

    }

    private void setListener() {
        titleLeftBtn.setOnClickListener(new MyOnClicklistener());
        submitBtn.setOnClickListener(new MyOnClicklistener());
        payRg.setOnCheckedChangeListener(new PayWayCheckListener());
        selectLayout.setOnClickListener(new MyOnClicklistener());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The coupon screen's result code 24 is matched here, not the request code. An isCancel
        // result clears the coupon; otherwise couponOne is used for the label.
        if (resultCode == 24) {
            couponOne = (CouPonListObject.CouponOne) data.getSerializableExtra("couponOne");
            boolean isCancle = data.getBooleanExtra("isCancel", false);
            if (isCancle) {
                couponOne = null;
                couponTv.setText("选择优惠券");
            } else {
                couponTv.setText(couponOne.getName());
            }
        }
    }

    private void createOrderPayInfo() {

    }

    private class MyOnClicklistener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_left:
                    onBackPressed();
                    break;
                case R.id.select_youhui_layout:
                    // The coupon screen is told the service type, supplier, order and current pay
                    // way, so the coupon is picked for this combination.
                    Intent couponIntent = new Intent(ServerCompleteAcitvity.this, MyCouponActivity.class);
                    couponIntent.putExtra("from", "2");
                    couponIntent.putExtra("serviceTypeId", services.getService_type());
                    if (payWay.equals("online")) {
                        couponIntent.putExtra("payWay", "1");
                    } else if (payWay.equals("cash")) {
                        couponIntent.putExtra("payWay", "2");
                    }
                    couponIntent.putExtra("supplierId", services.getSupply_id());
                    couponIntent.putExtra("order_id", services.getOrderid());
                    startActivityForResult(couponIntent, 24);
                    break;
                case R.id.submit_server_btn:
                    serverPayEt.setInputType(InputType.TYPE_CLASS_PHONE);
                    // An empty amount stops here, before any coupon or request state changes.
                    if (StringUtil.isEmpty(serverPayEt.getText().toString())) {
                        Toast.makeText(ServerCompleteAcitvity.this, "请输入订单金额", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The coupon fields are reset on every submit and refilled from couponOne.
                    // Type "1" discounts by its face value and type "2" by the whole entered
                    // amount, so the pay amount becomes 0. Any other type sends the coupon id with
                    // no discount.
                    serviceCoupon = null;
                    couponId = null;
                    if (couponOne != null) {
                        if (couponOne.getTypeId().equals("1")) {
                            serviceCoupon = couponOne.getCouponValue();
                        }
                        if (couponOne.getTypeId().equals("2")) {
                            serviceCoupon = serverPayEt.getText().toString();
                        }
                        couponId = couponOne.getUsercouponid();
                    }

                    Handler handler = new Handler(new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            // Only a what of 0 acts; other codes leave the screen as it is.
                            // pay_amount holds the value computed at this submit, for example 0
                            // after a full discount.
                            if (msg.what == 0) {
                                if (pay_amount == 0) {
                                    payResultDialog = new PayResultDialog(ServerCompleteAcitvity.this, "支付成功",
                                            getResources().getString(R.string.pay_result_succ),
                                            new ConfirmInterface() {

                                                @Override
                                                public void confirmSeleted() {
                                                    payResultDialog.dismiss();
                                                    // Confirming opens evaluation for the same order
                                                    // without finishing this screen, while cancelling
                                                    // closes it.
                                                    Intent intent = new Intent(ServerCompleteAcitvity.this, EvaluateActivity.class);
                                                    intent.putExtra("orderId",services.getOrderid());
                                                    startActivity(intent);
                                                }
                                            }, new CancelInterface() {

                                        @Override
                                        public void cancelSeleted() {
                                            payResultDialog.dismiss();
                                            finish();
                                        }
                                    });
                                    payResultDialog.show();
                                } else {
                                    // The payment screen gets the raw entered total and the coupon
                                    // discount separately, not the computed pay_amount.
                                    Intent intent = new Intent(ServerCompleteAcitvity.this, PayOrderServerActivity.class);
                                    intent.putExtra("serviceInfo", services);
                                    intent.putExtra("payway", payWay);
                                    String payTotal = serverPayEt.getText().toString();
                                    intent.putExtra("payTotal", payTotal);
                                    intent.putExtra("serviceCoupon", serviceCoupon);
                                    String couponName = couponTv.getText().toString();
                                    intent.putExtra("couponName", couponName);
                                    startActivity(intent);
                                }
                            }
                            return true;
                        }
                    });

                    HashMap<String, Object> params = new HashMap<>();
                    // Any pay way other than "cash" is sent as online, "1".
                    if (payWay.equals("cash")) {
                        params.put("pay_way", "2");
                    } else {
                        params.put("pay_way", "1");
                    }
                    params.put("order_id", services.getOrderid());
                    if (couponId != null) {
                        params.put("coupon_user_id", couponId);
                    } else {
                        // An empty coupon_user_id is sent when no coupon applies.
                        params.put("coupon_user_id", "");
                    }
                    // Double.valueOf rejects non-numeric text. That case gets the same toast as an
                    // empty amount, and no request is sent.
                    try {
                        if (serviceCoupon != null && !serviceCoupon.equals("")) {
                            // For example, an amount of "50" with a coupon of "20" gives 30; with
                            // a coupon of "60" it gives -10, which is raised to 0 below.
                            pay_amount = Double.valueOf(serverPayEt.getText().toString()) - Double.valueOf(serviceCoupon);
                        } else {
                            pay_amount = Double.valueOf(serverPayEt.getText().toString());
                        }
                    } catch (NumberFormatException e) {
                        Toast.makeText(ServerCompleteAcitvity.this, "请输入订单金额", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(pay_amount<0){
                        pay_amount=0.00;
                    }
                    // Formats with two decimals: 30 becomes "30.00" and 0.5 becomes "0.50".
                    DecimalFormat df = new DecimalFormat("##0.00");
                    params.put("pay_amount", String.valueOf(df.format(pay_amount)));
                    // ReqSSl is handed the handler above, through which the BaseResult reply
                    // arrives.
                    new ReqSSl(ServerCompleteAcitvity.this, BaseResult.class).request("https://api.server.example:8202/1/pay/createServicePayInfo", params, handler);
                    break;
            }
        }
    }

    private class PayWayCheckListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Switching the pay way drops any chosen coupon, since it was picked for the previous
            // pay way.
            if (checkedId == R.id.rb_on_line) {
                payWay = "online";
            } else if (checkedId == R.id.rb_on_money) {
                payWay = "cash";
            }
            couponTv.setText("选择优惠券");
            couponOne=null;
        }
    }
}
