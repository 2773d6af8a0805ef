/*
 * Shows a paged list of products that ClassifyReq.seachItem fetches, filtered by a category id, a
 * search text, or both. The list can be sorted by sales, newest, price (toggling up and down) or
 * discount. Every request reports back to the shared handler, which reads the field type when the
 * result arrives: 1 rebuilds the adapter and 2 appends to it, so each caller sets type and page
 * alongside its request. onCreate finds the views, then initData loads the first page, then
 * addAction installs the listeners. Pull-to-refresh and load-more repeat the request for the
 * current typeGoods after a two-second delay, and tapping a row opens GoodsDetailAc.
 */
package com.garvolix.youkangfuwu.classify;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.bitmap.AbImageDownloader;
import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.util.CommonTool;
import com.garvolix.youkangfuwu.widget.XListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class GoodsListsAc extends Activity implements XListView.IXListViewListener {
	/**
	 * Points at the most recently created instance; assigned in onCreate.
	 */
	public static GoodsListsAc instance = null;
	private View mView;
	private XListView mXlv;
	private ImageView mIvReturn;
	private LinearLayout reloadLayout;
	private RadioGroup mGv;
	private RadioButton mRbOne, mRbTwo, mRbThree, mRbFour;
	private EditText mEtSearch;
	private TextView mTvSearch;
	private ImageView mIvSearch;
	private Button reloadBtn;
	private View progressLayout;
	private MyAdapter myAdapter;
	/**
	 * Holds only the last page the handler received. The adapter keeps its own list reference,
	 * which grows past this one once pages are appended.
	 */
	private List<ClassifyItem> classifyItems = new ArrayList<ClassifyItem>();
	private AbImageDownloader mAbImageDownloader = null;
	/**
	 * Category passed in under "item_type"; when present, its type id replaces the "ids" extra.
	 */
	private GoodsTypeObject.Goods goods;
	/**
	 * Despite the comment, type is the load mode read by the handler: 1 replaces the list and 2
	 * appends. typeGoods is the sort, and it also takes 4 for discount.
	 */
	private int type = 1, typeGoods = 1;// 默认按销量排序，1代表销量，2代表新品，3代表价格，默认1
	/**
	 * One-based page number, sent as text with a page size of "10". It is reset to 1 whenever the
	 * sort or search changes and incremented by load-more.
	 */
	private int page = 1;
	private String ids = "";
	private String searchContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mView = getLayoutInflater().inflate(R.layout.classifyac_goods_lists, null);
		setContentView(mView);
		// findView must run before initData, because initData writes into mEtSearch and configures
		// the list view.
		instance = this;
		findView();
		initData();
		addAction();
	}

	private void findView() {
		mXlv = (XListView) mView.findViewById(R.id.classifyacgoods_lists_lv);
		mIvReturn = (ImageView) mView.findViewById(R.id.goods_lists_iv_return);
		mIvSearch = (ImageView) mView.findViewById(R.id.iv_search);
		reloadLayout = (LinearLayout) mView.findViewById(R.id.reload_layout);
		reloadBtn = (Button) mView.findViewById(R.id.reload_btn);
		mGv = (RadioGroup) mView.findViewById(R.id.classify_rg);
		mRbOne = (RadioButton) mView.findViewById(R.id.goods_lists_rb_one);
		mRbTwo = (RadioButton) mView.findViewById(R.id.goods_lists_rb_two);
		mRbThree = (RadioButton) mView.findViewById(R.id.goods_lists_rb_three);
		mRbFour = (RadioButton) mView.findViewById(R.id.goods_lists_rb_four);
		mEtSearch = (EditText) mView.findViewById(R.id.goods_lists_et_search);
		mTvSearch = (TextView) mView.findViewById(R.id.classifyacgoods_lists_tv_no_search);
		progressLayout = (View) mView.findViewById(R.id.progress_bar_layout);
	}

	private void initData() {
		goods = (GoodsTypeObject.Goods) getIntent().getSerializableExtra("item_type");
		// A category object wins over the plain "ids" extra when both are supplied.
		ids = getIntent().getStringExtra("ids");
		if (goods != null) {
			ids = goods.getType_id();
		}
		searchContent = getIntent().getStringExtra("searchContent");
		mEtSearch.setText(searchContent);
		mXlv.setXListViewListener(this);
		// Turns on the load-more footer, which makes the list call onLoadMore.
		mXlv.setPullLoadEnable(true);

		mAbImageDownloader = new AbImageDownloader(this.getApplication());
		// Without a network only the reload panel is shown; its button calls initData again.
		if (CommonTool.isNetworkAvailable(this)) {
			progressLayout.setVisibility(View.VISIBLE);
			reloadLayout.setVisibility(View.GONE);
			// Three request shapes: both filters, search only, or category only. With neither
			// filter no request is made and the progress layout stays visible. Each shape uses the
			// sales form ("2" in the ninth argument), the current page and size "10".
			if (ids != null && !ids.equals("") && searchContent != null && !searchContent.equals("")) {
				ClassifyReq.seachItem(handler, this.getApplication(), ids, searchContent, "", "", "", "", "2", page + "",
						"10");
			} else if (searchContent != null && !searchContent.equals("")) {
				ClassifyReq.seachItem(handler, this.getApplication(), "", searchContent, "", "", "", "", "2", page + "",
						"10");
			} else if ((ids != null && !ids.equals(""))) {
				ClassifyReq.seachItem(handler, this.getApplication(), ids, "", "", "", "", "", "2", page + "", "10");
			}
		} else {
			reloadLayout.setVisibility(View.VISIBLE);
		}
	}

	private void addAction() {
		// One listener class dispatches four views by id. mRbThree also gets a click listener
		// because tapping an already-checked radio button fires no check change, yet each tap must
		// still flip the price direction.
		mIvReturn.setOnClickListener(new MyOnClickListener());
		mRbThree.setOnClickListener(new MyOnClickListener());
		mIvSearch.setOnClickListener(new MyOnClickListener());
		reloadBtn.setOnClickListener(new MyOnClickListener());
		mGv.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each branch repeats the three filter shapes but puts its sort flag in a
				// different argument: sales "2" in the ninth, newest "2" in the seventh, discount
				// "1" in the eighth. The last else also runs when both filters are empty.
				switch (checkedId) {
				case R.id.goods_lists_rb_one:// 按销量排序
					typeGoods = 1;
					if (ids != null && !ids.equals("") && searchContent != null && !searchContent.equals("")) {
						ClassifyReq.seachItem(handler, GoodsListsAc.this.getApplication(), ids, searchContent, "", "",
								"", "", "2", "1", "10");
					} else if (ids != null && !ids.equals("")) {
						ClassifyReq.seachItem(handler, GoodsListsAc.this.getApplication(), ids, "", "", "", "", "", "2",
								"1", "10");
					} else {
						ClassifyReq.seachItem(handler, GoodsListsAc.this.getApplication(), "", searchContent, "", "",
								"", "", "2", "1", "10");
					}
					break;
				case R.id.goods_lists_rb_two:// 按新品排序
					typeGoods = 2;
					if (ids != null && !ids.equals("") && searchContent != null && !searchContent.equals("")) {
						ClassifyReq.seachItem(handler, GoodsListsAc.this.getApplication(), ids, searchContent, "", "",
								"2", "", "", "1", "10");
					} else if (ids != null && !ids.equals("")) {
						ClassifyReq.seachItem(handler, GoodsListsAc.this.getApplication(), ids, "", "", "", "2", "", "",
								"1", "10");
					} else {
						ClassifyReq.seachItem(handler, GoodsListsAc.this.getApplication(), "", searchContent, "", "",
								"2", "", "", "1", "10");
					}
					break;
				case R.id.goods_lists_rb_three:// 按价格排序
					// Price only records the sort here; its request is sent by the click listener
					// on mRbThree.
					typeGoods = 3;
					break;
				case R.id.goods_lists_rb_four:// 按优惠排序
					typeGoods = 4;
					if (ids != null && !ids.equals("") && searchContent != null && !searchContent.equals("")) {
						ClassifyReq.seachItem(handler, GoodsListsAc.this.getApplication(), ids, searchContent, "", "",
								"", "1", "", "1", "10");
					} else if (ids != null && !ids.equals("")) {
						ClassifyReq.seachItem(handler, GoodsListsAc.this.getApplication(), ids, "", "", "", "", "1", "",
								"1", "10");
					} else {
						ClassifyReq.seachItem(handler, GoodsListsAc.this.getApplication(), "", searchContent, "", "",
								"", "1", "", "1", "10");
					}
					break;
				}
				// After any check change the next result replaces the list, starting again from
				// page 1.
				type = 1;
				page = 1;
				progressLayout.setVisibility(View.VISIBLE);
			}
		});
		mXlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads the adapter's list, which holds every loaded page, rather than the field,
				// which holds only the last page.
				classifyItems = myAdapter.getClassifyItems();
				if (classifyItems != null && classifyItems.size() > 0 && position != 0) {
					if (position != 0) {
						// Positions are offset by one: position 0 is ignored and position n opens
						// item n - 1. For example, tapping position 3 opens classifyItems.get(2).
						ClassifyItem classifyItem = classifyItems.get(position - 1);
						if (classifyItem != null) {
							Intent intent = new Intent(GoodsListsAc.this, GoodsDetailAc.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("classifyItem", classifyItem);
							intent.putExtras(bundle);
							intent.putExtra("back_type", "main");
							startActivity(intent);
						}
					}

				}

			}
		});
	}

	@Override
	public void onRefresh() {
		// Waits two seconds on the main thread, then closes the refresh header and requests page 1
		// with the current sort. Each typeGoods case uses the same argument layout as the
		// check-change listener.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				type = 1;
				page = 1;
				mXlv.stopRefresh();
				mXlv.stopLoadMore();
				mXlv.setRefreshTime("");
				switch (typeGoods) {
				case 1:
					if (ids != null && !ids.equals("") && searchContent != null && !searchContent.equals("")) {
						ClassifyReq.seachItem(handler, GoodsListsAc.this.getApplication(), ids, searchContent, "", "",
								"", "", "2", page + "", "10");
					} else if (ids != null && !ids.equals("")) {
						ClassifyReq.seachItem(handler, GoodsListsAc.this.getApplication(), ids, "", "", "", "", "", "2",
								page + "", "10");
					} else {
						ClassifyReq.seachItem(handler, GoodsListsAc.this.getApplication(), "", searchContent, "", "",
								"", "", "2", page + "", "10");
					}
					break;
				case 2:
					if (ids != null && !ids.equals("") && searchContent != null && !searchContent.equals("")) {
						ClassifyReq.seachItem(handler, GoodsListsAc.this.getApplication(), ids, searchContent, "", "",
								"2", "", "", page + "", "10");
					} else if (ids != null && !ids.equals("")) {
						ClassifyReq.seachItem(handler, GoodsListsAc.this.getApplication(), ids, "", "", "", "2", "", "",
								page + "", "10");
					} else {
						ClassifyReq.seachItem(handler, GoodsListsAc.this.getApplication(), "", searchContent, "", "",
								"2", "", "", page + "", "10");
					}
					break;
				case 3:
					// isClickThree was already flipped by the last price tap, so false here means
					// that tap asked for descending. For example, a first tap sees false, sends
					// "1" and sets true; a refresh then takes the else branch and sends "1" again.
					if (!isClickThree) {// 价格逆序
						if (ids != null && !ids.equals("") && searchContent != null && !searchContent.equals("")) {
							ClassifyReq.seachItem(handler, GoodsListsAc.this.getApplication(), ids, searchContent, "",
									"2", "", "", "", page + "", "10");
						} else if (ids != null && !ids.equals("")) {
							ClassifyReq.seachItem(handler, GoodsListsAc.this.getApplication(), ids, "", "", "2", "", "",
									"", page + "", "10");
						} else {
							ClassifyReq.seachItem(handler, GoodsListsAc.this.getApplication(), "", searchContent, "",
									"2", "", "", "", page + "", "10");
						}
					} else {// 价格正序

						if (ids != null && !ids.equals("") && searchContent != null && !searchContent.equals("")) {
							ClassifyReq.seachItem(handler, GoodsListsAc.this.getApplication(), ids, searchContent, "",
									"1", "", "", "", page + "", "10");
						} else if (ids != null && !ids.equals("")) {
							ClassifyReq.seachItem(handler, GoodsListsAc.this.getApplication(), ids, "", "", "1", "", "",
									"", page + "", "10");
						} else {
							ClassifyReq.seachItem(handler, GoodsListsAc.this.getApplication(), "", searchContent, "",
									"1", "", "", "", page + "", "10");
						}
					}
					break;
				case 4:
					if (ids != null && !ids.equals("") && searchContent != null && !searchContent.equals("")) {
						ClassifyReq.seachItem(handler, GoodsListsAc.this.getApplication(), ids, searchContent, "", "",
								"", "1", "", page + "", "10");
					} else if (ids != null && !ids.equals("")) {
						ClassifyReq.seachItem(handler, GoodsListsAc.this.getApplication(), ids, "", "", "", "", "1", "",
								page + "", "10");
					} else {
						ClassifyReq.seachItem(handler, GoodsListsAc.this.getApplication(), "", searchContent, "", "",
								"", "1", "", page + "", "10");
					}
					break;
				}
				progressLayout.setVisibility(View.VISIBLE);
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// Also delayed two seconds. page is incremented before the request and type is set to 2 so
		// the handler appends. For example, after the first page the request asks for page 2.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The increment happens on every load-more, even if the previous page came back
				// empty.
				page++;
				type = 2;
				mXlv.stopRefresh();
				mXlv.stopLoadMore();
				mXlv.setRefreshTime("");
				switch (typeGoods) {
				case 1:
					if (ids != null && !ids.equals("") && searchContent != null && !searchContent.equals("")) {
						ClassifyReq.seachItem(handler, GoodsListsAc.this.getApplication(), ids, searchContent, "", "",
								"", "", "2", page + "", "10");
					} else if (ids != null && !ids.equals("")) {
						ClassifyReq.seachItem(handler, GoodsListsAc.this.getApplication(), ids, "", "", "", "", "", "2",
								page + "", "10");
					} else {
						ClassifyReq.seachItem(handler, GoodsListsAc.this.getApplication(), "", searchContent, "", "",
								"", "", "2", page + "", "10");
					}
					break;
				case 2:
					if (ids != null && !ids.equals("") && searchContent != null && !searchContent.equals("")) {
						ClassifyReq.seachItem(handler, GoodsListsAc.this.getApplication(), ids, searchContent, "", "",
								"2", "", "", page + "", "10");
					} else if (ids != null && !ids.equals("")) {
						ClassifyReq.seachItem(handler, GoodsListsAc.this.getApplication(), ids, "", "", "", "2", "", "",
								page + "", "10");
					} else {
						ClassifyReq.seachItem(handler, GoodsListsAc.this.getApplication(), "", searchContent, "", "",
								"2", "", "", page + "", "10");
					}
					break;
				case 3:
					if (!isClickThree) {// 价格逆序
						if (ids != null && !ids.equals("") && searchContent != null && !searchContent.equals("")) {
							ClassifyReq.seachItem(handler, GoodsListsAc.this.getApplication(), ids, searchContent, "",
									"2", "", "", "", page + "", "10");
						} else if (ids != null && !ids.equals("")) {
							ClassifyReq.seachItem(handler, GoodsListsAc.this.getApplication(), ids, "", "", "2", "", "",
									"", page + "", "10");
						} else {
							ClassifyReq.seachItem(handler, GoodsListsAc.this.getApplication(), "", searchContent, "",
									"2", "", "", "", page + "", "10");
						}
					} else {// 价格正序

						if (ids != null && !ids.equals("") && searchContent != null && !searchContent.equals("")) {
							ClassifyReq.seachItem(handler, GoodsListsAc.this.getApplication(), ids, searchContent, "",
									"1", "", "", "", page + "", "10");
						} else if (ids != null && !ids.equals("")) {
							ClassifyReq.seachItem(handler, GoodsListsAc.this.getApplication(), ids, "", "", "1", "", "",
									"", page + "", "10");
						} else {
							ClassifyReq.seachItem(handler, GoodsListsAc.this.getApplication(), "", searchContent, "",
									"1", "", "", "", page + "", "10");
						}
					}
					break;
				case 4:
					if (ids != null && !ids.equals("") && searchContent != null && !searchContent.equals("")) {
						ClassifyReq.seachItem(handler, GoodsListsAc.this.getApplication(), ids, searchContent, "", "",
								"", "1", "", page + "", "10");
					} else if (ids != null && !ids.equals("")) {
						ClassifyReq.seachItem(handler, GoodsListsAc.this.getApplication(), ids, "", "", "", "", "1", "",
								page + "", "10");
					} else {
						ClassifyReq.seachItem(handler, GoodsListsAc.this.getApplication(), "", searchContent, "", "",
								"", "1", "", page + "", "10");
					}
					break;
				}
				progressLayout.setVisibility(View.VISIBLE);
			}
		}, 2000);
	}

	/**
	 * Price direction toggle: false means the next price tap requests ascending ("1"), true means
	 * descending ("2"). It is flipped at the end of each price tap.
	 */
	private boolean isClickThree = false;

	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.reload_btn:
				// 点击重新载入
				initData();
				break;
			case R.id.goods_lists_iv_return:
				finish();
				break;
			case R.id.iv_search:
				// Takes the typed text as the new search. An empty text shows a toast and sends
				// nothing.
				searchContent = mEtSearch.getText().toString();
				if (!searchContent.equals("")) {
					page = 1;
					// Keeps the category filter if one is set, and always uses the sales-sort
					// argument layout whichever sort button is checked.
					if (ids != null && !ids.equals("")) {
						ClassifyReq.seachItem(handler, GoodsListsAc.this.getApplication(), ids, searchContent, "", "",
								"", "", "2", page + "", "10");
					} else {
						ClassifyReq.seachItem(handler, GoodsListsAc.this.getApplication(), "", searchContent, "", "",
								"", "", "2", page + "", "10");
					}
				} else {
					Toast.makeText(GoodsListsAc.this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
				}
				// Set even when nothing was sent, so the next result of any kind replaces the
				// list.
				type = 1;
				break;
			case R.id.goods_lists_rb_three:
				// The arrow shows the direction being requested now; the request asks for page 1
				// and its result replaces the list.
				type = 1;
				if (!isClickThree) {// 价格正序
					Drawable topDrawable = getResources().getDrawable(R.drawable.classify_arrow_up);
					// setCompoundDrawables draws nothing unless the drawable has bounds, so they
					// are set to its intrinsic minimum size first.
					topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
					mRbThree.setCompoundDrawables(null, null, topDrawable, null);
					if (ids != null && !ids.equals("") && searchContent != null && !searchContent.equals("")) {
						ClassifyReq.seachItem(handler, GoodsListsAc.this.getApplication(), ids, searchContent, "",
								"1", "", "", "", "1", "10");
					} else if (ids != null && !ids.equals("")) {
						ClassifyReq.seachItem(handler, GoodsListsAc.this.getApplication(), ids, "", "", "1", "", "",
								"", "1", "10");
					} else {
						ClassifyReq.seachItem(handler, GoodsListsAc.this.getApplication(), "", searchContent, "", "1",
								"", "", "", "1", "10");
					}
				} else {// 价格逆序
					Drawable topDrawable = getResources().getDrawable(R.drawable.classify_arrow_down);
					topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
					mRbThree.setCompoundDrawables(null, null, topDrawable, null);
					if (ids != null && !ids.equals("") && searchContent != null && !searchContent.equals("")) {
						ClassifyReq.seachItem(handler, GoodsListsAc.this.getApplication(), ids, searchContent, "",
								"2", "", "", "", "1", "10");
					} else if (ids != null && !ids.equals("")) {
						ClassifyReq.seachItem(handler, GoodsListsAc.this.getApplication(), ids, "", "", "2", "", "",
								"", "1", "10");
					} else {
						ClassifyReq.seachItem(handler, GoodsListsAc.this.getApplication(), "", searchContent, "", "2",
								"", "", "", "1", "10");
					}
				}
				// page is reset after the request is issued; the request itself passes the literal
				// "1".
				page = 1;
				progressLayout.setVisibility(View.VISIBLE);
				isClickThree = !isClickThree;
				break;
			}
		}
	}

	/**
	 * Caches a row's subviews in the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView goods_item_name, goods_item_price, goods_item_count;
		ImageView goods_item_icon;
	}

	private class MyAdapter extends BaseAdapter {
		/**
		 * The list from the type 1 result that built this adapter; later pages are appended into
		 * this same list object.
		 */
		private List<ClassifyItem> classifyItems;

		private MyAdapter(List<ClassifyItem> classifyItems) {
			this.classifyItems = classifyItems;
		}

		public void addList(List<ClassifyItem> classifyItemList) {
			// Mutates the list given to the constructor; the caller must call notifyDataSetChanged
			// afterwards, as the handler does.
			classifyItems.addAll(classifyItemList);
		}

		public List<ClassifyItem> getClassifyItems() {
			return classifyItems;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return classifyItems.get(position);
		}

		@Override
		public int getCount() {
			return classifyItems.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.classifyac_goods_lists_item, null);
				viewHolder = new ViewHolder();
				viewHolder.goods_item_count = (TextView) convertView.findViewById(R.id.goods_item_count);
				viewHolder.goods_item_name = (TextView) convertView.findViewById(R.id.goods_item_name);
				viewHolder.goods_item_price = (TextView) convertView.findViewById(R.id.goods_item_price);
				viewHolder.goods_item_icon = (ImageView) convertView.findViewById(R.id.goods_item_icon);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// A row shows the name, the price and the sales count. The price text is parsed to a
			// double and formatted with "##0.00", always giving two decimals and at least one
			// integer digit: "12.5" becomes "12.50" and "0.5" becomes "0.50".
			if (classifyItems != null && classifyItems.size() > 0) {
				ClassifyItem classifyItem = classifyItems.get(position);
				if (classifyItem != null) {
					viewHolder.goods_item_name.setText(classifyItem.getItem_name());
					DecimalFormat df = new DecimalFormat("##0.00");
					viewHolder.goods_item_price.setText("￥ " + df.format(Double.valueOf(classifyItem.getActual_price())));
					viewHolder.goods_item_count.setText("销量： " + classifyItem.getSales_volume());
					// Loads the thumbnail through the shared loader from AppContext, passing
					// icon_default for all three placeholder arguments.
					AppContext.imageLoader.displayImage(classifyItem.getThumbnail(), viewHolder.goods_item_icon,
							AppContext.getDisplayImage(R.drawable.icon_default, R.drawable.icon_default,
									R.drawable.icon_default));
				}
			}
			return convertView;
		}
	}

	/**
	 * Created on the main thread when the activity is constructed, so results are applied on the
	 * UI thread. Only what == 0 is handled; any other message leaves the progress layout visible.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				progressLayout.setVisibility(View.GONE);
				ClassifyItemObject classifyItemObject = (ClassifyItemObject) msg.obj;
				// The field is replaced by the new page. The adapter's list is separate unless
				// this result builds a new adapter.
				classifyItems = classifyItemObject.getData();
				// Type 1 wraps this page in a new adapter and attaches it; type 2 appends to the
				// existing adapter. A type 2 result therefore relies on an earlier type 1 result
				// having created myAdapter.
				if (type == 1) {
					myAdapter = new MyAdapter(classifyItems);
					mXlv.setAdapter(myAdapter);
				} else if (type == 2) {
					myAdapter.addList(classifyItems);
				}
				myAdapter.notifyDataSetChanged();

				// The "no results" notice is updated only when the list is replaced; an empty
				// appended page leaves it as it was.
				if (type == 1) {
					if (classifyItems != null && classifyItems.size() > 0) {
						mTvSearch.setVisibility(View.GONE);
					} else {
						mTvSearch.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	};
}
