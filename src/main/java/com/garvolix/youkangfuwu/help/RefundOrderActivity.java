/*
 * Screen for asking to return one order item. onCreate inflates the layout and then runs findView,
 * initData and addAction in that order, because the listeners attach to views that findView looks
 * up. Pressing the submit text checks that a reason was typed, shows a progress layout, and sends
 * a refund through OrderReq.refundOrder with a Handler that hides the progress and closes the
 * screen on success. A second text opens CallServiceUtil's contact flow, and the title icon acts
 * as back.
 */
package com.garvolix.youkangfuwu.help;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.KeyInvalidActivty;
import com.garvolix.youkangfuwu.classify.WaitObject;
import com.garvolix.youkangfuwu.util.CallServiceUtil;
import com.garvolix.youkangfuwu.util.MyToast;
import com.garvolix.youkangfuwu.util.StringUtil;

public class RefundOrderActivity extends KeyInvalidActivty {
    private static final String TAG = "RefundOrderActivity";
    private ImageView titleLeftIv;
    private TextView mTvTitle;
    /**
     * These static fields point at the most recently created instance, because each onCreate
     * overwrites them.
     */
    public static View mView;
    public static Activity context;
    private EditText mEtContext;
    private TextView right1, right2;
    private LinearLayout progressBarLayout;
    private WaitObject orderItem;
    private String order_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = getLayoutInflater().inflate(R.layout.activity_refund_order, null);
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
        mTvTitle.setText("申请退货");
        mEtContext = (EditText) mView.findViewById(R.id.refund_content_et);
        right1 = (TextView) mView.findViewById(R.id.tv_refund_right1);
        right2 = (TextView) mView.findViewById(R.id.tv_refund_right2);
        progressBarLayout = (LinearLayout) mView.findViewById(R.id.progress_bar_layout);
    }

    private void initData() {
        // submit reads getNum, getPrice, getItem_id and getFk_supplier_id from this object without
        // a null check, so the launching Intent must supply a WaitObject under "OrderItem".
        // order_id is later sent as fk_item_order_id.
        orderItem = (WaitObject) getIntent().getSerializableExtra("OrderItem");
        order_id = getIntent().getStringExtra("order_id");
    }

    private void addAction() {
        // Three separate MyClickListener instances are created. They hold no state, so which
        // instance receives a click does not matter.
        titleLeftIv.setOnClickListener(new MyClickListener());
        right1.setOnClickListener(new MyClickListener());
        right2.setOnClickListener(new MyClickListener());
    }

    private class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.tv_refund_right1:
                submit();
                break;
            case R.id.tv_refund_right2:
                CallServiceUtil.callService(RefundOrderActivity.this, mView, mView);
                break;
            case R.id.title_left:
                onBackPressed();
                break;
            default:
                break;
            }
        }
    }

    private void submit() {
        // This local holds the reason text and shadows the static context field inside submit.
        final String context = mEtContext.getText().toString();
        if (StringUtil.isEmpty(context)) {
            MyToast.show(this, "退货理由不能为空！");
        }
        else {
            progressBarLayout.setVisibility(View.VISIBLE);
            // The Handler is created on the thread running onClick, so handleMessage runs there
            // and may change views. The progress layout is hidden on every reply, but only what ==
            // 0 shows the success toast and finishes; any other what leaves the screen open with
            // no message.
            Handler handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    progressBarLayout.setVisibility(View.GONE);
                    if (msg.what == 0) {
                        MyToast.show(RefundOrderActivity.this, "申请成功！");
                        finish();
                    }
                    return true;
                }
            });
            // parseInt and parseDouble throw NumberFormatException on non-numeric text. For
            // example, num "2" and price "19.9" give 39.8, which is sent as the string "39.8".
            int num = Integer.parseInt(orderItem.getNum());
            double price = Double.parseDouble(orderItem.getPrice());
            Double back_amount = num * price;
            // Both values come from the inherited mPreferences and default to empty strings when
            // absent.
            String key = mPreferences.getString("key", "");
            String accout_id = mPreferences.getString("account_id", "");
            // Ten String arguments after handler and this select the refundOrder overload without
            // fk_ticket_id.
            OrderReq.refundOrder(handler, this, key, orderItem.getItem_id(), orderItem.getNum(), back_amount + "", "", orderItem.getFk_supplier_id(), order_id, context, accout_id, "");
        }
    }
}
