/*
 * Collects a star rating and a text remark for one order and submits them as an evaluation. The
 * supplier id, order id and type come from intent extras, as set by OrderDetailsActivity, and the
 * key and account id from mPreferences. The submit button runs submit, which checks the remark,
 * shows the progress layout and calls OrderReq.submitEvaluation with a Handler that closes the
 * screen on message code 0.
 */
package com.garvolix.youkangfuwu.help;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.KeyInvalidActivty;
import com.garvolix.youkangfuwu.util.MyToast;
import com.garvolix.youkangfuwu.util.StringUtil;

/**
 * 
 * 功能：订单评价
 * 
 */
public class OrderEvaluationActivity extends KeyInvalidActivty {
    
    private static final String TAG = "OrderEvaluationActivity";
    public static View mView = null;
    public static Activity context = null;
    private ImageView titleLeftIv;
    private LinearLayout progressBarLayout;
    private TextView mTvTitle;
    private RatingBar mRbrvaluation;
    private EditText mEtContext;
    private Button mBtSubmit;
    /**
     * Taken from the RatingBar at submit time and sent as its float text, so five stars becomes
     * "5.0".
     */
    private float score;// 评价分数
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = getLayoutInflater().inflate(R.layout.activity_order_evaluation, null);
        setContentView(mView);
        context = this;
        findView();
        initData();
        addAction();
    }

    /**
     * 
     * 查找控件
     * 
     */
    private void findView() {
        titleLeftIv = (ImageView) mView.findViewById(R.id.title_left);
        titleLeftIv.setVisibility(View.VISIBLE);
        mTvTitle = (TextView) mView.findViewById(R.id.title_title);
        mTvTitle.setText("评价");
        progressBarLayout = (LinearLayout) mView.findViewById(R.id.progress_bar_layout);
        mRbrvaluation = (RatingBar) mView.findViewById(R.id.order_evaluation_rb);
        mEtContext = (EditText) mView.findViewById(R.id.order_evaluation_content_et);
        mBtSubmit = (Button) mView.findViewById(R.id.submit_evaluation_btn);
    }

    /**
     * 
     * 初始化数据
     * 
     */
    private void initData() {
        // The bar starts at five stars, so a user who never touches it submits 5.0.
        mRbrvaluation.setRating(5f);// 默认打五颗星
        mRbrvaluation.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Any rating below one, such as 0 or 0.5, is pushed back to 1, so the smallest
                // score that can be submitted is 1.0.
                if (rating < 1) {
                    mRbrvaluation.setRating(1f);
                }
            }
        });
    }

    /**
     * 
     * 按钮添加监听事件
     * 
     */
    private void addAction() {
        titleLeftIv.setOnClickListener(new MyClickListener());
        mBtSubmit.setOnClickListener(new MyClickListener());
    }

    private class MyClickListener implements View.OnClickListener { // 创建监听类

        @Override
        public void onClick(View v) { // 实现onClick()方法
            switch (v.getId()) {
                case R.id.submit_evaluation_btn: // 提交评价
                    submit();
                    break;
                case R.id.title_left:
                    onBackPressed();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 
     * 提交评价
     * 
     */
    private void submit() {
        score = mRbrvaluation.getRating();
        String remark = mEtContext.getText().toString();
        // When StringUtil.isEmpty reports the remark empty, only a toast is shown and nothing is
        // sent.
        if (StringUtil.isEmpty(remark)) {
            MyToast.show(this, "请输入评价内容");
        } else {
            progressBarLayout.setVisibility(View.VISIBLE);
            // The callback returns true so the message counts as handled; any code other than 0
            // only hides the progress layout, leaving the screen open for another try.
            Handler handler = new Handler(new Handler.Callback() {

                public boolean handleMessage(Message msg) {
                    progressBarLayout.setVisibility(View.GONE);
                    if (msg.what == 0) {
                        MyToast.show(OrderEvaluationActivity.this, "评价成功！");
                        finish();
                    }
                    return true;
                }
            });
            String key = mPreferences.getString("key", "");
            String accout_id = mPreferences.getString("account_id", "");
            // These extras are read on every submit; a missing extra arrives as null and is passed
            // on unchanged.
            String supplier_id = getIntent().getStringExtra("supplier_id");
            String order_id = getIntent().getStringExtra("order_id");
            type = getIntent().getStringExtra("type");
            // The score is turned into text by string concatenation, for example 4.0f becomes
            // "4.0".
            OrderReq.submitEvaluation(handler, this, key, accout_id, supplier_id, order_id, score + "", remark,
                type);
        }
    }
}
