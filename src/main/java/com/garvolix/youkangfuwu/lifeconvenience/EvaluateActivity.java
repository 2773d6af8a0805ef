/*
 * Lets the user rate an order. The order id comes from the launching intent and the rating bar
 * starts at five stars. On submit, the star value is mapped to a satisfaction code and sent with
 * the price, remark and stored key through LifeConvenienceReq.finishedServiceOrder. A Handler made
 * on each submit receives the reply. Message what 0 closes both this screen and the instance held
 * in ServiceToProcessActivity.serviceToProcessActivity; any other value re-enables submit so the
 * user can retry.
 */
package com.garvolix.youkangfuwu.lifeconvenience;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolix.youkangfuwu.R;

public class EvaluateActivity extends Activity {
   private View mView; 
   private Button mBtnSubmit;
   private TextView mTvTitle;
   private ImageView titleLeftBtn;
   private EditText mEtContent;
   private EditText mEtPrice;
   private RatingBar mRb;
   private String orderId;
   private View progressLayout;
   @Override
   protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       mView = LayoutInflater.from(getApplication()).inflate(R.layout.activity_evaluate, null);
       setContentView(mView);
       // findView must run first, since initData and addAction dereference the views it assigns.
       findView();
       initData();
       addAction();
   }
   
   private void findView(){
	   progressLayout = mView.findViewById(R.id.progress_bar_layout);
	  titleLeftBtn = (ImageView) mView.findViewById(R.id.title_left);
	  mTvTitle = (TextView) mView.findViewById(R.id.title_title);
	  mBtnSubmit = (Button) mView.findViewById(R.id.activity_evaluate_btn_submit);
	  mEtContent = (EditText) mView.findViewById(R.id.activity_evaluate_et_content);
	  mEtPrice = (EditText) mView.findViewById(R.id.activity_evaluate_et_price);
	  mRb = (RatingBar) mView.findViewById(R.id.evalaute_ratingbar);
   }
   
   private void initData(){
     titleLeftBtn.setVisibility(View.VISIBLE);
     mTvTitle.setText("评价");
     orderId = getIntent().getStringExtra("orderId");
     // Starting at five stars means a submit passes the rating check below unless the user clears
     // every star.
     mRb.setRating(5f);
   }
   
   private void addAction(){
     titleLeftBtn.setOnClickListener(new MyOnClickListener());
     mBtnSubmit.setOnClickListener(new MyOnClickListener());
   }
   private class MyOnClickListener implements View.OnClickListener{

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_evaluate_btn_submit:
			String content = mEtContent.getText().toString();
			 String price = mEtPrice.getText().toString();
			  // Built inside onClick on the main thread, so this no-argument Handler delivers
			  // replies there, where touching the views is allowed.
			  Handler handler = new Handler(){
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						if(msg.what==0){
							progressLayout.setVisibility(View.GONE);
							Toast.makeText(getApplication(), "评价成功，感谢您的评价", Toast.LENGTH_LONG).show();
							ServiceToProcessActivity.serviceToProcessActivity.finish();
							EvaluateActivity.this.finish();
						}else{
							progressLayout.setVisibility(View.GONE);
							mBtnSubmit.setEnabled(true);
							Toast.makeText(getApplication(), "评价失败，请重试", Toast.LENGTH_LONG).show();
						}
					};
				};
				SharedPreferences sp = getSharedPreferences("youkang",MODE_PRIVATE);
				String key = sp.getString("key", "");
				float rat = mRb.getRating();
				String ra = String.valueOf(rat);
				String appType = "";
				// RatingBar values are floats, so for example 4.5 gives "0", 3.0 gives "1" and 2.5
				// gives "2".
				if(rat>3){
					appType="0";//满意
				}else if(rat==3){
					appType="1";//一般
				}else if(rat<3){
					appType="2";//   不满意
				}
				
				
				// Zero stars sends nothing; otherwise the button stays disabled until the reply
				// arrives and is re-enabled only on failure, which blocks duplicate submits.
				if(rat>0){
			    progressLayout.setVisibility(View.VISIBLE);
			    mBtnSubmit.setEnabled(false);
				// Seven arguments select the appraisal branch of finishedServiceOrder, in its slot
				// order: type, order id, price, appraisal type, content, key, score.
				LifeConvenienceReq.finishedServiceOrder(getApplication(), handler, "YKAPP",orderId,price,appType,content,key,ra);
				}else{
					Toast.makeText(getApplication(), "先请进行评分", Toast.LENGTH_LONG).show();
				}
			break;
		case R.id.title_left:
			 EvaluateActivity.this.finish();
			break;

		default:
			break;
		}
		
	}
   }
}
