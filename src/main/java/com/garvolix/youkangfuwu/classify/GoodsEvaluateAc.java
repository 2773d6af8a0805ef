/*
 * Lists the reviews of one item under four filter tabs (all, good, medium, bad), with
 * pull-to-refresh and load-more paging of ten per request. The review counts and first page come
 * from the intent's "evaluateObject" extra, and later pages are requested through
 * ClassifyReq.getItemAppaise. Those requests report back to the handler with what 0 and an
 * EvaluateObject. The shared fields index (the page) and evaluateType (the filter) decide what is
 * asked for, and index also tells the handler whether to replace the list or append to it.
 */
package com.garvolix.youkangfuwu.classify;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class GoodsEvaluateAc extends Activity implements XListView.IXListViewListener {
	private RadioGroup mRg;
	private RadioButton mRbOne, mRbTwo, mRbThree, mRbFour;// 评论标签
	private TextView mTvLineOne, mTvLineTwo, mTvLineThree, mTvLineFour;
	private EvaluateAdapter evaluateAdapter;
	private XListView mXlv;
	/**
	 * "" means all reviews; the tabs set "0", "1" and "2" for good, medium and bad.
	 */
	private String evaluateType = "";
	/**
	 * Page number starting at 1; a value of 1 tells the handler to start a new list.
	 */
	private int index = 1;
	private View mView;
	private ImageView mIvReturn;// 返回键
	
	private String itemId;
	private List<EvaluateObject.Evaluate> evaluateList;
	/**
	 * Created during construction on the main thread, so results arrive there. On page 1, or
	 * before any adapter was stored, it builds a new adapter; otherwise it appends, so page 3 adds
	 * to the rows of pages 1 and 2.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				EvaluateObject evaluateObject = (EvaluateObject) msg.obj;
				evaluateList = evaluateObject.getData();
				// evaluateAdapter is still null when the intent brought no reviews, since the
				// placeholder adapter from findView is not stored.
				if (index == 1 || evaluateAdapter == null) {
					evaluateAdapter = new EvaluateAdapter(GoodsEvaluateAc.this
							.getApplication(), evaluateList, 2);
					mXlv.setAdapter(evaluateAdapter);
				} else {
					evaluateAdapter.addList(evaluateList);
				}
				evaluateAdapter.notifyDataSetChanged();
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mView = getLayoutInflater().inflate(R.layout.goods_evalaute, null);
		setContentView(mView);
		findView();
		initData();
		addAction();
	}

	@Override
	public void onRefresh() {
		// Waits 2000 ms, stops both pull indicators, then fetches page 1 of the current filter so
		// the handler replaces the list.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				index = 1;
				mXlv.stopRefresh();
				mXlv.stopLoadMore();
				mXlv.setRefreshTime("");
				ClassifyReq.getItemAppaise(handler, GoodsEvaluateAc.this
						.getApplication(), "", itemId, "", "",
						evaluateType, index + "", "10");
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// Raised before the request, so after page 1 is shown this asks for page 2, which
				// the handler appends.
				index++;
				mXlv.stopRefresh();
				mXlv.stopLoadMore();
				mXlv.setRefreshTime("");
				ClassifyReq.getItemAppaise(handler, GoodsEvaluateAc.this
						.getApplication(), "", itemId, "", "",
						evaluateType, index + "", "10");
			}
		}, 2000);
	}

	private void findView() {
		mXlv = (XListView) mView.findViewById(R.id.goods_evaluate_xlv);
		mIvReturn = (ImageView) mView.findViewById(R.id.iv_return);
		// rg
		mTvLineOne = (TextView) mView.findViewById(R.id.evaluate_tv_line_one);
		mTvLineTwo = (TextView) mView.findViewById(R.id.evaluate_tv_line_two);
		mTvLineThree = (TextView) mView
				.findViewById(R.id.evaluate_tv_line_three);
		mTvLineFour = (TextView) mView
				.findViewById(R.id.evaluate_tv_line_four);
		mRbOne = (RadioButton) mView.findViewById(R.id.goods_evaluate_one);
		mRbTwo = (RadioButton) mView.findViewById(R.id.goods_evaluate_two);
		mRbThree = (RadioButton) mView.findViewById(R.id.goods_evaluate_three);
		mRbFour = (RadioButton) mView.findViewById(R.id.goods_evaluate_four);
		mRg = (RadioGroup) mView.findViewById(R.id.goods_evaluate_rg);
		// An empty placeholder so the list has an adapter before any data; it is not kept in
		// evaluateAdapter, so the first result builds a real one.
		mXlv.setAdapter(new EvaluateAdapter(this.getApplication(), new ArrayList<EvaluateObject.Evaluate>(), 2));
	}

	private void initData() {
		mXlv.setHeaderDividersEnabled(false);
		mXlv.setFooterDividersEnabled(false);
		mXlv.setXListViewListener(this);
		mXlv.setPullLoadEnable(true);
		mXlv.setPullRefreshEnable(true);
		// The extra may be absent; then the list stays empty until a tab change or a pull brings
		// data.
		EvaluateObject evaluateObject = (EvaluateObject) getIntent()
				.getSerializableExtra("evaluateObject");
		itemId = getIntent().getStringExtra("itemId");
		if(evaluateObject!=null){
			EvaluateObject.Count count = evaluateObject.getCount();
			if (count!=null) {
				// Tab labels carry the counts, e.g. a sum of 12 shows "全部评价(12)".
				mRbOne.setText("全部评价(" + evaluateObject.getCount().getSum() + ")");
				mRbTwo.setText("好评(" + evaluateObject.getCount().getGood() + ")");
				mRbThree.setText("中评(" + evaluateObject.getCount().getMedium() + ")");
				mRbFour.setText("差评(" + evaluateObject.getCount().getBad() + ")");
			}
			evaluateList = evaluateObject.getData();
			// The placeholder is replaced only when at least one review came with the intent.
			if(evaluateList!=null && evaluateList.size()>0){
				evaluateAdapter = new EvaluateAdapter(this.getApplication(), evaluateList, 2);
				mXlv.setAdapter(evaluateAdapter);
			}
		}
	}

	private void addAction() {
		mIvReturn.setOnClickListener(new MyClickListener());
		mRg
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.goods_evaluate_one:
							evaluateType = "";
							setVisible(mTvLineOne, mTvLineTwo, mTvLineThree,
									mTvLineFour);
							break;
						case R.id.goods_evaluate_two:
							evaluateType = "0";
							setVisible(mTvLineTwo, mTvLineOne, mTvLineThree,
									mTvLineFour);
							break;
						case R.id.goods_evaluate_three:
							evaluateType = "1";
							setVisible(mTvLineThree, mTvLineOne, mTvLineTwo,
									mTvLineFour);
							break;
						case R.id.goods_evaluate_four:
							evaluateType = "2";
							setVisible(mTvLineFour, mTvLineOne, mTvLineTwo,
									mTvLineThree);
							break;

						default:
							break;
						}
						// Every tab change restarts at page 1 and asks for page "1", so the
						// handler drops the previous filter's rows.
						index = 1;
						ClassifyReq.getItemAppaise(handler, GoodsEvaluateAc.this
								.getApplication(), "", itemId, "", "",
								evaluateType, "1", "10");
					}
				});// end OnCheckedChangeListener
	}

	/**
	 * Shows the underline passed first and hides the other three; INVISIBLE keeps their space so
	 * the tabs do not shift.
	 */
	private void setVisible(TextView textView1, TextView textView2,
			TextView textView3, TextView textView4) {
		textView1.setVisibility(View.VISIBLE);
		textView2.setVisibility(View.INVISIBLE);
		textView3.setVisibility(View.INVISIBLE);
		textView4.setVisibility(View.INVISIBLE);
	}

	/**
	 * Acts on the view id; only the return button, which finishes the activity, is handled.
	 */
	private class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_return:
				finish();
				break;
			default:
				break;
			}
		}
	}
}
