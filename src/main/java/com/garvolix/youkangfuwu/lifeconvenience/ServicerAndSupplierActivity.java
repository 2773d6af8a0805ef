/*
 * Shows one service provider's or supplier's details and a paged list of customer ratings, chosen
 * by the "id" and "type" extras of the starting intent. onCreate inflates the layout, binds the
 * views, then initData reads the saved login key and asks LifeConvenienceReq.apprSearch for page
 * 1. The reply comes back through handler, which fills the list, the average score and the contact
 * fields. typeXl is shared between the pull callbacks and the handler: 1 means the next reply
 * builds a new adapter, 2 means it is appended. Pulling up to load more waits two seconds,
 * advances page and asks for the next ten ratings.
 */
package com.garvolix.youkangfuwu.lifeconvenience;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.util.CallServiceUtil;
import com.garvolix.youkangfuwu.widget.XListView;

import java.util.List;

public class ServicerAndSupplierActivity extends Activity implements
		XListView.IXListViewListener {

	private ImageView titleLeftBtn;
	private TextView mTvTitle, mTvShow, mTvCall, mTvSupplier, mTvServicer,
			mTvPhone, mTvScore;
	private ImageView mIvHead;
	private XListView mLv;
	private View progressLayout, mView;
	/**
	 * page is the 1-based page sent to the server; typeXl tells the handler whether to build a new
	 * adapter (1) or append to the current one (2).
	 */
	private int page = 1, typeXl = 1;

	/**
	 * key comes from shared preferences and id and type from the intent; phone is set by the
	 * handler from the reply and is used by the call button.
	 */
	private String key, id, type, phone;
	private EvaluateAdapter evaluateAdapter;
	private RatingBar mRb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated without a parent and kept in mView so findView and the call helper can reach
		// every child through it.
		mView = LayoutInflater.from(getApplication()).inflate(
				R.layout.service_and_supplier, null);
		setContentView(mView);
		findView();
		initData();
		addAction();
	}

	private void findView() {
		mLv = (XListView) mView.findViewById(R.id.service_and_supplier_lv);
		progressLayout = (View) mView.findViewById(R.id.progress_bar_layout);
		titleLeftBtn = (ImageView) mView.findViewById(R.id.title_left);
		mTvTitle = (TextView) mView.findViewById(R.id.title_title);
		mTvShow = (TextView) mView
				.findViewById(R.id.service_and_supplier_tv_show);
		mTvCall = (TextView) mView
				.findViewById(R.id.service_and_supplier_tv_call);
		mTvSupplier = (TextView) mView
				.findViewById(R.id.service_and_supplier_tv_supplier);
		mTvServicer = (TextView) mView
				.findViewById(R.id.service_and_supplier_tv_servicer);
		mTvPhone = (TextView) mView
				.findViewById(R.id.service_and_supplier_tv_phone);
		mTvScore = (TextView) mView
				.findViewById(R.id.service_and_supplier_tv_score);
		mIvHead = (ImageView) mView
				.findViewById(R.id.service_and_supplier_iv_icon);
		mRb = (RatingBar) mView
				.findViewById(R.id.service_and_supplier_ratingbar);
	}

	private void initData() {
		mLv.setXListViewListener(this);
		mLv.setHeaderDividersEnabled(false);
		mLv.setFooterDividersEnabled(false);
		// Enables the footer pull that triggers onLoadMore.
		mLv.setPullLoadEnable(true);
		titleLeftBtn.setVisibility(View.VISIBLE);
		// The spinner stays visible until a what == 0 reply reaches the handler.
		progressLayout.setVisibility(View.VISIBLE);

		SharedPreferences share = getSharedPreferences("youkang",
				MODE_PRIVATE);
		// Falls back to an empty string when no key has been saved.
		key = share.getString("key", "");
		id = getIntent().getStringExtra("id");
		type = getIntent().getStringExtra("type");
		// Page size is fixed at "10" and page is sent as text, so this first call sends "1".
		LifeConvenienceReq.apprSearch(getApplication(), handler, key, "YKAPP",
				id, type, page + "", "10", "");
	}

	private void addAction() {
		titleLeftBtn.setOnClickListener(new MyOnclickListener());
		mTvCall.setOnClickListener(new MyOnclickListener());
	}

	private class MyOnclickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left:
				finish();
				break;

			case R.id.service_and_supplier_tv_call:
				// phone stays null until a reply carrying service data has been handled.
				CallServiceUtil.callService1(ServicerAndSupplierActivity.this,
						v, mView,phone);
				break;
			}
		}
	}

	private Handler handler = new Handler() {
		@SuppressWarnings("unused")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what == 0 is handled; any other message leaves the spinner showing and the
			// views unchanged.
			if (msg.what == 0) {
				progressLayout.setVisibility(View.GONE);
				EvaluateObject evaluateObject = (EvaluateObject) msg.obj;
				EvaluateObject.Evaluate evaluate = evaluateObject.getData();
				List<EvaluateObject.Evaluate.Appraise> appraiseList = evaluate.getAppraise();
				if (appraiseList != null && appraiseList.size() > 0) {
					// The first page (typeXl 1) creates the adapter and attaches it; later pages
					// (typeXl 2) append to that same adapter.
					if (typeXl == 1) {
						evaluateAdapter = new EvaluateAdapter(appraiseList, 2,
								getApplication());
						mLv.setAdapter(evaluateAdapter);
					} else if (typeXl == 2) {
						evaluateAdapter.addList(appraiseList);
					}
					evaluateAdapter.notifyDataSetChanged();
				} else {
					// An empty or null rating list reveals mTvShow instead of touching the
					// adapter.
					mTvShow.setVisibility(View.VISIBLE);
				}
				EvaluateObject.Evaluate.Service service = evaluate.getService();
				if (service != null) {
					// The average arrives as text and is parsed only when non-empty; for example,
					// "3.76" shows as "3.8分" while the stars are set to 3.76.
					if (service.getAvg() != null && !service.getAvg().equals("")) {
						Float avgF = Float.parseFloat(service.getAvg());
						String avg = String.format("%.1f", avgF);
						mTvScore.setText(avg + "分");
						mRb.setRating(avgF);
					}
					// Overwritten on each reply that has service data, so the call button uses the
					// latest number.
					phone = service.getPhone();
				}
				// type "1" is a service staff member, titled as service staff details; any other
				// value, including null, is shown as a supplier.
				if (type != null && type.equals("1")) {// 服务人员
					mTvTitle.setText("服务人员详情");
					mTvSupplier.setVisibility(View.GONE);
					if (service != null) {
						mTvServicer.setText("服务人员：" + service.getService_name());
						mTvPhone.setText("联系电话：" + phone);
					}
					mIvHead.setImageResource(R.drawable.service_icon);
				} else {// 供应商
					// For a supplier the same text views are reused: the name goes in mTvSupplier,
					// the phone in mTvServicer and the contact person in mTvPhone.
					mTvTitle.setText("供应商详情");
					if (service != null) {
						mTvSupplier.setText(service.getService_name());
						mTvServicer.setText("联系电话：" + phone);
						mTvPhone.setText("联系人：" + service.getSupplier_contact());
					}
					mIvHead.setImageResource(R.drawable.supp_icon);
				}
			}
		}
	};

	@Override
	public void onRefresh() {
		// After two seconds this resets typeXl to 1, so the next reply rebuilds the adapter, and
		// closes both pull indicators.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				typeXl = 1;
				mLv.stopRefresh();
				mLv.stopLoadMore();
				mLv.setRefreshTime("");
			}
		}, 2 * 1000);
	}

	@Override
	public void onLoadMore() {
		// After a two-second delay each pull raises page by one, so the first load-more asks for
		// page "2".
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				typeXl = 2;
				page++;
				LifeConvenienceReq.apprSearch(getApplication(), handler, key,
						"YKAPP", id, type, page + "", "10", "");
				mLv.stopRefresh();
				mLv.stopLoadMore();
				mLv.setRefreshTime("");
			}
		}, 2 * 1000);

	}

}
