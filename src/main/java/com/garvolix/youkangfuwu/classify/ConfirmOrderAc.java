/*
 * Runs the order confirmation screen: it takes either one item or a cart selection from the
 * launching Intent, groups the items into per-supplier rows, loads the user's addresses, requests
 * freight for each row, and shows per-row and grand totals that follow quantity, coupon and
 * invoice choices. onCreate runs findView, initData and addAction in that order. initData builds
 * the rows before getAddressList, whose callback calls setAddressData, which in turn calls
 * getExpressPrice, so freight is requested only after an address reply arrives. Shared state lives
 * in activity fields: the row list, per-position maps for totals and coupons, and the views of the
 * most recently bound row. On submit the rows are split by item type into regular, virtual and
 * gene-test groups, turned into up to three Gson JSON strings and sent; a successful reply opens
 * the payment screen and, for cart orders, clears the bought items and refreshes the cart badge.
 */
package com.garvolix.youkangfuwu.classify;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.bitmap.AbImageDownloader;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.BaseActivity;
import com.garvolix.youkangfuwu.classify.CommitOrderDetailObject.Order;
import com.garvolix.youkangfuwu.classify.CommitOrderDetailObject.Order.Item;
import com.garvolix.youkangfuwu.classify.GeneObject.Gene;
import com.garvolix.youkangfuwu.coupon.CouPonListObject;
import com.garvolix.youkangfuwu.coupon.MyCouponActivity;
import com.garvolix.youkangfuwu.entity.Address;
import com.garvolix.youkangfuwu.entity.BaseResult;
import com.garvolix.youkangfuwu.entity.ShopCount;
import com.garvolix.youkangfuwu.help.AddressManageActivity;
import com.garvolix.youkangfuwu.lifeconvenience.LifeConvenienceReq;
import com.garvolix.youkangfuwu.lifeconvenience.PersonAddressManagerActivity;
import com.garvolix.youkangfuwu.net.ReqSSl;
import com.garvolix.youkangfuwu.util.Tools;
import com.garvolix.youkangfuwu.widget.CommonHeaderLinearLayout;
import com.garvolix.youkangfuwu.widget.MyListView;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 确认订单页面
 */
public class ConfirmOrderAc extends BaseActivity {

	/**
	 * Static handle assigned in onCreate, so it holds the most recently created instance of this
	 * screen.
	 */
	public static ConfirmOrderAc instance = null;
	
	private TextView mTvConfirm;// 提交订单
	private CommonHeaderLinearLayout mClly;
	private View progressLayout;
	// 选择地址
	private RelativeLayout mRlySelectAddress;
	// 选择地址
	private TextView mTvAddressSelect;
	// 姓名和手机号
	private TextView mTvNameAndPhone;
	// 地址信息
	private TextView mTvAddress;

	// listview
	private ListView mLv;
	private ScrollView mSv;
	// 合计金额
	private TextView mTvTotalMoney;

	private MyAdapter myAdapter;
	private MyInnerAdapter myInnerAdapter;

	// 标示符
	private final int EDIT_ADDRESS_INFO = 260;
	/**
	 * Request codes for startActivityForResult; onActivityResult tells the address list, address
	 * add and coupon picker results apart by these values.
	 */
	private final int GET_ADDRESS_LIST = 264;
	private final int GET_COUPON_INFO = 262;

	private View mView;

	// 发票信息面板
	private LinearLayout mLlyBill;

	// 是否打开发票
	private CheckBox mCbBill;

	// 是否打开发票
	private boolean isOpen = false;

	// 展示总的商品件数和总金额，在自定义的viewlayout中
	private TextView mTvmountAndMoney;
	/**
	 * This field and the view fields below it are reassigned each time MyAdapter.getView or
	 * MyInnerAdapter.getView binds a row, so they point at the views of whichever row was bound
	 * last, not at a fixed row.
	 */
	private TextView mTvPostMoney;
	private TextView tvInvoiceType;
	private TextView mTvCount;
	private TextView mTvCountChange;
	private TextView mTvCoupon;
	private TextView tvSex;
	private EditText etRemark;

	private PopupWindow popupWindow;

	// 按商家分组的商品数据
	private List<ClassiftItemListObjetct> mClassiftItemListObjetcts = new ArrayList<>();
	/**
	 * Backing list for the single row built when the screen is opened with one "classifyItem"
	 * extra.
	 */
	private List<ClassifyItem> commitOrderAdapterObjects = new ArrayList<>();

	// 传递过来的数据（数量和商品规格id）
	private ClassifyItem classifyItem;

	// 从购物车过来的数据
	private List<ClassifyItem> classifyItemList = new ArrayList<ClassifyItem>();

	// 地址列表
	private List<Address.Data> getList = new ArrayList<Address.Data>();

	/**
	 * Null until an address reply or picker result sets it; submit stops with a toast while it is
	 * null, and getExpressPrice sends no location fields without it.
	 */
	private Address.Data selectAddress;

	// 提交订单数据
	private List<CommitOrderAdapterObject> commitOrderAdapterObjectArrayList = new ArrayList<CommitOrderAdapterObject>();
	/**
	 * Rows whose first item has type "0" (regular goods); this list and the two below are
	 * recreated on every submit click.
	 */
	private List<CommitOrderAdapterObject> commitOrderAdapterObjectArrayList1 = new ArrayList<CommitOrderAdapterObject>();
	// 虚拟商品
    private List<CommitOrderAdapterObject> commitOrderAdapterObjectArrayList2 = new ArrayList<CommitOrderAdapterObject>();
	// 基因检测
	private List<CommitOrderAdapterObject> commitOrderAdapterObjectArrayList3 = new ArrayList<CommitOrderAdapterObject>();

	/**
	 * Last unit price parsed by MyInnerAdapter.getView; only written there when the price string
	 * is non-empty.
	 */
	private float pri = 0; // 单价

	/**
	 * Sent to the order endpoints as a string flag: getList sets "1" for a cart launch and "0" for
	 * a single item.
	 */
	private String isFromCart = "0";// 1：是来自购物车 0：不是来自购物车

	private AbImageDownloader abImageDownloader;

	/**
	 * Set to "1" during submit when any row's first item has type "2", and passed on to the
	 * payment screen.
	 */
	private String type_type = "0"; // 1：含基因检测商品

	private boolean isGroup = false; // true 为团购 false不是团购

	/**
	 * Freight reply from expreeHandler; submit returns silently while it is still null, so an
	 * order cannot go out before the freight request has answered.
	 */
	private List<ExpressListObject.Data> dataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated into mView first because findView looks every widget up through
		// mView.
		mView = getLayoutInflater().inflate(R.layout.confirm_order, null);
		setContentView(mView);
		instance=this;
		// findView must run before initData, which configures mClly and binds mLv; addAction runs
		// last, once the listened views exist.
		findView();
		initData();
		addAction();
	}

	private void findView() {
		// Progress overlay shown while the address list loads and while an order is being
		// submitted.
		progressLayout = mView.findViewById(R.id.progress_bar_layout);
		mRlySelectAddress = (RelativeLayout) mView
				.findViewById(R.id.select_address_rly);
		mTvConfirm = (TextView) mView
				.findViewById(R.id.confirm_order_tv_confirm);
		mTvTotalMoney = (TextView) mView
				.findViewById(R.id.confirm_order_tv_all_money);
		mTvNameAndPhone = (TextView) mView
				.findViewById(R.id.confirm_order_name_and_phone);
		mTvAddress = (TextView) mView.findViewById(R.id.confirm_order_address);
		mTvAddressSelect = (TextView) mView
				.findViewById(R.id.confirm_order_address_select);
		mCbBill = (CheckBox) mView.findViewById(R.id.confirm_cb_open_bill);
		mLlyBill = (LinearLayout) mView
				.findViewById(R.id.confirm_lly_bill_show_out);
		mClly = (CommonHeaderLinearLayout) mView
				.findViewById(R.id.confirm_order_clly);
		mLv = (ListView) mView.findViewById(R.id.confirm_order_mlv);
	}

	private void initData() {
		mClly.setStrText("确认订单");
		mClly.setAc(this);
		abImageDownloader = new AbImageDownloader(getApplication());
		// Exactly one of these two extras is expected: "classifyItem" for a direct purchase,
		// "classifyItemList" for a cart checkout; getList checks them in that order.
		classifyItem = (ClassifyItem) getIntent().getSerializableExtra(
				"classifyItem");
		classifyItemList = (List<ClassifyItem>) getIntent()
				.getSerializableExtra("classifyItemList");
		isGroup = getIntent().getBooleanExtra("isGroup", false);
		// The adapter is bound to the current list object. In the cart branch getList later
		// replaces the field with a new list, so the adapter keeps the earlier empty list until
		// expreeHandler hands it the new one through setmClassiftItemListObjetcts.
		myAdapter = new MyAdapter(mClassiftItemListObjetcts);
		mLv.setAdapter(myAdapter);
		getList();
		getAddressList();
	}

	// 得到商品清单
	private void getList() {
			// Single-item launch: one row holding that item, with fresh empty maps for remark,
			// invoice title, invoice type, coupon id, invoice switch and paper-report switch, all
			// later keyed by row position.
			if (classifyItem != null) {
				isFromCart = "0";
				ClassiftItemListObjetct classiftItemListObjetct = new ClassiftItemListObjetct();
				commitOrderAdapterObjects.add(classifyItem);
				classiftItemListObjetct
						.setClassifyItems(commitOrderAdapterObjects);
				Map<Integer, String> etMark = new HashMap<Integer, String>();
				Map<Integer, String> etBillContext = new HashMap<Integer, String>();
				Map<Integer, String> strInvoice = new HashMap<Integer, String>();
				Map<Integer, String> strCoupon = new HashMap<Integer, String>();
				Map<Integer, Boolean> isCheck = new HashMap<Integer, Boolean>();
				Map<Integer, Boolean> isCheckPager = new HashMap<Integer, Boolean>();
				classiftItemListObjetct.setEtMark(etMark);
				classiftItemListObjetct.setEtBillContext(etBillContext);
				classiftItemListObjetct.setStrInvoice(strInvoice);
				classiftItemListObjetct.setStrCoupon(strCoupon);
				classiftItemListObjetct.setIsCheck(isCheck);
				classiftItemListObjetct.setIsCheckPager(isCheckPager);
				mClassiftItemListObjetcts.add(classiftItemListObjetct);
			} else if (classifyItemList != null && classifyItemList.size() > 0) {
				isFromCart = "1";
				List<ClassifyItem> classifyItems = new ArrayList<ClassifyItem>();
				for (ClassifyItem classify : classifyItemList) {
					// The type string is dereferenced directly here, so every cart item is
					// expected to carry a non-null type.
					if (classify.getItem_type_type().equals("0")) {
						classifyItems.add(classify);
					}
				}
				// 商品列表
				mClassiftItemListObjetcts = getClassifyItemList(classifyItems);
				// Each type "1" cart item becomes a row of its own, appended after the supplier
				// rows; these rows are created without the per-row maps.
				List<ClassiftItemListObjetct> classiftItemListObjetcts = new ArrayList<>();
				if (classifyItemList != null && classifyItemList.size() > 0) {
					for (ClassifyItem classify : classifyItemList) {
						if (classify.getItem_type_type().equals("1")) {
							ClassiftItemListObjetct classiftItemListObjetct = new ClassiftItemListObjetct();
							List<ClassifyItem> classifyItems1 = new ArrayList<ClassifyItem>();
							classifyItems1.add(classify);
							classiftItemListObjetct
									.setClassifyItems(classifyItems1);
							classiftItemListObjetcts.add(classiftItemListObjetct);
						}
					}
					for (ClassiftItemListObjetct cl : classiftItemListObjetcts) {
						mClassiftItemListObjetcts.add(cl);
					}
				}
		}
	}

	/**
	 * Builds one freight request for all rows: the address parts when an address is chosen, plus
	 * one ExpressOrder per row carrying the supplier id of its first item and its items grouped by
	 * freight template via getFreights. The JSON reply arrives in expreeHandler.
	 */
	private void getExpressPrice(){
		ExpressObject expressObject = new ExpressObject();
		if(selectAddress != null) {
			expressObject.setCity(selectAddress.getCity());
			expressObject.setProvince(selectAddress.getProvince());
			expressObject.setStreet(selectAddress.getStreet());
			expressObject.setTown(selectAddress.getTown());
		}
		List<ExpressObject.ExpressOrder> expressOrders = new ArrayList<>();
			// When the order comes from the cart and the first row holds a type "1" item, no
			// ExpressOrder is added and the request carries an empty order list.
			if (!(isFromCart.equals("1")&&mClassiftItemListObjetcts.get(0).getClassifyItems().get(0).getItem_type_type()!=null&&mClassiftItemListObjetcts.get(0).getClassifyItems().get(0).getItem_type_type().equals("1"))) {
				for (ClassiftItemListObjetct classiftItemListObjetct : mClassiftItemListObjetcts) {
					ExpressObject.ExpressOrder expressItem = expressObject.new ExpressOrder();
					List<ExpressObject.ExpressOrder.Freight> freightList = getFreights(classiftItemListObjetct.getClassifyItems());
					// The supplier id is taken from the first item only; after grouping by
					// getClassifyItemList all items in a row share that supplier.
					if(classiftItemListObjetct.getClassifyItems() != null&& classiftItemListObjetct.getClassifyItems().size()>0){
						expressItem.setSupplier_id(classiftItemListObjetct.getClassifyItems().get(0).getFk_supplier_id());
					}
					expressItem.setItem_freight(freightList);
					expressOrders.add(expressItem);
				}
			}
		expressObject.setOrder(expressOrders);
		Gson gson = new GsonBuilder().create();
		String data = gson.toJson(expressObject);
		ClassifyReq.getExpressPrice(expreeHandler,ConfirmOrderAc.this.getApplication(),data);
	}

	/**
	 * Handles the freight reply. On what 0 it stores the reply list and copies each entry's
	 * express price into the row at the same index; any other result shows a network-error toast
	 * and closes the screen.
	 */
	private Handler expreeHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==0){
				ExpressListObject expressListObject = (ExpressListObject) msg.obj;
				dataList = expressListObject.getData();
				if(dataList != null && dataList.size() > 0){
					for (int i = 0;i < mClassiftItemListObjetcts.size();i++) {
						// Rows and reply entries are matched by index and then checked by supplier
						// id, so the reply is expected in request order. For rows [S1, S2] and a
						// reply [S1, S2] both rows get freight; with a reply [S2, S1] neither
						// does. A reply shorter than the row list would make dataList.get(i)
						// throw.
						if (mClassiftItemListObjetcts.get(i).getClassifyItems().get(0).getFk_supplier_id().equals(dataList.get(i).getSupplier_id())){
							mClassiftItemListObjetcts.get(i).setFrieght(dataList.get(i).getExpress_price());
						}
					}

				}
				// Passing the list again makes the adapter pick up rows rebuilt in getList and
				// copy each row's saved switch states before redrawing.
				if(myAdapter!=null){
					myAdapter.setmClassiftItemListObjetcts(mClassiftItemListObjetcts);
					myAdapter.notifyDataSetChanged();
				}
	  		}else{
				Toast.makeText(ConfirmOrderAc.this, "网络异常", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	};

	/**
	 * Groups one row's items by freight template id. The items are copied first, so removals below
	 * do not change the row's own list; each remaining item starts a Freight and pulls in every
	 * later item with the same id.
	 */
	private List<ExpressObject.ExpressOrder.Freight> getFreights(List<ClassifyItem> classifyItemList) {
		List<ExpressObject.ExpressOrder.Freight> freightList = new ArrayList<>();
		// The ExpressObject and ExpressOrder here exist only to create Freight and ExpressItem
		// objects, which are inner classes and need an enclosing instance.
		ExpressObject expressObject = new ExpressObject();
		ExpressObject.ExpressOrder expressItem = expressObject.new ExpressOrder();
		ExpressObject.ExpressOrder.Freight freight = null;
		List<ClassifyItem> classifyItems = new ArrayList<>();
		classifyItems.addAll(classifyItemList);
		for(int i = 0;i<classifyItems.size();i++){
			freight = expressItem.new Freight();
			List<ExpressObject.ExpressOrder.Freight.ExpressItem> expressItemList = new ArrayList<>();
			ExpressObject.ExpressOrder.Freight.ExpressItem expressIte = freight.new ExpressItem();
			expressIte.setItem_num(classifyItems.get(i).getNum());
			expressIte.setItem_id(classifyItems.get(i).getItem_id());
			expressIte.setItem_price(classifyItems.get(i).getActual_price());
			expressItemList.add(expressIte);
			String freightId = classifyItems.get(i).getFk_freight_id();
			// In group mode the lead item uses its group freight id, while the later items are
			// still compared by their regular freight id.
			if(isGroup){
				freightId = classifyItems.get(i).getFk_freight_id_group();
			}
			// The scan runs from the end down to i + 1 so that removing a matched item never
			// shifts an index still to be visited. Example with ids [F1, F2, F1]: at i = 0 the
			// item at index 2 joins F1 and is removed, leaving [F1, F2]; at i = 1 F2 stands alone,
			// giving two Freight groups.
			for(int j = classifyItems.size();j-1>i;j--){
				if(freightId.equals(classifyItems.get(j-1).getFk_freight_id())){
					ExpressObject.ExpressOrder.Freight.ExpressItem expressIte1 = freight.new ExpressItem();
					expressIte1.setItem_num(classifyItems.get(j-1).getNum());
					expressIte1.setItem_id(classifyItems.get(j-1).getItem_id());
					expressIte1.setItem_price(classifyItems.get(j-1).getActual_price());
					classifyItems.remove(classifyItems.get(j-1));
					expressItemList.add(expressIte1);
				}
			}
			freight.setItem(expressItemList);
			freight.setFreight_id(freightId);
			freightList.add(freight);
		}
		return freightList;
	}

	/**
	 * Groups items by supplier id with the same backward scan as getFreights, but it removes
	 * matches from the list it is given, which getList builds locally. Example with suppliers [S1,
	 * S2, S1, S2]: i = 0 gives [item0, item2] and leaves [S1, S2, S2]; i = 1 gives [item1, item3];
	 * the loop then ends because the list has shrunk to two.
	 */
	private List<ClassiftItemListObjetct> getClassifyItemList(
			List<ClassifyItem> classifyItemList) {
		List<ClassiftItemListObjetct> listList = new ArrayList<>();
		for (int i = 0; i < classifyItemList.size(); i++) {
			String supplierId = classifyItemList.get(i).getFk_supplier_id();
			List<ClassifyItem> list = new ArrayList<>();
			ClassiftItemListObjetct classiftItemListObjetct = new ClassiftItemListObjetct();
			list.add(classifyItemList.get(i));
			for (int j = classifyItemList.size(); j - 1 > i; j--) {
				if (supplierId.equals(classifyItemList.get(j - 1)
						.getFk_supplier_id())) {
					list.add(classifyItemList.get(j - 1));
					classifyItemList.remove(classifyItemList.get(j - 1));
				}
			}
			classiftItemListObjetct.setClassifyItems(list);
			// Each supplier row gets its own empty maps; getView and the submit loop key them by
			// row position.
			Map<Integer, String> etMark = new HashMap<Integer, String>();
			Map<Integer, String> etBillContext = new HashMap<Integer, String>();
			Map<Integer, String> strInvoice = new HashMap<Integer, String>();
			Map<Integer, String> strCoupon = new HashMap<Integer, String>();
			Map<Integer, Boolean> isCheck = new HashMap<Integer, Boolean>();
			Map<Integer, Boolean> isCheckPager = new HashMap<Integer, Boolean>();
			classiftItemListObjetct.setEtMark(etMark);
			classiftItemListObjetct.setEtBillContext(etBillContext);
			classiftItemListObjetct.setStrInvoice(strInvoice);
			classiftItemListObjetct.setStrCoupon(strCoupon);
			classiftItemListObjetct.setIsCheck(isCheck);
			classiftItemListObjetct.setIsCheckPager(isCheckPager);
			listList.add(classiftItemListObjetct);
		}

		return listList;
	}

	// 获取地址列表
	private void getAddressList() {
		// The progress overlay is hidden only on a what 0 reply; for any other message the handler
		// does nothing, so the overlay stays and no freight request follows.
		progressLayout.setVisibility(View.VISIBLE);
		Handler handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 0) {
					progressLayout.setVisibility(View.GONE);
					Address add = (Address) msg.obj;
					List<Address.Data> getLists = add.getData();
					if (getLists != null && getLists.size() > 0) {
						// Passing the first entry as the chosen address means it overrides the
						// default-address search inside setAddressData.
						setAddressData(getLists, getLists.get(0));
					} else {
						setAddressData(null, null);
					}
				}
				return true;
			}

		});
		// The account id comes from the "youkang" preferences and is an empty string when nothing
		// is stored there.
		SharedPreferences sharedPreferences = getSharedPreferences("youkang",
				Activity.MODE_PRIVATE);
		String meid = sharedPreferences.getString("account_id", "");
		LifeConvenienceReq.getAddressList(this, handler, meid);
	}

	// 设置最新的地址信息
	private void setAddressData(List<Address.Data> returnAddressList,
			Address.Data returnAddress) {
		// The cached address list is replaced only by a non-empty returned list; a null or empty
		// one keeps the previous addresses.
		if (returnAddressList != null && returnAddressList.size() > 0
				&& getList != null) {
			getList.clear();
			getList.addAll(returnAddressList);
		}
		// Selection order: the first address, then the last entry whose default flag equals "0",
		// then an explicitly returned address, which wins over both.
		if (getList != null && getList.size() > 0) {
			selectAddress = getList.get(0);
			for (Address.Data data : getList) {
				if (data.getIsDefault().equals("0")) {
					selectAddress = data;
				}
			}
			if (returnAddress != null) {
				selectAddress = returnAddress;
			}
			mTvNameAndPhone.setText("收货人：" + selectAddress.getName() + "     "
					+ selectAddress.getPhone());
			mTvAddress.setText("地址：" + selectAddress.getAddress1());
			mTvAddressSelect.setVisibility(View.GONE);
		} else {
			selectAddress = null;
			mTvAddressSelect.setText("请选择一个收货地址");
		}
		// Freight depends on the destination, so every address change is followed by a new freight
		// request, even when no address is selected.
		getExpressPrice();
	}

	private void addAction() {
		mTvConfirm.setOnClickListener(new MyOnClickListener());
		mRlySelectAddress.setOnClickListener(new MyOnClickListener());
		// The checkbox only toggles the visibility of the screen-level invoice panel; per-row
		// invoice state is kept by MyAdapter.
		mCbBill.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// 那就打开发票吧
					mLlyBill.setVisibility(View.VISIBLE);
				} else {
					// 不打开了
					mLlyBill.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Handles both the submit button and the address row, dispatching on the clicked view's id.
	 */
	private class MyOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.confirm_order_tv_confirm:
				if (selectAddress == null) {
					Toast.makeText(getApplication(), "请选择收货地址！", Toast.LENGTH_LONG)
							.show();
					return;
				}
				// Until the freight reply has set dataList, the click has no effect and shows no
				// message.
				if (dataList == null) {
					return;
				}

				// Submit result: the overlay is hidden first. On what 0 with a non-null result,
				// the payment screen opens with the returned data string, the gene flag, the
				// caller's back_type, the address and the group flag, and this screen closes.
				Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						progressLayout.setVisibility(View.GONE);
						if (msg.what == 0) {
							ConfirmOrderReturnObject confirmOrderReturnObject = (ConfirmOrderReturnObject) msg.obj;

							if (confirmOrderReturnObject != null) {
								String data = confirmOrderReturnObject.getData();
								// 跳转待支付页面
								Intent intent = new Intent(ConfirmOrderAc.this,
										WaitPayAc.class); // 切换Activity
								intent.putExtra("data", data);
								intent.putExtra("type_type", type_type);
								intent.putExtra("back_type",getIntent().getStringExtra("back_type"));
								intent.putExtra("selectAddress",selectAddress);
								intent.putExtra("isGroup",isGroup);
								startActivity(intent);
								finish();
							}
							// Cart cleanup runs on every what 0 reply for a cart launch, including
							// when the result object is null.
							if (classifyItemList != null
									&& classifyItemList.size() > 0) {
								//提交订单成功，清空购物车指定商品
								deleteOrder();
							}
						}
					}
				};
				// The lists are rebuilt on each click, so repeated taps after a failed validation
				// do not pile up duplicate orders.
				commitOrderAdapterObjectArrayList = new ArrayList<CommitOrderAdapterObject>();
				commitOrderAdapterObjectArrayList1 = new ArrayList<CommitOrderAdapterObject>();
				commitOrderAdapterObjectArrayList2 = new ArrayList<CommitOrderAdapterObject>();
				commitOrderAdapterObjectArrayList3 = new ArrayList<CommitOrderAdapterObject>();
				// 将选择的值添加到集合中
				for (int i = 0; i < mClassiftItemListObjetcts.size(); i++) {
					CommitOrderAdapterObject commitOrderAdapterObject = new CommitOrderAdapterObject();
					// 实际金额
					commitOrderAdapterObject.setActual_amount(priceAddMap.get(i)
							+ "");
					// 运费金额
					commitOrderAdapterObject.setExpress_amount(postPriceMap
							.get(i) + "");
					// 物流公司名称
					commitOrderAdapterObject.setExpress_name("");
					// 物流公司编码
					commitOrderAdapterObject.setExpress_code("");
					// 优惠金额
					if (couponValue.get(i) != null
							&& !couponValue.get(i).equals("")) {
						// Example for a row with 2 × 30.00 goods, freight 10 and a 15 coupon:
						// actual amount "55.0", freight "10.0", discount "15" and order amount
						// "60.0", since the order amount is the goods sum alone.
						commitOrderAdapterObject.setDiscount_amount(couponValue
								.get(i));
					} else {
						commitOrderAdapterObject.setDiscount_amount("0");
					}
					// 订单金额
					commitOrderAdapterObject.setOrder_amount(priceAddOrderMap
							.get(i) + "");
					// inovoice 是否需要发票
					if (mClassiftItemListObjetcts.get(i).getIsCheck().get(i) != null
							&& mClassiftItemListObjetcts.get(i).getIsCheck()
									.get(i)) {
						// 备注
						if (mClassiftItemListObjetcts.get(i).getEtMark()
								.get(i) != null
								&& !mClassiftItemListObjetcts.get(i).getEtMark()
										.get(i).equals("")) {
							commitOrderAdapterObject
									.setRemark(mClassiftItemListObjetcts.get(i)
											.getEtMark().get(i));
						} else {
							commitOrderAdapterObject.setRemark("");
						}
						// 需要开发票 抬头
						if (mClassiftItemListObjetcts.get(i).getEtBillContext()
								.get(i) != null
								&& !mClassiftItemListObjetcts.get(i)
										.getEtBillContext().get(i).equals("")) {
							commitOrderAdapterObject
									.setInvoice_content(mClassiftItemListObjetcts
											.get(i).getEtBillContext().get(i));
						} else {
							commitOrderAdapterObject.setInvoice_content("");
						}
						// 发票类型
						if (mClassiftItemListObjetcts.get(i).getStrInvoice()
								.get(i) != null
								&& !mClassiftItemListObjetcts.get(i)
										.getStrInvoice().get(i).equals("")) {
							commitOrderAdapterObject
									.setInvoice_type(mClassiftItemListObjetcts
											.get(i).getStrInvoice().get(i));
						} else {
							commitOrderAdapterObject.setInvoice_type("");
						}
					} else {
						// 不需要
						commitOrderAdapterObject.setRemark("");
						commitOrderAdapterObject.setInvoice_content("");
						commitOrderAdapterObject.setInvoice_type("");
					}
					// 优惠券ID
					if (mClassiftItemListObjetcts.get(i).getStrCoupon().get(i) != null
							&& !mClassiftItemListObjetcts.get(i).getStrCoupon()
									.get(i).equals("")) {
						commitOrderAdapterObject
								.setUser_coupon_id(mClassiftItemListObjetcts.get(i)
										.getStrCoupon().get(i));
					} else {
						commitOrderAdapterObject.setUser_coupon_id("");
					}
					// 商品对象
					List<ClassifyItem> classifyItems = new ArrayList<ClassifyItem>();
					for (ClassifyItem classifyItem : mClassiftItemListObjetcts
							.get(i).getClassifyItems()) {
						classifyItems.add(classifyItem);
					}
					commitOrderAdapterObject.setClassifyItems(classifyItems);
					commitOrderAdapterObjectArrayList
							.add(commitOrderAdapterObject);
				}

				// 按商品类型分组：1 虚拟商品，0 普通商品，2 基因检测
				for (CommitOrderAdapterObject commitOrderAdapterObject : commitOrderAdapterObjectArrayList) {
						if (commitOrderAdapterObject.getClassifyItems().get(0).getItem_type_type()!=null && commitOrderAdapterObject.getClassifyItems().get(0).getItem_type_type().equals("1")) {
							commitOrderAdapterObjectArrayList2.add(commitOrderAdapterObject);
						} else if (commitOrderAdapterObject.getClassifyItems().get(0).getItem_type_type()!=null && commitOrderAdapterObject.getClassifyItems().get(0).getItem_type_type().equals("0")) {
							commitOrderAdapterObjectArrayList1.add(commitOrderAdapterObject);
						} else if (commitOrderAdapterObject.getClassifyItems().get(0).getItem_type_type()!=null && commitOrderAdapterObject.getClassifyItems().get(0).getItem_type_type().equals("2")) {
							commitOrderAdapterObjectArrayList3.add(commitOrderAdapterObject);
							type_type = "1";
						}

				}

				SharedPreferences sharedPreferences = getSharedPreferences(
						"youkang", Activity.MODE_PRIVATE);
				String account_id = sharedPreferences.getString("account_id",
						"");
				// The key and account id come from the same preferences file as the address
				// request and default to empty strings.
				String key = sharedPreferences.getString("key", "");

				// Collects the coupon ids of all three groups, each followed by a comma; the
				// trailing comma is trimmed just before sending.
				String coupon_id_str = "";
				CommitOrderDetailObject commitOrderDetailObject = new CommitOrderDetailObject();
				List<Order> orders = new ArrayList<Order>();
				for (CommitOrderAdapterObject commitOrderAdapterObject : commitOrderAdapterObjectArrayList1) {
					if (commitOrderAdapterObject.getUser_coupon_id() != null && !commitOrderAdapterObject.getUser_coupon_id().equals(""))
						coupon_id_str += (commitOrderAdapterObject.getUser_coupon_id() + ",");
					Order order = commitOrderDetailObject.new Order();
					// 订单金额
					order.setOrder_amount(commitOrderAdapterObject
							.getOrder_amount());
					// 实际金额
					order.setActual_amount(commitOrderAdapterObject
							.getActual_amount());
					// 优惠金额
					order.setDiscount_amount(commitOrderAdapterObject
							.getDiscount_amount());
					// 运费金额
					order.setExpress_amount(commitOrderAdapterObject
							.getExpress_amount());
					// 物流公司名称
					order.setExpress_name(commitOrderAdapterObject
							.getExpress_name());
					// 物流公司编码
					order.setExpress_code(commitOrderAdapterObject
							.getExpress_code());
					// 备注
					order.setRemark(commitOrderAdapterObject.getRemark());

					// 商品来自团购群id
					if (classifyItem!=null&&!Tools.isEmpty(classifyItem.getGroup_id())){
						order.setGroup_id(classifyItem.getGroup_id());
					}
					// 发票抬头
					order.setInvoice_content(commitOrderAdapterObject
							.getInvoice_content());
					// 发票类型 1：增值税 2：普通发票
					order.setInvoice_type(commitOrderAdapterObject
							.getInvoice_type());
					// 优惠券ID
					order.setUser_coupon_id(commitOrderAdapterObject
							.getUser_coupon_id());
					// 商家ID
					order.setSupplier_id(commitOrderAdapterObject
							.getSupplier_id());
					List<ClassifyItem> classifyItems = commitOrderAdapterObject
							.getClassifyItems();
					List<Item> itemList = new ArrayList<Item>();
					String supplierId="";
					for (ClassifyItem classifyItem : classifyItems) {
						Item item = order.new Item();
						// 商品id
						item.setItem_id(classifyItem.getItem_id());
						// 商品数量
						item.setItem_num(classifyItem.getNum());
						// 商品价格
						item.setPrice(classifyItem.getActual_price());
						// 商家id
						item.setSupplier_id(classifyItem.getFk_supplier_id());
						// Items without freight text send an empty string rather than null.
						if (classifyItem.getFreight()!=null&&!classifyItem.getFreight().equals("")){
							item.setFreight(classifyItem.getFreight());
						}else{
							item.setFreight("");
						}
						supplierId = classifyItem.getFk_supplier_id();
						itemList.add(item);
					}
					// The order's supplier id ends up as the last item's supplier id, which equals
					// the others in a supplier-grouped row.
					order.setSupplier_id(supplierId);
						order.setItem(itemList);
					orders.add(order);
				}
				commitOrderDetailObject.setOrder(orders);

              	// 虚拟商品之订单对象
				VirtualOrderObject virtualOrderObject = new VirtualOrderObject();
				List<VirtualOrderObject.VirtualOrder> virtualOrderList = new ArrayList<VirtualOrderObject.VirtualOrder>();
				for (CommitOrderAdapterObject virtualOrder : commitOrderAdapterObjectArrayList2){
					if (virtualOrder.getUser_coupon_id()!= null && !virtualOrder.getUser_coupon_id().equals(""))
						coupon_id_str += (virtualOrder.getUser_coupon_id() + ",");
					VirtualOrderObject.VirtualOrder virtualOrder1 = virtualOrderObject.new VirtualOrder();
					virtualOrder1.setItem_num(virtualOrder.getClassifyItems().get(0).getNum());
					virtualOrder1.setItem_id(virtualOrder.getClassifyItems().get(0).getItem_id());
					virtualOrder1.setPrice(virtualOrder.getClassifyItems().get(0).getActual_price());
					virtualOrder1.setSupplier_id(virtualOrder.getClassifyItems().get(0).getFk_supplier_id());
					virtualOrder1.setActual_amount(virtualOrder.getActual_amount());
					virtualOrder1.setDiscount_amount(virtualOrder.getDiscount_amount());
					virtualOrder1.setInvoice_content(virtualOrder.getInvoice_content());
					virtualOrder1.setInvoice_type(virtualOrder.getInvoice_type());
					virtualOrder1.setRemark(virtualOrder.getRemark());
					virtualOrder1.setUser_coupon_id(virtualOrder.getUser_coupon_id());
					virtualOrder1.setOrder_amount(virtualOrder.getOrder_amount());
					virtualOrderList.add(virtualOrder1);
				}
				virtualOrderObject.setO2o_order(virtualOrderList);

				// 基因检测之订单对象
				GeneObject geneObject = new GeneObject();
				Gene gene_order = null;
				for (CommitOrderAdapterObject gene : commitOrderAdapterObjectArrayList3){
					gene_order = geneObject.new Gene();
					gene_order.setActual_amount(gene.getActual_amount());
					gene_order.setDiscount_amount(gene.getDiscount_amount());
					gene_order.setInvoice_content(gene.getInvoice_content());
					gene_order.setInvoice_type(gene.getInvoice_type());
					gene_order.setOrder_amount(gene.getOrder_amount());
					// In group mode the group id is taken from classifyItem, which is set only for
					// a single-item launch.
					if (isGroup){
						gene_order.setGroup_id(classifyItem.getGroup_id());
					}
					if (gene.getUser_coupon_id()!= null && !gene.getUser_coupon_id().equals("")){
						coupon_id_str += (gene.getUser_coupon_id() + ",");
					}
					// Paper report, coupon id and remark for the gene order are read from row 0's
					// maps at key 0; for a single-item launch the gene item is row 0. need_report
					// is "1" only when that flag is true, and "0" when it is false or absent.
					if (mClassiftItemListObjetcts.get(0).getIsCheckPager().get(0) !=null
							&&!mClassiftItemListObjetcts
							.get(0).getIsCheckPager().get(0).equals("")){
						if (mClassiftItemListObjetcts
										.get(0).getIsCheckPager().get(0)){
							gene_order.setNeed_report("1");
						}else {
							gene_order.setNeed_report("0");
						}
					}else{
						gene_order.setNeed_report("0");
					}
					gene_order.setItem_id(gene.getClassifyItems().get(0).getItem_id());
					gene_order.setPrice(gene.getClassifyItems().get(0).getActual_price());
					if (mClassiftItemListObjetcts.get(0).getStrCoupon().get(0) != null && !mClassiftItemListObjetcts.get(0).getStrCoupon()
							.get(0).equals("")){
						gene_order.setUser_coupon_id(mClassiftItemListObjetcts.get(0).getStrCoupon().get(0));
					}else{
						gene_order.setUser_coupon_id("");
					}
					gene_order.setSupplier_id(gene.getClassifyItems().get(0).getFk_supplier_id());
					if (mClassiftItemListObjetcts
							.get(0).getEtMark().get(0) != null
							&& !mClassiftItemListObjetcts
									.get(0).getEtMark().get(0).equals("")){
					gene_order
							.setRemark(mClassiftItemListObjetcts
									.get(0).getEtMark().get(0));
					}else{
						gene_order.setRemark("");
					}
				}
					// With no gene rows gene_order stays null, so data3 below remains an empty
					// string.
					geneObject.setGene_order(gene_order);

				// Validation runs after the order objects are built: a regular order asking for a
				// VAT invoice without a title stops the submission.
				if (isHaveBill(commitOrderDetailObject)) {
					Toast.makeText(getApplication(), "请填写发票台头！", Toast.LENGTH_LONG)
							.show();
					return;
				}

					if (selectAddress.getStreet() == null || selectAddress.getStreet().equals("")){
						Toast.makeText(getApplication(), "请完善街道信息！", Toast.LENGTH_LONG).show();
						return;
					}
				// Example: "12,34," becomes "12,34"; an empty string is left as it is.
				if (coupon_id_str != null && !coupon_id_str.equals("")){
					coupon_id_str = coupon_id_str.substring(0,coupon_id_str.length()-1);
				}
				// Each group is serialized only when it has content; empty groups are sent as
				// empty strings.
				Gson gson = new GsonBuilder().create();
				String data1="";
				if (commitOrderDetailObject.getOrder()!= null&&commitOrderDetailObject.getOrder().size()>0) {
					data1 = gson.toJson(commitOrderDetailObject);
				}
				String data2="";
				if (virtualOrderObject.getO2o_order()!= null&&virtualOrderObject.getO2o_order().size()>0){
					data2 = gson.toJson(virtualOrderObject);
				}
				String data3="";
				if(geneObject.getGene_order()!=null){
					data3=gson.toJson(geneObject);
				}
				progressLayout.setVisibility(View.VISIBLE);
				// Gender comes from the sex label of the most recently bound row: "男" gives "0",
				// "女" gives "1", and anything else gives an empty string.
				String gender="";
				String sex=tvSex.getText().toString();
				if(sex.equals("男")){
					gender="0";
				}else if(sex.equals("女")){
					gender="1";
				}
				String province=selectAddress.getProvince();
				// Group orders go to createGroupOrder, which takes no virtual-goods data and reads
				// the group id from classifyItem; every other order goes to submitOrder with all
				// three JSON strings.
				if (isGroup){
					ClassifyReq.createGroupOrder(handler, getApplication(), key,isFromCart, account_id,gender,
							selectAddress.getName(), selectAddress.getPhone(),province,
							selectAddress.getCity(), selectAddress.getTown(),selectAddress.getStreet(),
							selectAddress.getAddress(),"1",coupon_id_str,data1,data3,classifyItem.getGroup_id());
				}else{
					ClassifyReq.submitOrder(handler, getApplication(), key,isFromCart, account_id,gender,
							selectAddress.getName(), selectAddress.getPhone(),province,
							selectAddress.getCity(), selectAddress.getTown(),selectAddress.getStreet(),
							selectAddress.getAddress(),"1",coupon_id_str,data1,data2,data3);
				}

				break;
			case R.id.select_address_rly:
				// With known addresses the picker opens with the current list and selection;
				// otherwise the add-address screen opens. Either result comes back through
				// onActivityResult.
				if (getList != null && getList.size() > 0) {
					// 那就跳到地址列表页
					Intent intent = new Intent(ConfirmOrderAc.this,
                            PersonAddressManagerActivity.class); // 切换Activity
					// 把地址对象传过去，通过serilizable
					intent.putExtra("addressList", (Serializable) getList);
					intent.putExtra("selectAddress", selectAddress);
					startActivityForResult(intent, GET_ADDRESS_LIST);
				} else {
					// 那就跳到地址添加页
					Intent intent = new Intent(ConfirmOrderAc.this,
							AddressManageActivity.class);
					startActivityForResult(intent, EDIT_ADDRESS_INFO);
				}
				break;

			default:
				break;
			}

		}

	}

	/**
	 * Outer list adapter with one view per row, that is, per supplier group or per virtual item.
	 * Its own isCheck and isCheckPager maps, keyed by row position, hold the invoice and
	 * paper-report switch states; each toggle also stores the whole map on the row object so that
	 * submit can read it.
	 */
	public class MyAdapter extends BaseAdapter {

		private List<ClassiftItemListObjetct> mClassiftItemListObjetcts;

		/**
		 * Filled with false for every position present when the adapter is built.
		 */
		private Map<Integer, Boolean> isCheck = new HashMap<Integer, Boolean>();
		private Map<Integer, Boolean> isCheckPager = new HashMap<Integer, Boolean>();
		private boolean isCheckd;
		private boolean isCheckedPager;

		private ImageView mIvBill;
		private ImageView mIvPager;

		public boolean isCheckd() {
			return isCheckd;
		}

		public MyAdapter(List<ClassiftItemListObjetct> commitOrderAdapterObjectList) {
			this.mClassiftItemListObjetcts = commitOrderAdapterObjectList;
			// init map
			for (int i = 0; i < mClassiftItemListObjetcts.size(); i++) {
				isCheck.put(i, false);
				isCheckPager.put(i, false);
			}
		}

		/**
		 * Replaces the backing list and reloads the switch maps from each row's saved map at key
		 * i; an empty row map gives false.
		 */
		public void setmClassiftItemListObjetcts(
				List<ClassiftItemListObjetct> mClassiftItemListObjetcts) {
			this.mClassiftItemListObjetcts = mClassiftItemListObjetcts;
			// init map
			for (int i = 0; i < mClassiftItemListObjetcts.size(); i++) {
				if (mClassiftItemListObjetcts.get(i).getIsCheck().size() > 0){
					isCheck.put(i, mClassiftItemListObjetcts.get(i).getIsCheck().get(i));
				}else{
					isCheck.put(i, false);
				}
				if (mClassiftItemListObjetcts.get(i).getIsCheckPager().size() > 0){
					isCheckPager.put(i, mClassiftItemListObjetcts.get(i).getIsCheckPager().get(i));
				}else{
					isCheckPager.put(i, false);
				}
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return mClassiftItemListObjetcts.get(position);
		}

		@Override
		public int getCount() {
			return mClassiftItemListObjetcts.size();
		}

		/**
		 * These fields are reassigned on every getView call, so they describe whichever row was
		 * bound most recently.
		 */
		private ClassiftItemListObjetct classiftItemListObjetct;
		private Map<Integer, String> stringIntegerMap;
		private Map<Integer, String> stringIntegerMap1;
		private String invoiceType;

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call and convertView is never reused, so each
			// listener and TextWatcher below is attached only to that fresh view.
			View view1 = getLayoutInflater().inflate(R.layout.confirm_order_item, null);
			MyListView mMlv = (MyListView) view1.findViewById(R.id.confirm_order_item_mlv);
			// 控制显示和隐藏
			RelativeLayout mRlyPagerBill = (RelativeLayout) view1.findViewById(R.id.confirm_rly_pager_bill);
			RelativeLayout mRlyOpenBill = (RelativeLayout) view1.findViewById(R.id.confirm_rly_open_bill);
			RelativeLayout mRlySex = (RelativeLayout) view1.findViewById(R.id.sex_tv_lly);
			RelativeLayout mRlyMoney = (RelativeLayout) view1.findViewById(R.id.post_rly_money);
			View mLine = view1.findViewById(R.id.line);
			// 说明
			etRemark = (EditText) view1
					.findViewById(R.id.order_item_et_remark);

			// 发票抬头
			final EditText etBill = (EditText) view1
					.findViewById(R.id.confirm_order_item_et_bill);
			// 展示控制面板显示和隐藏
			final LinearLayout mLlyBill = (LinearLayout) view1
					.findViewById(R.id.confirm_lly_bill_show);

			// 总金额
			mTvmountAndMoney = (TextView) view1
					.findViewById(R.id.amount_and_money);
			tvSex= (TextView) view1.findViewById(R.id.post_tv_sex);
			// 邮费
			mTvPostMoney = (TextView) view1.findViewById(R.id.post_tv_money);
			// 开发票tv
			tvInvoiceType = (TextView) view1
					.findViewById(R.id.confirm_order_item_tv_type);
			// 优惠券
			mTvCoupon = (TextView) view1.findViewById(R.id.coupon_tv_name);
			mIvBill = (ImageView) view1.findViewById(R.id.confirm_btn_open_bill);
			mIvPager = (ImageView) view1.findViewById(R.id.confirm_btn_pager_bill);
		    RelativeLayout couponRly = (RelativeLayout) view1.findViewById(R.id.confirm_order_rly);
			// The coupon label shows the stored coupon name for this row when either its value or
			// its name is non-empty, and is blank otherwise.
			if ((couponValue.get(position) != null && !couponValue.get(
					position).equals(""))
					|| (couponName.get(position) != null && !couponName.get(
							position).equals(""))) {
				mTvCoupon.setText(couponName.get(position));
			} else {
				mTvCoupon.setText("");
			}
			// Group orders hide the coupon row, its divider and the invoice switch.
			if (isGroup){
				mLine.setVisibility(View.GONE);
				couponRly.setVisibility(View.GONE);
				mRlyOpenBill.setVisibility(View.GONE);
			}


			if (mClassiftItemListObjetcts != null
					&& mClassiftItemListObjetcts.size() > 0) {
				classiftItemListObjetct = mClassiftItemListObjetcts.get(position);
				stringIntegerMap = classiftItemListObjetct
						.getEtMark();
				stringIntegerMap1 = classiftItemListObjetct
						.getEtBillContext();

				couponId = classiftItemListObjetct
						.getStrCoupon();
				final List<ClassifyItem> objectList = classiftItemListObjetct
						.getClassifyItems();

				// 基因检测商品显示纸质报告选项
				if (objectList.get(0).getItem_type_type()!=null&&objectList.get(0).getItem_type_type().equals("2")){
					mRlyPagerBill.setVisibility(View.VISIBLE);
					mLine.setVisibility(View.GONE);
					mRlyMoney.setVisibility(View.GONE);
				}


				// A new inner adapter is made for each bound row; the myInnerAdapter field keeps
				// only the last one.
				myInnerAdapter = new MyInnerAdapter(objectList, classiftItemListObjetct);
				mMlv.setAdapter(myInnerAdapter);
				// The invoice switch image and the invoice panel follow this row's state in
				// isCheck.
				if (isCheck.size() > 0) {
					isCheckd = isCheck.get(position);
					if (isCheckd) {
						mIvBill.setImageResource(R.drawable.anniu);
						mLlyBill.setVisibility(View.VISIBLE);
					} else {
						mIvBill.setImageResource(R.drawable.anniu_2);
						mLlyBill.setVisibility(View.GONE);
					}
				}
				if (isCheckPager.size() > 0) {
					isCheckedPager = isCheckPager.get(position);
					if (isCheckedPager) {
						mIvPager.setImageResource(R.drawable.anniu);
					} else {
						mIvPager.setImageResource(R.drawable.anniu_2);
					}
				}

				// Flips the paper-report flag for this row, stores the adapter's map on the row
				// and redraws, so submit sees the new value.
				mIvPager.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 单选
						if (!Boolean.TRUE.equals(isCheckPager.get(position))) {
							isCheckPager.put(position, true);
						} else {
							isCheckPager.put(position, false);
						}
						mClassiftItemListObjetcts.get(position)
								.setIsCheckPager(isCheckPager);
						notifyDataSetChanged();
					}
				});

				// The saved sex choice is shown again when the row is rebound.
				if (mClassiftItemListObjetcts.get(position).getSex()!=null){
					tvSex.setText(mClassiftItemListObjetcts.get(position).getSex());
				}

				// Reuses the invoice popup layout as a two-option sex picker; a choice updates the
				// label and the row object, then closes the popup.
				mRlySex.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						View view = getLayoutInflater().inflate(
								R.layout.invoice_type_popupwindow, null);
						TextView tvOne = (TextView) view
								.findViewById(R.id.invoice_type_tv_one);
						tvOne.setText("男");
						TextView tvTwo = (TextView) view
								.findViewById(R.id.invoice_type_tv_two);
						tvTwo.setText("女");

						tvOne.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								tvSex.setText("男");
								popupWindow.dismiss();
								mClassiftItemListObjetcts.get(position)
										.setSex("男");
							}
						});
						tvTwo.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								tvSex.setText("女");
								popupWindow.dismiss();
								mClassiftItemListObjetcts.get(position)
										.setSex("女");
							}
						});
						// popupWindow always refers to the newest popup; the focusable flag lets a
						// touch outside close it.
						popupWindow = new PopupWindow(view,
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT, true);
						popupWindow.setBackgroundDrawable(new ColorDrawable(
								getResources().getColor(R.color.transparent)));
						popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
					}
				});

				// The switch first asks the server for the supplier's invoice types and toggles
				// only when that list is non-empty. Turning it on picks "2" when several types are
				// listed (for example "1,2") or the single listed type otherwise; turning it off
				// keeps the chosen type in the map. An empty list leaves the switch off and shows
				// a not-supported toast.
				mIvBill.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						Handler handler = new Handler() {
							public void handleMessage(android.os.Message msg) {
								super.handleMessage(msg);

								if (msg.what == 0) {
									SupplierObject supplierObject = (SupplierObject) msg.obj;
									// invoiceType is one adapter-wide field, so it holds the reply
									// for whichever supplier was queried last.
									invoiceType = supplierObject.getData().getInvoiceType();
									Map<Integer, String> stringType = mClassiftItemListObjetcts.get(position).getStrInvoice();
									if (invoiceType!=null&&!invoiceType.equals("")){
										if (!Boolean.TRUE.equals(isCheck.get(position))) {
											isCheck.put(position, true);
											// 如果有两种发票，默认选普通发票；1为增值税发票，2为普通发票。
											if (invoiceType!=null&&!invoiceType.equals("")){
												if (invoiceType.contains(",")) {
													// 包含
													stringType.put(position, "2");
												} else {
													// 只有一种发票，就展示
													if (invoiceType.equals("1")) {
														stringType.put(position, "1");
													} else if (invoiceType
															.equals("2")) {
														stringType.put(position, "2");
													}
												}
											}

										} else {
											// 不需要了
											isCheck.put(position, false);
										}
										mClassiftItemListObjetcts.get(
												position)
												.setStrInvoice(stringType);
										mClassiftItemListObjetcts.get(
												position).setIsCheck(isCheck);
										notifyDataSetChanged();
									} else {
										Toast.makeText(getApplication(), "该商家暂不支持开发票",Toast.LENGTH_LONG).show();
									}
								}
							}
						};
						Application application = getApplication();
						// The supplier id comes from the first item of the row.
						ClassifyReq.getSupplierDetail(handler, application, objectList.get(0).getFk_supplier_id());
					}
				});

				// Opens the tapped item's detail screen; the position parameter here is the item's
				// index inside the row and shadows the row position.
				mMlv.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(getApplication(),
								GoodsDetailAc.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("classifyItem",(Serializable)classiftItemListObjetct.getClassifyItems().get(position));
						intent.putExtras(bundle);
						startActivity(intent);
					}
				});

				// Opens the coupon picker for this row's supplier and passes the row position,
				// which comes back with the result to onActivityResult.
				couponRly.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ConfirmOrderAc.this,
                                MyCouponActivity.class);
						intent.putExtra("supplierId",
								objectList.get(0).getFk_supplier_id());
						intent.putExtra("position", position);
						startActivityForResult(intent, GET_COUPON_INFO);
					}
				});
				// The flag stops setOrderNumAndPrice from calling notifyDataSetChanged while a row
				// is being bound; without it each bind would ask for another full redraw.
				isBindingRow = true;
				setOrderNumAndPrice(classiftItemListObjetct, mTvmountAndMoney,
						mTvPostMoney, position);
				isBindingRow = false;

				//判断发票选择
				if (invoiceType!=null&&!invoiceType.equals("")){
					if(!invoiceType.contains(",")){
						tvInvoiceType
								.setCompoundDrawables(null, null, null, null);
					}
				}

				// Invoice-type picker: unsupported options are hidden when only one type is
				// offered, and the choice writes "1" or "2" into this row's map before redrawing.
				tvInvoiceType.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						final Map<Integer, String> stringType = mClassiftItemListObjetcts.get(position).getStrInvoice();
						View view = getLayoutInflater().inflate(
								R.layout.invoice_type_popupwindow, null);
						TextView tvOne = (TextView) view
								.findViewById(R.id.invoice_type_tv_one);
						TextView tvTwo = (TextView) view
								.findViewById(R.id.invoice_type_tv_two);
						//只支持一种发票时只展示该类型
						if (invoiceType!=null&&!invoiceType.equals("")){
							if(!invoiceType.contains(",")){
								if (invoiceType.equals("1")) {
									tvTwo.setVisibility(View.GONE);
								} else if (invoiceType.equals("2")) {
									tvOne.setVisibility(View.GONE);
								}
							}
						}

						popupWindow = new PopupWindow(view,
								LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT, true);
						popupWindow.setBackgroundDrawable(new ColorDrawable(
								getResources().getColor(R.color.transparent)));
						popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
						tvOne.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (popupWindow.isShowing()) {
									popupWindow.dismiss();
								}
								stringType.put(position, "1");
								mClassiftItemListObjetcts.get(
										position).setStrInvoice(stringType);
								notifyDataSetChanged();
							}
						});
						tvTwo.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (popupWindow.isShowing()) {
									popupWindow.dismiss();
								}
								stringType.put(position, "2");
								mClassiftItemListObjetcts.get(
										position).setStrInvoice(stringType);
								notifyDataSetChanged();
							}
						});
					}
				});
				// The stored type decides the label: "1" shows the VAT invoice text and "2" the
				// ordinary invoice text; the placeholder hint below then follows the label.
				if (mClassiftItemListObjetcts.get(position).getStrInvoice()
						.get(position) != null
						&& !mClassiftItemListObjetcts.get(position)
								.getStrInvoice().get(position).equals("")) {
					if (mClassiftItemListObjetcts.get(position).getStrInvoice()
							.get(position).equals("1")) {
						tvInvoiceType.setText("增值税发票");

					} else if (mClassiftItemListObjetcts.get(position)
							.getStrInvoice().get(position).equals("2")) {
						tvInvoiceType.setText("普通发票");

					}
				}
				if (tvInvoiceType.getText().toString().equals("普通发票")) {
					etBill.setHint("个人");
				} else if (tvInvoiceType.getText().toString().equals("增值税发票")) {
					etBill.setHint("");
				}

				// A touch on the remark field records this row as the one being edited; the
				// watcher below stores text only for the row whose position matches.
				etRemark.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							index = position;
						}
						return false;
					}
				});
				etBill.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							index1 = position;
						}
						return false;
					}
				});
				// 备注
				etRemark.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// Empty text is not written, so clearing the field leaves the last
						// non-empty remark in the map.
						if (index != -1 && index == position) {
							if (s != null && !s.toString().equals("")) {
								stringIntegerMap.put(position, s.toString());
								mClassiftItemListObjetcts.get(
										position).setEtMark(stringIntegerMap);
							}
						}
					}
				});
				// 设置展示值
				if (stringIntegerMap != null && stringIntegerMap.size() > 0) {
					etRemark.setText(stringIntegerMap
							.get(position));
				}

				// 发票抬头
				etBill.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// Same rule as the remark: only the row recorded by the last touch stores
						// its text, and empty text is not saved.
						if (index1 != -1 && index1 == position) {
							if (s != null && !s.toString().equals("")) {
								stringIntegerMap1.put(position, s.toString());
								mClassiftItemListObjetcts.get(
										position).setEtBillContext(
										stringIntegerMap1);
							}
						}
					}
				});
				// 设置展示值
				if (stringIntegerMap1 != null && stringIntegerMap1.size() > 0) {
					etBill.setText(stringIntegerMap1.get(position));
				}
			}
			return view1;
		}
	}

	// 当前编辑的备注、发票抬头所在位置
	private int index = 1;
	/**
	 * index holds the row whose remark was last touched and index1 the row whose invoice title was
	 * last touched; the TextWatchers compare them with their own row position.
	 */
	private int index1 = 1;
	// 正在绑定列表行
	private boolean isBindingRow = false;

	/**
	 * Per-row totals keyed by position, filled by setOrderNumAndPrice and read at submit: the
	 * amount after freight and coupon, the freight, and the goods sum alone.
	 */
	private Map<Integer, Double> priceAddMap = new HashMap<Integer,Double>();
	private Map<Integer, Double> postPriceMap = new HashMap<Integer,Double>();
	private Map<Integer,Double> priceAddOrderMap=new HashMap<Integer,Double>();
	/**
	 * Not created here; getView assigns it the current row's coupon map, so onActivityResult
	 * writes into whichever row map it last referenced.
	 */
	private Map<Integer, String> couponId;

	/**
	 * Inner list adapter showing the items of one row, with plus and minus controls that change an
	 * item's quantity and recompute that row's totals.
	 */
	public class MyInnerAdapter extends BaseAdapter {

		private ClassiftItemListObjetct classiftItemListObjetct;

		public MyInnerAdapter(List<ClassifyItem> objectList, ClassiftItemListObjetct classiftItemListObjetct) {
			this.objectList = objectList;
			this.classiftItemListObjetct = classiftItemListObjetct;
		}

		private List<ClassifyItem> objectList;

		@Override
		public Object getItem(int position) {
			return objectList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return objectList.size();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// The count views are stored in activity fields, so the plus and minus handlers update
			// the views of the most recently bound item.
			View view = getLayoutInflater().inflate(R.layout.confirm_order_item_item, null);
			TextView mTvPrices = (TextView) view.findViewById(R.id.confirm_order_tv_goods_price);
			mTvCount = (TextView) view.findViewById(R.id.confirm_order_tv_goods_count);
			TextView mTvGoodsName = (TextView) view.findViewById(R.id.confirm_order_tv_goods_name);
			ImageView mTvSub = (ImageView) view.findViewById(R.id.confirm_order_tv_sub);
			ImageView mTvAdd = (ImageView) view.findViewById(R.id.confirm_order_tv_add);
			mTvCountChange = (TextView) view.findViewById(R.id.confirm_order_tv_count);
			LinearLayout mLlyCount = (LinearLayout) view.findViewById(R.id.confirm_order_item_lly);
			ImageView mIvGoodsPic = (ImageView) view
					.findViewById(R.id.confirm_order_iv_goods_pic);

			if (objectList != null && objectList.size() > 0) {
				ClassifyItem commitOrderAdapterObject = objectList.get(position);
				// Gene-test items hide the quantity controls.
				if (commitOrderAdapterObject.getItem_type_type()!=null&&commitOrderAdapterObject.getItem_type_type().equals("2")){
					mLlyCount.setVisibility(View.GONE);
				}
				if (commitOrderAdapterObject != null) {
					// Both branches display the thumbnail.
					if (!Tools.isEmpty(commitOrderAdapterObject.getGroup_img())) {
						abImageDownloader.display(mIvGoodsPic,commitOrderAdapterObject.getThumbnail());
					} else {
						abImageDownloader.display(mIvGoodsPic,commitOrderAdapterObject.getThumbnail());
					}
					mTvGoodsName.setText(commitOrderAdapterObject.getItem_name());
					mTvCount.setText("X " + commitOrderAdapterObject.getNum());
					mTvCountChange.setText(commitOrderAdapterObject.getNum() + "");
					// Group orders show the group price instead of the actual price.
					String price = commitOrderAdapterObject.getActual_price();
					if(isGroup){
						price = commitOrderAdapterObject.getGroup_price();
					}
					if (price != null && !price.equals("")){
						pri = Float.parseFloat(price);
					}
					mTvPrices.setText("￥" + price);
				}
			}
			// Adds one when the new count stays within stock. Example: quantity 3 with stock 3
			// gives 4, which exceeds stock, so a toast reports 3 left and nothing changes. After a
			// change the row totals are recomputed and freight is requested again, with the item's
			// index inside the row passed as the position.
			mTvAdd.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int count = Integer.valueOf(objectList.get(
							position).getNum()) + 1;
					int count1 = Integer.valueOf(objectList.get(
							position).getStock());
					if (count <= count1) {
						mTvCountChange.setText(String.valueOf(count));
						mTvCount.setText("X" + count);
						objectList.get(position).setNum(
								String.valueOf(count));
						setOrderNumAndPrice(classiftItemListObjetct, mTvmountAndMoney,
								mTvPostMoney, position);
						getExpressPrice();
					} else {
						Toast.makeText(ConfirmOrderAc.this, "库存不足，剩余"+objectList.get(position).getStock()+"件", Toast.LENGTH_SHORT).show();
					}
				}

			});

			// Subtracts one but never goes below 1; a result of 0 is ignored.
			mTvSub.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int count = Integer.valueOf(objectList.get(
							position).getNum()) - 1;
					if (count > 0) {
						mTvCountChange.setText(String.valueOf(count));
						mTvCount.setText("X" + count);
						objectList.get(position).setNum(
								String.valueOf(count));
						setOrderNumAndPrice(classiftItemListObjetct, mTvmountAndMoney,
								mTvPostMoney, position);
						getExpressPrice();
					}
				}

			});

			return view;
		}

	}

	/**
	 * Recomputes one row: item count, goods sum, freight parsed from the row, and the coupon value
	 * stored for the position. The total is goods plus freight minus coupon, floored at 0.
	 * Example: 2 × 30 + 1 × 15.5 = 75.5, freight "8", coupon "10" gives 73.50 for 3 items.
	 */
	private void setOrderNumAndPrice(
			ClassiftItemListObjetct classiftItemListObjetct,
			TextView mTvmountAndMoney, TextView mTvPostMoney, int position) {
		// 修改订单总数 共计商品
		List<ClassifyItem> objectList = classiftItemListObjetct.getClassifyItems();
		int countAdd = 0;
		double priceAdd = 0D;
		double priceAddOrder = 0D;
		double intValue = 0D;
		// The pattern always prints two decimals and at least one integer digit, so 0.5 is shown
		// as "0.50".
		DecimalFormat df = new DecimalFormat("##0.00");
		String value = couponValue.get(position);
		if (value!=null&&!value.equals("")){
			intValue = Double.parseDouble(value);
		}
		double postFee = 0D;
		if (classiftItemListObjetct.getFrieght()!=null&&!classiftItemListObjetct.getFrieght().equals("")){
			postFee = Double.parseDouble(classiftItemListObjetct.getFrieght());
		}
		for (ClassifyItem classifyItemTemp : objectList) {
			String price = classifyItemTemp.getActual_price();
			if(isGroup){
				price = classifyItemTemp.getGroup_price();
			}
			// Quantity and price are parsed directly, so a non-numeric or empty value throws
			// NumberFormatException.
			countAdd += Integer.parseInt(classifyItemTemp.getNum());
			priceAdd += Integer.parseInt(classifyItemTemp.getNum())
					* Double.parseDouble(price);
			priceAddOrder +=Integer.parseInt(classifyItemTemp.getNum())* Double.parseDouble(price);
		}
		// 运费
		mTvPostMoney.setText("邮费￥ "+ df.format(postFee));
		// 合计
		priceAdd = priceAdd + postFee - intValue;
		// A coupon larger than goods plus freight gives 0 rather than a negative amount.
		if (priceAdd < 0) {
			priceAdd = 0D;
		}
		mTvmountAndMoney.setText("共"+countAdd+"件商品       "+"合计￥ "+df.format(priceAdd));
		// These three maps feed the submit loop, so a row's amounts are current only after this
		// method has run for its position.
		priceAddMap.put(position, priceAdd);
		postPriceMap.put(position, postFee);
		priceAddOrderMap.put(position, priceAddOrder);
		//总计金额
		setTotalPrice(mClassiftItemListObjetcts, mTvTotalMoney);
		if (myAdapter != null && !isBindingRow)
			myAdapter.notifyDataSetChanged();
	}

	// 各商家已选优惠券的金额和名称
	private Map<Integer, String> couponValue =new HashMap<Integer, String>();
    /**
     * Coupon value and name per row position, written by onActivityResult; the value string is
     * parsed as a number in both total calculations.
     */
    private Map<Integer, String> couponName =new HashMap<Integer, String>();

	// 最终合计金额
	private void setTotalPrice(
			List<ClassiftItemListObjetct> mClassiftItemListObjetcts,
			TextView mTvTotalMoney) {
		// Sums each row's goods plus freight minus coupon, floored at 0 per row, in float
		// arithmetic. Example: rows of 73.5 and 20 give "93.50".
		float allPrice = 0f;
		for (int i = 0; i < mClassiftItemListObjetcts.size(); i++) {
			ClassiftItemListObjetct classiftItemListObjetct = mClassiftItemListObjetcts.get(i);
			// 修改订单总数 共计商品
			float priceAdd = 0f;
			float intValue = 0;
			String value = couponValue.get(i);
			if (value!=null&&!value.equals("")){
				intValue = Float.parseFloat(value);
			}
			float postFee = 0;
			for (ClassifyItem classifyItemTemp : classiftItemListObjetct.getClassifyItems()) {
				String price = classifyItemTemp.getActual_price();
				if(isGroup){
					price = classifyItemTemp.getGroup_price();
				}
				priceAdd += Integer.parseInt(classifyItemTemp.getNum())* Float.parseFloat(price);
			}
			if (classiftItemListObjetct.getFrieght()!=null&&!classiftItemListObjetct.getFrieght().equals("")){
				postFee +=  Float.valueOf(classiftItemListObjetct.getFrieght());
			}
			// 合计
			priceAdd = priceAdd + postFee - intValue;
			if (priceAdd < 0) {
				priceAdd = 0;
			}
			allPrice +=  priceAdd;
		}
		// 合计
		DecimalFormat df = new DecimalFormat("##0.00");
		mTvTotalMoney.setText("合计：   ￥" + df.format(allPrice));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == GET_ADDRESS_LIST) {
			// 曾经选过地址返回过来的
			Address.Data returnAddress = (Address.Data) data.getSerializableExtra("selectAddress");
			List<Address.Data> returnAddressList = (List<Address.Data>) data.getSerializableExtra("addressList");
			setAddressData(returnAddressList, returnAddress);
		} else if (requestCode == EDIT_ADDRESS_INFO) {
			// A new address is applied only on RESULT_OK, with no explicit selection, so the
			// default-address rules pick one.
			if (resultCode == RESULT_OK) {
				List<Address.Data> returnAddressList = (List<Address.Data>) data.getSerializableExtra("addressList");
				setAddressData(returnAddressList, null);
			}
		} else if (requestCode == GET_COUPON_INFO) {
			if (resultCode == RESULT_OK) {
				CouPonListObject.CouponOne couponOne = (CouPonListObject.CouponOne) data.getSerializableExtra("couponOne");
				// The row position defaults to 0 when the extra is missing.
				int position = data.getIntExtra("position", 0);
				boolean isCancle = data.getBooleanExtra("isCancel", false);
				if (couponOne != null) {
					String couponid = couponOne.getUsercouponid();
					// A picked coupon stores its id, value and name at the row position and
					// recomputes that row; the cancel branch stores empty strings, which the
					// totals treat as no discount.
					couponId.put(position, couponid);
					couponValue.put(position, couponOne.getCouponValue());
					couponName.put(position, couponOne.getName());
					mClassiftItemListObjetcts.get(
							position).setStrCoupon(couponId);
					// This label is the most recently bound row's view; the redraw triggered by
					// setOrderNumAndPrice rebuilds each row's label from couponName.
					mTvCoupon.setText(couponOne.getName() + couponOne.getCouponValue() + "元");
					setOrderNumAndPrice(mClassiftItemListObjetcts.get(position), mTvmountAndMoney, mTvPostMoney, position);
				} else if (isCancle) {
					couponId.put(position, "");
					mClassiftItemListObjetcts.get(
							position).setStrCoupon(couponId);
					mTvCoupon.setText("");
					couponValue.put(position, "");
					couponName.put(position, "");
					setOrderNumAndPrice(mClassiftItemListObjetcts.get(position), mTvmountAndMoney, mTvPostMoney, position);
				}
			}
		}
	}


	// 需要增值税发票但未填写抬头
	private boolean isHaveBill(CommitOrderDetailObject commitOrderDetailObject) {
		// Returns true when a regular order with an entry in the adapter's invoice map asks for
		// type "1" with an empty title. The submit loop fills missing type and title with empty
		// strings, so equals is never called on null.
		List<Order> orderList = commitOrderDetailObject.getOrder();
		if (orderList != null && orderList.size() > 0) {
			for (int i = 0; i < orderList.size(); i++) {
				if (myAdapter.isCheck.get(i) != null) {
					if (orderList.get(i).getInvoice_type().equals("1") && orderList.get(i).getInvoice_content().equals("")) {
						return true;
					}
				}
			}
		}
		return false;
	}

	//购物车删除选择好的商品
	private void deleteOrder(){
		// Builds the cart-clearing JSON by hand from the "classifyItemLists" extra, with a comma
		// after every entry except the last. Example for two items:
		// {"data":[{"num":"2","item_id":"7"},{"num":"1","item_id":"9"}]}.
		List<ClassifyItem> classifyItemLists = (List<ClassifyItem>) getIntent().getSerializableExtra("classifyItemLists");
		String shopJson = "{\"data\":[";
		String tempJson="";
		if (classifyItemLists != null && classifyItemLists.size() > 0){
			for (int i = 0; i < classifyItemLists.size(); i++) {
				if (i!=classifyItemLists.size()-1){
					tempJson = "{\"num\":\"" + classifyItemLists.get(i).getNum() + "\"," +
							"\"item_id\":\"" + classifyItemLists.get(i).getItem_id() + "\"},";
				}else{
					tempJson = "{\"num\":\"" + classifyItemLists.get(i).getNum() + "\"," +
							"\"item_id\":\"" + classifyItemLists.get(i).getItem_id() + "\"}";
				}
			shopJson=shopJson+tempJson;
			}
			shopJson=shopJson+"]}";
		}
		// A successful clear is followed by initCount so that the cart badge and list refresh.
		Handler deleteShopHandler=new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if(msg.what==0){
					initCount();
				}

				return true;
			}
		});
		HashMap<String,Object> param=new HashMap<>();
		// The account id and the item JSON are posted to the cart-clearing endpoint; the reply is
		// parsed as BaseResult.
		param.put("account_id", mPreferences.getString("account_id", ""));
		param.put("item",shopJson);
		new ReqSSl(this, BaseResult.class).request("https://api.shop-service.example:8202/1/shopping/cleanShopping", param, deleteShopHandler);
	}
	// 刷新购物车角标以及商品数量
	private void initCount() {
		// On success, broadcasts the new type count under the shop-number action and then a
		// separate refresh action for the cart list.
		Handler handler=new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if(msg.what==0){
					ShopCount shopCount=(ShopCount) msg.obj;
					ShopCount.ShopData data=shopCount.getData();
					Intent intent=new Intent("com.youkang.action.shopNum");
					intent.putExtra("shop_num", data.getTypeCount());
					sendBroadcast(intent);

					//通知购物车刷新货物信息
					Intent intent11=new Intent("com.youkang.action.refreshShopData");
					sendBroadcast(intent11);
				}
				return true;
			}
		});
		HashMap<String,Object> param=new HashMap<>();
		// The count request sends the stored key and account id, with empty strings when they are
		// missing.
		param.put("key", mPreferences.getString("key", ""));
		param.put("account_id", mPreferences.getString("account_id", ""));
		new ReqSSl(this, ShopCount.class).request("https://api.shop-service.example:8202/1/shopping/getCount", param, handler);
	}
}
