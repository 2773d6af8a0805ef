/*
 * Collects one service request (kind, visit date and time, address, optional supplier and coupon,
 * free-text requirement) and sends it through LifeConvenienceReq. onCreate runs findView, initData
 * and addAction in that order: views are bound first, then initData reads intent extras,
 * preferences and the saved city to choose the picker options, and addAction attaches one shared
 * click listener class. Network replies come back through small Handlers whose callbacks hide the
 * progress overlay and update fields. Screens started for result return addresses, coupons and the
 * success outcome through onActivityResult. The date and time pickers reassign the same wheel,
 * button and popup fields each time they are built.
 */
package com.garvolix.youkangfuwu.lifeconvenience;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.BaseActivity;
import com.garvolix.youkangfuwu.activity.MainActivity;
import com.garvolix.youkangfuwu.coupon.CouPonListObject;
import com.garvolix.youkangfuwu.coupon.CouponServiceTypeObjetct;
import com.garvolix.youkangfuwu.coupon.MyCouponActivity;
import com.garvolix.youkangfuwu.dialog.CancelInterface;
import com.garvolix.youkangfuwu.dialog.ConfirmCancelDialog;
import com.garvolix.youkangfuwu.dialog.ConfirmInterface;
import com.garvolix.youkangfuwu.dialog.LrlfDialog;
import com.garvolix.youkangfuwu.entity.Address;
import com.garvolix.youkangfuwu.entity.AddressInfo;
import com.garvolix.youkangfuwu.help.AddressManageActivity;
import com.garvolix.youkangfuwu.login.LoginActivity;
import com.garvolix.youkangfuwu.util.CommonTool;
import com.garvolix.youkangfuwu.util.StringUtil;
import com.garvolix.youkangfuwu.widget.wheelview.OnWheelChangedListener;
import com.garvolix.youkangfuwu.widget.wheelview.WheelView;
import com.garvolix.youkangfuwu.widget.wheelview.adapter.NumericWheelAdapter;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Screen state lives in fields: selectAddress is the address that gets submitted, couponid the
 * chosen coupon, supplierList the cached supplier reply, and serviceType the key that every branch
 * from initData to submission compares against.
 */
public class SubmitServiceDemandActivity extends BaseActivity {

	private Button bt_submit_service;
	private TextView mTvDate;// 上门日期
	private TextView mTvTime;// 点
	private TextView mTvCoupon;// 入用服务优惠券
	private TextView mTvCity;
	private TextView mTvDistrict;
	private TextView mTvServiceType;
	private TextView mTvServiceTypeTwo;// 家电维修 上门或送修
	private TextView mTvTitle;
	private EditText mEtServiceRequriment;// 描述故障&保姆否住家
	private TextView mEtProvince;
	private EditText mEtServiceName;// 联系人名称
	private EditText mEtServiceContact;// 联系方式
	private EditText mEtServiceAddress;// 服务地址
	private ImageView titleLeftBtn;
	private Button btn_pop_cancel;
	private Button btn_pop_confirm;
	private Button mBtnChange;
	private ImageView mIvInstruction;
	private WheelView wheel_one;
	private WheelView wheel_two;
	private WheelView wheel_three;
	private PopupWindow popupWindow;
	private RelativeLayout mRlyDemand;// 添加服务需求
	private RelativeLayout mRlyCoupon;// 选取优惠券
	private RelativeLayout mRlServiceType;// 其它服务类型
	private RelativeLayout addressLayout;
	private TextView userTv;
	private TextView addressTv;
	/**
	 * Taken from the "servicetype" extra unless a coupon service type was passed, whose name then
	 * replaces it; it is matched by exact string, so an unlisted value falls through every branch.
	 */
	private String serviceType;
	/**
	 * Only fills the service-type label at start; the picker may overwrite that label, and the
	 * label text, not this field, is what gets submitted.
	 */
	private String selectName;
	private RelativeLayout supplierLayout;// 供应商布局
	private TextView supplierTextview;
	/**
	 * Null until getSupplierList succeeds; after that the supplier click reuses this list instead
	 * of fetching again.
	 */
	private List<SupplierListInfo.Data> supplierList;
	private View progressLayout;
	private RelativeLayout mRlsy;
	private ImageView mTvRight;
	private AlertDialog alertdialog;
	/**
	 * time and data snapshot the clock when findView runs and act as the earliest allowed visit
	 * time; they are not refreshed later, so "now" means the moment the screen was built.
	 */
	private String time;
	private String data;
	/**
	 * Options for the service-type picker; a one-entry array makes showPopupWindow return without
	 * opening anything.
	 */
	private String[] mAllTypes;
	private LayoutInflater inflater;
	/**
	 * Both picker layouts are inflated once and reused on every selectDate or selectTimePoint
	 * call, so their button listeners and wheel adapters are replaced on each call rather than set
	 * on fresh views.
	 */
	private View pop_content_2_wheel;
	private View pop_content_3_wheel;
	private TextView mTvLrlf;// 上门理发
	private ImageView mIvLrlf;// 上门理发 服务说明
	private RelativeLayout mRlLrlf;// 上门理发

	/**
	 * Addresses read from the local database by getAddressFromDatabase, separate from the server
	 * list below.
	 */
	private List<AddressInfo> addressInfoList = new ArrayList<AddressInfo>();
	/**
	 * Server address list; setAddressData replaces its contents only when given a non-empty list.
	 */
	private List<Address.Data> addressList = new ArrayList<Address.Data>();
	/**
	 * The address sent with the request; null blocks submission in checkInput.
	 */
	private Address.Data selectAddress;
	private AddressInfo addressInfo;
	/**
	 * Request codes: 256 + 8 = 264 for the address picker, 256 + 9 = 265 for the success screen,
	 * 256 + 4 = 260 for address editing, and 120 for coupons; the literal 100 is also used for the
	 * contact-info screen, so a new code must avoid all five values.
	 */
	private final int GET_ADDRESS_LIST = 256 + 8;
	private final int JUMP_TO_SERVICE_SUCCESS = 256 + 9;
	private final int EDIT_ADDRESS_INFO = 256 + 4;
	private final int SELECT_COUPON = 120;
	private ConfirmCancelDialog outDialog;
	private CouPonListObject.CouponOne couponOne;
	/**
	 * Starts empty and is sent as-is when no coupon is picked; set from the "couponOne" extra or
	 * from the coupon screen's result.
	 */
	private String couponid = "";
	private CouponServiceTypeObjetct couponServiceTypeObjetct;
	// 提交成功后跳转到成功页
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				Intent intent = new Intent();
				intent.setClass(SubmitServiceDemandActivity.this, SubmitServiceSuccessActivity.class);
				startActivityForResult(intent, JUMP_TO_SERVICE_SUCCESS);
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submit_service_demand);
		inflater = LayoutInflater.from(this);
		// findView must come before initData, which writes into the bound views and uses the time
		// snapshot taken at the end of findView.
		findView();
		initData();
		addAction();
	}

	private void findView() {
		progressLayout = findViewById(R.id.progress_bar_layout);
		titleLeftBtn = (ImageView) findViewById(R.id.title_left);
		mIvInstruction = (ImageView) findViewById(R.id.iv_submit_demand_show_introduce);
		mTvTitle = (TextView) findViewById(R.id.title_title);
		mTvServiceType = (TextView) findViewById(R.id.tv_service_type);
		mTvServiceTypeTwo = (TextView) findViewById(R.id.tv_service_type_two);
		mTvDate = (TextView) findViewById(R.id.service_show_tv_date);
		mTvTime = (TextView) findViewById(R.id.service_show_tv_time);
		mTvCity = (TextView) findViewById(R.id.submit_service_demand_et_city);
		mTvCoupon=(TextView) findViewById(R.id.service_select_coupon);
		mTvDistrict = (TextView) findViewById(R.id.submit_service_demand_et_district);
		mEtServiceRequriment = (EditText) findViewById(R.id.et_submit_service_demand_service);
		mEtServiceName = (EditText) findViewById(R.id.et_service_name);
		mEtServiceContact = (EditText) findViewById(R.id.et_service_contact);
		mEtServiceAddress = (EditText) findViewById(R.id.et_service_detail_address);
		bt_submit_service = (Button) findViewById(R.id.bt_submit_service);
		mBtnChange = (Button) findViewById(R.id.submit_service_demand_btn_update);
		mRlyDemand = (RelativeLayout) findViewById(R.id.submit_service_demand_rly_show);
		mRlyCoupon =(RelativeLayout) findViewById(R.id.service_coupon_rlly);
		// Inflated without a parent because they are later hosted inside a PopupWindow, not the
		// activity layout.
		pop_content_2_wheel = inflater.inflate(R.layout.util_two_wheel, null);
		pop_content_3_wheel = inflater.inflate(R.layout.util_three_wheel, null);
		mRlServiceType = (RelativeLayout) findViewById(R.id.rl_service_type);
		mEtProvince = (TextView) findViewById(R.id.submit_service_demand_et_province);
		addressLayout = (RelativeLayout) findViewById(R.id.service_address_layout);
		userTv = (TextView) findViewById(R.id.service_user);
		addressTv = (TextView) findViewById(R.id.service_address);
		supplierLayout = (RelativeLayout) findViewById(R.id.service_supplier_layout);
		// Looked up inside supplierLayout instead of the whole window.
		supplierTextview = (TextView) supplierLayout.findViewById(R.id.service_supplier_textview);
		mRlsy = (RelativeLayout) findViewById(R.id.submit_service_sy_rly_show);// 送药
		mTvRight = (ImageView) findViewById(R.id.tv_rhgit);// 家电维修右指向
		mTvLrlf = (TextView) findViewById(R.id.tv_lrlf_text);// 上门理发 功能
		mRlLrlf = (RelativeLayout) findViewById(R.id.rl_lrlf_item);// 上门理发
																	// 功能item
		mIvLrlf = (ImageView) findViewById(R.id.iv_right_lrlf);// 上门理发 服务说明

		// 获取系统具体的时间
		time = getData("HH:mm");
		// Formatted as HH:mm and yyyy-MM-dd; the pickers join them as "date time" to compare with
		// a chosen moment in yyyy-MM-dd HH:mm.
		data = getData("yyyy-MM-dd");
	}

	private void initData() {
		titleLeftBtn.setVisibility(View.VISIBLE);
		mTvTitle.setText("提交服务需求");
		mTvTime.setText(time);
		mTvDate.setText(data);

		serviceType = getIntent().getStringExtra("servicetype");
		selectName = getIntent().getStringExtra("selectName");
		// Both coupon extras are optional and read as Serializable; when absent the coupon label
		// keeps its layout text.
		couponOne= (CouPonListObject.CouponOne) getIntent().getSerializableExtra("couponOne");
		couponServiceTypeObjetct=(CouponServiceTypeObjetct) getIntent().getSerializableExtra("couponServiceTypeObjetct");
		// A coupon tied to a service type forces that type, so the branches below follow the
		// coupon, not the "servicetype" extra.
		if (couponServiceTypeObjetct!=null){
			serviceType=couponServiceTypeObjetct.getServiceName();
		}
		if(couponOne!=null){
			// Label is the coupon name followed by its value and the currency sign, matching the
			// text set in onActivityResult.
			mTvCoupon.setText(couponOne.getName() + couponOne.getCouponValue() + "元");
			couponid = couponOne.getUsercouponid();
		}
		mTvServiceType.setText(selectName);

		// 取地址
		getAddressList();
		/*---------------湖北提交需求地址---------------*/
		String oldCity=getSharedPreferences("youkang_info", MODE_PRIVATE).getString("city", "");
		// This branch also presets province, city and district labels; unlike the else branch, it
		// leaves the right arrow visible whatever the option count.
		if("武汉".equals(oldCity)){
			mEtProvince.setText("湖北");
			mTvCity.setText("武汉市");
			mTvDistrict.setText("江岸区");
			
			// Appliance repair shows the visit-or-send-in row with "上门" preselected; that label
			// later decides the serviceId sent on submit.
			if (serviceType.equals("家电维修")){
				mRlyDemand.setVisibility(View.VISIBLE);
				mTvServiceTypeTwo.setText("上门");
				mAllTypes = new String[] { "洗衣机", "电视机", "电冰箱", "空调", "热水器", "油烟机", "小家电维修"};
			}else if (serviceType.equals("修锁开锁")){
				mAllTypes = new String[] { "上门开锁修锁", "换锁芯", "锁具升级" };
			}else if (serviceType.equals("家政服务")){
				mAllTypes = new String[] { "钟点工", "住家保姆", "不住家保姆" };
			}else if (serviceType.equals("开荒保洁")){
				mAllTypes = new String[] { "装修进户保洁", "地板打蜡", "抛光", "大理石打磨", "抛光", "玻璃清洁" };
			}else if (serviceType.equals("洗衣")){
				mAllTypes = new String[] { "干洗衬衫", "领带", "西装", "大衣", "西裤", "袜子", "被套" };
			}else if (serviceType.equals("陪医")){
				mAllTypes=new String[]{"陪医"};
			}else if (serviceType.equals("送药")){// 送药
				mRlsy.setVisibility(View.VISIBLE);
				mAllTypes = new String[] { "送药" };
				// Delivery of medicine replaces the requirement hint with a task description in
				// grey.
				mEtServiceRequriment.setHint("由专人根据用户需求前往药店代购非处方药，并将药物配送上门,请将您的需求填写在此处");
				mEtServiceRequriment.setHintTextColor(getResources().getColor(R.color.hint_gray));
			}else if (serviceType.equals("上门护理")){// 上门护理
				mAllTypes = new String[] { "胃管/鼻饲管护理", "褥疮护理", "导尿管护理", "结肠造痿护理", "卧床护理", "口腔护理",
						"术后护理", "雾化吸入", "便秘护理", "伤口护理", "康复护理", "会阴护理" };
			}else if (serviceType.equals("预约挂号")){
				mAllTypes=new String[]{"预约挂号"};
			}
		}else{
			if (serviceType.equals("家电维修")){
				mRlyDemand.setVisibility(View.VISIBLE);
				mTvServiceTypeTwo.setText("上门");
				mAllTypes = new String[] { "空调", "冰箱", "洗衣机", "电视机", "热水器", "电脑", "燃气灶具" };
			}else if (serviceType.equals("修锁开锁")){
				mAllTypes = new String[] { "修锁开锁" };
			}else if (serviceType.equals("家政服务")){
				mAllTypes = new String[] { "家政服务"};
			}else if (serviceType.equals("家庭保洁")){
				mAllTypes = new String[] { "家庭保洁"};
			}else if (serviceType.equals("洗衣")){
				mAllTypes = new String[] { "洗衣" };
			}else if (serviceType.equals("陪医")){
				mAllTypes=new String[]{"陪医"};
			}else if (serviceType.equals("送药")){// 送药
				mRlsy.setVisibility(View.VISIBLE);
				mAllTypes = new String[] { "送药" };
				mEtServiceRequriment.setHint("由专人根据用户需求前往药店代购非处方药，并将药物配送上门,请将您的需求填写在此处");
				mEtServiceRequriment.setHintTextColor(getResources().getColor(R.color.hint_gray));
			}else if (serviceType.equals("上门护理")){// 上门护理
				mAllTypes = new String[] { "胃管/鼻饲管护理", "褥疮护理", "导尿管护理", "结肠造痿护理", "卧床护理", "口腔护理",
						"术后护理", "雾化吸入", "便秘护理", "伤口护理", "康复护理", "会阴护理" };
			}else if (serviceType.equals("空调清洗")){// 空调清洗
				mAllTypes=new String[]{"空调清洗"};
			}else if (serviceType.equals("油烟机清洗")){
				mAllTypes=new String[]{"油烟机清洗"};
			}else if (serviceType.equals("预约挂号")){
				mAllTypes=new String[]{"预约挂号"};
			}else if(serviceType.equals("上门理发")){ // 上门理发
				mRlLrlf.setVisibility(View.VISIBLE); // 显示说明项
				mIvInstruction.setVisibility(View.GONE);
				// 高亮地区文字
				SpannableString ss = new SpannableString("上门理发仅针对住在“上海市徐汇区”及“上海市闵行区”的老人提供上门服务，其它地区敬请期待！");
				// Offsets are character indices into the literal, end excluded;
				// SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncoloured. Changing
				// the notice wording means recounting every range.
				ss.setSpan(new ForegroundColorSpan(Color.RED), 13, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ss.setSpan(new ForegroundColorSpan(Color.RED), 22, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ss.setSpan(new ForegroundColorSpan(Color.RED), 27, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ss.setSpan(new ForegroundColorSpan(Color.RED), 31, 36, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mTvLrlf.setText(ss);;
				mAllTypes=new String[]{"上门理发"};
			}else if(serviceType.equals("洗衣机清洗")){ //  洗衣机清洗
				mRlLrlf.setVisibility(View.VISIBLE); // 显示说明项
				mIvInstruction.setVisibility(View.GONE);
				// Same layout as the haircut notice, with a third range adjusted to this
				// sentence's wording.
				SpannableString ss = new SpannableString("洗衣机清洗仅针对在“上海市徐汇区”及“上海市闵行区”的波轮全自动洗衣机进行清洗服务，其它地区敬请期待！");
				ss.setSpan(new ForegroundColorSpan(Color.RED), 13, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ss.setSpan(new ForegroundColorSpan(Color.RED), 22, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ss.setSpan(new ForegroundColorSpan(Color.RED), 28, 36, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mTvLrlf.setText(ss);;
				mAllTypes=new String[]{"洗衣机清洗"};
			
			}	
			// With one option the picker would not open, so the arrow that suggests a choice is
			// hidden.
			if (mAllTypes.length <=1) {
				mTvRight.setVisibility(View.GONE);
			}
		}
		/*---------------湖北提交需求地址---------------*/	
	}


	/**
	 * 获取地址列表
	 */
	private void getAddressList() {
		// The overlay stays visible until the callback below runs, whether the request succeeded
		// or not.
		progressLayout.setVisibility(View.VISIBLE);
		Handler handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				progressLayout.setVisibility(View.GONE);
				if (msg.what == 0) {// 成功
					Address add = (Address) msg.obj;
					List<Address.Data> getList = add.getData();
					// Passing null lets setAddressData choose by its default rule rather than
					// forcing a selection.
					setAddressData(getList, null);
				} else {
					// On failure the existing addressList is kept; at start it is empty, so the
					// screen shows the add-address prompt.
					setAddressData(null, null);
				}
				return true;
			}
		});
		String meid = mPreferences.getString("account_id", "");
		// The account id comes from the inherited mPreferences and defaults to "" when absent.
		LifeConvenienceReq.getAddressList(this, handler, meid);
	}

	/**
	 * 获取供应商列表
	 */
	private void getSupplierList() {
		String key = mPreferences.getString("key", "");
		// Reads the visit-or-send-in label so repair requests can be keyed by both type and mode.
		String serviceTypeTwo = mTvServiceTypeTwo.getText().toString();
		String serviceId = getServiceIdByType(serviceType, serviceTypeTwo);
		// These four types send an empty serviceId, overriding whatever getServiceIdByType
		// returned.
		if (serviceType.equals("陪医")) {
			serviceId = "";
		} else if (serviceType.equals("送药")) {
			serviceId = "";
		} else if (serviceType.equals("上门护理")) {
			serviceId = "";
		}else if (serviceType.equals("预约挂号")) {
			serviceId ="";
		}
		progressLayout.setVisibility(View.VISIBLE);
		Handler handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				progressLayout.setVisibility(View.GONE);
				if (msg.what == 0) {// 成功
					SupplierListInfo result = (SupplierListInfo) msg.obj;
					supplierList = result.getData();
					if (supplierList != null && supplierList.size() > 0) {
						// One extra slot holds "取消选择" at index 0, so names start at 1; two
						// suppliers give a three-entry array.
						String[] types = new String[supplierList.size() + 1];
						types[0] = "取消选择";
						int i = 1;
						for (SupplierListInfo.Data data : supplierList) {
							types[i] = data.getName();
							i++;
						}
						// The picker opens only after a non-empty reply; an empty list leaves the
						// supplier label unchanged.
						showPopupWindow(supplierLayout, types, supplierTextview, 1);
					}
				}
				return true;
			}
		});
		LifeConvenienceReq.getSupplierList(this, handler, key, serviceId);
	}

	/**
	 * type-twotype 转换相对应的id
	 */
	private String getServiceIdByType(String type, String typeTwo) {
		// Maps a service name to a fixed id string by exact match; names not listed here, such as
		// the haircut, washing-machine and appointment types, return "".
		String result = "";
		if (type.equals("家电维修")) {
			result = "242";
			if (typeTwo.equals("上门") || !typeTwo.equals("送修")) {
			}
		} else if (type.equals("修锁开锁")) {
			result = "261";
		} else if (type.equals("家政服务")) {
			result = "262";
		} else if (type.equals("家庭保洁") || type.equals("开荒保洁")) {
			result = "267";
		} else if (type.equals("洗衣")) {
			result = "268";
		} else if (type.equals("陪医")) {
			result = "301";
		} else if (type.equals("送药")) {
			result = "301";
		} else if (type.equals("上门护理")) {
			result = "301";
		} else if (type.equals("空调清洗")) {
			result = "321";
		} else if (type.equals("油烟机清洗")) {
			result = "322";
		}
		return result;
	}

	/**
	 * 获取对应的供应商
	 */
	private SupplierListInfo.Data getSupplierDataByName(String name) {
		// Scans all entries and keeps the last name match, or null when none matches; it expects
		// supplierList to be loaded, which is true once the picker has shown a name.
		SupplierListInfo.Data result = null;
		for (SupplierListInfo.Data data : supplierList) {
			if (data.getName().equals(name)) {
				result = data;
			}
		}
		return result;
	}

	private void setAddressData(List<Address.Data> list, Address.Data addr) {
		// A null or empty list leaves addressList as it was, so a failed or empty reply never
		// wipes a known list.
		if (list != null && list.size() > 0 && addressList != null) {
			addressList.clear();
			addressList.addAll(list);
		}
		if (addressList != null && addressList.size() > 0) {
			// Selection starts at the first item, moves to the last item whose isDefault is "0",
			// then yields to addr when given. Flags "1","0","1" select the second item; a non-null
			// addr wins even if absent from the list.
			selectAddress = addressList.get(0);
			for (Address.Data item : addressList) {
				if (item.getIsDefault().equals("0")) {
					selectAddress = item;
				}
			}
			if (addr != null) {
				selectAddress = addr;
			}
			// The name, phone and address line shown here are for display; submission reads the
			// fields again from selectAddress.
			userTv.setText("用户姓名：" + selectAddress.getName() + " " + selectAddress.getPhone());
			addressTv.setText("服务地址：" + selectAddress.getAddress1());
			addressTv.setVisibility(View.VISIBLE);
		} else {
			// Clearing the selection makes checkInput refuse to submit until an address is chosen.
			selectAddress = null;
			userTv.setText("点击增加服务地址");
			addressTv.setVisibility(View.GONE);
		}
	}

	private void addAction() {
		titleLeftBtn.setOnClickListener(new MyClickListener());
		bt_submit_service.setOnClickListener(new MyClickListener());
		mTvDate.setOnClickListener(new MyClickListener());
		mTvTime.setOnClickListener(new MyClickListener());
		mTvCity.setOnClickListener(new MyClickListener());
		mTvDistrict.setOnClickListener(new MyClickListener());
		mTvServiceTypeTwo.setOnClickListener(new MyClickListener());
		mTvServiceType.setOnClickListener(new MyClickListener());
		mBtnChange.setOnClickListener(new MyClickListener());
		mIvInstruction.setOnClickListener(new MyClickListener());
		mRlServiceType.setOnClickListener(new MyClickListener());
		mEtProvince.setOnClickListener(new MyClickListener());
		addressLayout.setOnClickListener(new MyClickListener());
		supplierLayout.setOnClickListener(new MyClickListener());
		mRlyDemand.setOnClickListener(new MyClickListener());
		mRlyCoupon.setOnClickListener(new MyClickListener());
		mIvLrlf.setOnClickListener(new MyClickListener());
		// Only warns once the text reaches 300 characters; nothing is cut, and each further edit
		// at or past the limit raises another toast.
		mEtServiceRequriment.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() >= 300) {
					Toast.makeText(SubmitServiceDemandActivity.this.getApplication(),
							"字数限制为300字，如有疑问请拨打021-555000服务热线", Toast.LENGTH_LONG).show();
				}
			}
			@Override
			public void afterTextChanged(Editable s) {}
		});

		// Same warning pattern for the typed address, at 50 characters.
		mEtServiceAddress.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() >= 50) {
					Toast.makeText(SubmitServiceDemandActivity.this.getApplication(),
							"已超出限制，字数限制为50字，如有疑问请拨打021-555000服务热线", Toast.LENGTH_LONG).show();
				}
			}
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}

	// 判断地址中是否有默认地址
	private boolean isHasAddressOff(List<AddressInfo> list) {
		// Stops at the first entry whose commonAdd is 1; an empty list returns false.
		boolean isHas = false;
		for (int i = 0; i < list.size(); i++) {
			AddressInfo info = list.get(i);
			if (info.getCommonAdd() == 1) {
				isHas = true;
				break;
			}
		}
		return isHas;
	}

	// 获取当前系统时间
	private String getData(String type) {
		// Formats the current moment with the given pattern, e.g. "HH:mm" or "yyyy-MM-dd".
		SimpleDateFormat sdf = new SimpleDateFormat(type);
		Date date = new Date();
		return sdf.format(date);
	}

	// 将当前时间或是设置的时间转化成比较的标准格式
	private String getDate(String str) {
		// Parses then reformats so both sides of DateCompare share one layout; on a ParseException
		// d stays at the current time, so bad input becomes "now".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date d = new Date();
		try {
			d = sdf.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return sdf.format(d);
	}

	// 从数据库中取地址
	private void getAddressFromDatabase() {
		// Fills the contact fields from the first entry flagged commonAdd 1, or from the first
		// entry when none is flagged, and keeps it in addressInfo.
		addressInfoList = AppContext.db.getAllAddressInfo();
		if (addressInfoList != null && addressInfoList.size() > 0) {
			if (isHasAddressOff(addressInfoList)) {
				for (int i = 0; i < addressInfoList.size(); i++) {
					addressInfo = addressInfoList.get(i);
					if (addressInfo.getCommonAdd() == 1) {
						mEtServiceName.setText(addressInfo.getName());
						mEtServiceContact.setText(addressInfo.getTel());
						mEtServiceAddress.setText(addressInfo.getAddress());
						mTvCity.setText(addressInfo.getCity());
						mTvDistrict.setText(addressInfo.getDistrict());
						 
						break;
					}
				}
			} else {
				addressInfo = addressInfoList.get(0);
				mEtServiceName.setText(addressInfo.getName());
				mEtServiceContact.setText(addressInfo.getTel());
				mEtServiceAddress.setText(addressInfo.getAddress());
				mTvCity.setText(addressInfo.getCity());
				mTvDistrict.setText(addressInfo.getDistrict());
			}

		}
	}

	// 验证输入信息的有效性
	private boolean checkInput() {
		// Checks run in order and stop at the first failure: empty requirement, no address, then
		// an address line longer than 100 characters; each failure shows its own toast.
		boolean result = false;
		if (StringUtil.isEmpty(mEtServiceRequriment.getText().toString())) {
			Toast.makeText(getApplication(), "服务需求为空", Toast.LENGTH_LONG).show();
		} else if (selectAddress == null) {
			Toast.makeText(getApplication(), "服务地址为空", Toast.LENGTH_LONG).show();
		} else if (selectAddress.getAddress1().length() > 100) {
			Toast.makeText(getApplication(), "服务地址过长，请修改", Toast.LENGTH_LONG).show();
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * 隐藏输入法
	 */
	private void hideInpute(View view) {
		// Uses the given view's window token, so the view must be attached to a window.
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 100 comes from the contact-info screen; its "addInfo" fills the editable contact
		// and region fields.
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			AddressInfo addInfo = (AddressInfo) data.getSerializableExtra("addInfo");
			if (addInfo != null) {
				mEtServiceName.setText(addInfo.getName());
				mEtServiceContact.setText(addInfo.getTel());
				mEtServiceAddress.setText(addInfo.getAddress());
				mTvCity.setText(addInfo.getCity());
				mTvDistrict.setText(addInfo.getDistrict());
				 
			}
		} else if (requestCode == GET_ADDRESS_LIST) {// 选择地址列表返回
			// The picker returns both the chosen address and its possibly edited list;
			// setAddressData takes the list, then forces the returned choice.
			Address.Data returnAddress = (Address.Data) data.getSerializableExtra("selectAddress");
			List<Address.Data> returnAddressList = (List<Address.Data>) data.getSerializableExtra("addressList");
			setAddressData(returnAddressList, returnAddress);
		} else if (requestCode == EDIT_ADDRESS_INFO && resultCode == Activity.RESULT_OK) {
			// After editing, only the list comes back, so the default-selection rule picks the
			// address.
			List<Address.Data> returnAddressList = (List<Address.Data>) data.getSerializableExtra("addressList");
			setAddressData(returnAddressList, null);
		} else if (requestCode == JUMP_TO_SERVICE_SUCCESS && resultCode == Activity.RESULT_OK) {
			// A confirmed success passes RESULT_OK on to this screen's caller before closing.
			this.setResult(Activity.RESULT_OK);
			finish();
		} else if (requestCode == JUMP_TO_SERVICE_SUCCESS && resultCode == 0) {
			finish();
		}
		else if(requestCode==SELECT_COUPON&&resultCode == Activity.RESULT_OK){
			// A null coupon extra keeps the previous coupon and label.
			CouPonListObject.CouponOne couponOne = (CouPonListObject.CouponOne) data.getSerializableExtra("couponOne");
			if(couponOne!=null){
				couponid = couponOne.getUsercouponid();
				mTvCoupon.setText(couponOne.getName() + couponOne.getCouponValue() + "元");
			}
		}
	}

	/** 显示选择列表对话框 */
	private void showPopupWindow(View v, final String[] lists, final TextView textView, int width) {
		// Lists with one entry or fewer never open the dialog, so single-option pickers such as
		// the city list show nothing.
		if(lists.length<=1){
			return;
		}

		View contentView = LayoutInflater.from(this).inflate(R.layout.address_popupwindow, null);
		ListView lv = (ListView) contentView.findViewById(R.id.address_popupwindow_lv);
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.address_popupwindow_item, lists);
		lv.setAdapter(arrayAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// "取消选择" clears the label; an empty supplier label makes submission send no
				// supplier id.
				if (lists[position].equals("取消选择")) {
					textView.setText("");
				} else {
					textView.setText(lists[position]);

				}
				// The province list is {"上海", "湖北"}, so position 0 and 1 reset the city and
				// district to that province's first pair; other pickers skip this because the
				// target view differs.
				if(textView.equals(mEtProvince)&& position==1){
					mTvCity.setText("武汉市");
					mTvDistrict.setText("江岸区");
				}else if(textView.equals(mEtProvince)&& position==0){
					mTvCity.setText("上海市");
					mTvDistrict.setText("徐汇区");
				}
				// Dismisses the dialog held in the field, which is the one created just below for
				// this list.
				alertdialog.dismiss();
			}
		});
		alertdialog= new AlertDialog.Builder(this).create();
		alertdialog.setView(contentView,0, 0, 0, 0);
		alertdialog.show();
	}

	/**
	 * True when the first moment is equal to or later than the second; a parse failure returns
	 * false, which the pickers treat as a past time. A chosen 10:00 against a current 10:00 gives
	 * diff 0 and is accepted.
	 */
	public boolean DateCompare(String selectTime, String currentTime) {
		boolean isDataBigger = false;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date d1 = sdf.parse(selectTime);
			Date d2 = sdf.parse(currentTime);
			long diff = d1.getTime() - d2.getTime();
			if (diff >= 0) {
				isDataBigger = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return isDataBigger;
	}

	// 日期选择
	private void selectDate() {
		Calendar calendar = Calendar.getInstance();
		final int curYear = calendar.get(Calendar.YEAR);
		int curMonth = calendar.get(Calendar.MONTH);

		btn_pop_cancel = (Button) pop_content_3_wheel.findViewById(R.id.wheel_3_cancel_btn);
		btn_pop_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}

			}
		});

		btn_pop_confirm = (Button) pop_content_3_wheel.findViewById(R.id.wheel_3_confirm_btn);
		btn_pop_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				StringBuilder sb = new StringBuilder();
				// Year is wheel index plus curYear. Month and day indices are 0-based, so an index
				// below 9 (values 1 to 9) gets a leading zero: index 2 gives "03", index 10 gives
				// "11".
				sb.append((wheel_one.getCurrentItem() + curYear)).append("-");
				if (wheel_two.getCurrentItem() < 9) {
					sb.append(0).append((wheel_two.getCurrentItem() + 1));
				} else {
					sb.append(wheel_two.getCurrentItem() + 1);
				}
				sb.append("-");
				if (wheel_three.getCurrentItem() < 9) {
					sb.append(0).append((wheel_three.getCurrentItem() + 1));
				} else {
					sb.append(wheel_three.getCurrentItem() + 1);
				}

				// The chosen date is joined with the time label and compared with the snapshot; an
				// earlier moment resets both labels to the snapshot.
				String selectDate = getDate(sb.toString() + " " + mTvTime.getText().toString());
				String currentDate = data + " " + time;
				if (DateCompare(selectDate, currentDate)) {
					mTvDate.setText(sb.toString());
				} else {
					mTvDate.setText(data);
					mTvTime.setText(time);
					Toast.makeText(SubmitServiceDemandActivity.this, "所选的时间小于当前时间", Toast.LENGTH_LONG).show();
				}
				popupWindow.dismiss();
			}
		});

		// Changing year or month rebuilds the day wheel so its range fits that month.
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays(wheel_one, wheel_two, wheel_three);
			}
		};

		wheel_one = (WheelView) pop_content_3_wheel.findViewById(R.id.wheel_3_1);
		wheel_two = (WheelView) pop_content_3_wheel.findViewById(R.id.wheel_3_2);
		wheel_three = (WheelView) pop_content_3_wheel.findViewById(R.id.wheel_3_3);

		// Years run from the current year to 2050, so index 0 is this year, matching the offset
		// used on confirm.
		wheel_one.setViewAdapter(new DateNumericAdapter(this, curYear, 2050, curYear));
		wheel_one.setCurrentItem(0);
		wheel_one.addChangingListener(listener);

		// Calendar months are 0-based, so curMonth as index lands on the current month in the 1 to
		// 12 wheel.
		wheel_two.setViewAdapter(new DateNumericAdapter(this, 1, 12, curMonth));
		wheel_two.setCurrentItem(curMonth);
		wheel_two.addChangingListener(listener);

		// Days are rebuilt before today is selected, so the index falls inside the current month's
		// range.
		updateDays(wheel_one, wheel_two, wheel_three);
		wheel_three.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);

		// A focusable popup with a background drawable closes on outside touches and the back key.
		popupWindow = new PopupWindow(pop_content_3_wheel, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
	}

	// 日期控件Adapter
	private class DateNumericAdapter extends NumericWheelAdapter {
		/**
		 * currentItem tracks the last index rendered by getItem; all items use 16-point sans-serif
		 * text.
		 */
		int currentItem;
		int currentValue;

		public DateNumericAdapter(Context context, int minValue, int maxValue, int current) {
			super(context, minValue, maxValue);
			this.currentValue = current;
			setTextSize(16);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if (currentItem == currentValue) {
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	private void updateDays(WheelView year, WheelView month, WheelView day) {
		Calendar calendar = Calendar.getInstance();
		// Day is set to 1 before moving year and month, so a lenient Calendar on the 31st does not
		// roll February into March before the maximum is read.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + year.getCurrentItem());
		calendar.set(Calendar.MONTH, month.getCurrentItem());

		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		day.setViewAdapter(new DateNumericAdapter(this, 1, maxDays, calendar.get(Calendar.DAY_OF_MONTH) - 1));
		// Keeps the chosen day inside the new month: index 30 (the 31st) moved to a 28-day month
		// gives min(28, 31) = 28, index 27.
		int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
		day.setCurrentItem(curDay - 1, true);
	}

	// 时间点选择
	private void selectTimePoint() {
		btn_pop_cancel = (Button) pop_content_2_wheel.findViewById(R.id.wheel_two_cancel_btn);
		btn_pop_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});

		btn_pop_confirm = (Button) pop_content_2_wheel.findViewById(R.id.wheel_two_confirm_btn);
		btn_pop_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringBuffer sb = new StringBuffer();
				// Hours and minutes below 10 get a leading zero, so 7 and 5 become "07:05".
				if (wheel_one.getCurrentItem() < 10) {
					sb.append("0");
				}
				sb.append(wheel_one.getCurrentItem()).append(":");
				if (wheel_two.getCurrentItem() < 10) {
					sb.append("0");
				}
				sb.append(wheel_two.getCurrentItem());

				// The chosen time is joined with the date label; an earlier moment resets both
				// labels to the snapshot.
				String selectDate = getDate(mTvDate.getText().toString() + " " + sb.toString());
				String currentDate = data + " " + time;
				if (DateCompare(selectDate, currentDate)) {
					mTvTime.setText(sb.toString());
				} else {
					mTvDate.setText(data);
					mTvTime.setText(time);
					Toast.makeText(SubmitServiceDemandActivity.this, "所选的时间小于当前时间", Toast.LENGTH_LONG).show();
				}
				popupWindow.dismiss();
			}
		});

		wheel_one = (WheelView) pop_content_2_wheel.findViewById(R.id.wheel_two_1);
		wheel_one.setViewAdapter(new NumericWheelAdapter(this, 0, 23, "%02d"));

		// Preloads the wheels from the current label: "09:30" splits to 9 and 30, since
		// Integer.valueOf accepts leading zeros; an empty label gives "" and sets both wheels to
		// 0.
		String[] timePoint = mTvTime.getText().toString().split(":");

		wheel_two = (WheelView) pop_content_2_wheel.findViewById(R.id.wheel_two_2);
		wheel_two.setViewAdapter(new NumericWheelAdapter(this, 0, 59, "%02d"));

		if (timePoint[0].equals("")) {
			wheel_one.setCurrentItem(0);
			wheel_two.setCurrentItem(0);
		} else {
			wheel_one.setCurrentItem(Integer.valueOf(timePoint[0]).intValue());
			wheel_two.setCurrentItem(Integer.valueOf(timePoint[1]).intValue());
		}

		popupWindow = new PopupWindow(pop_content_2_wheel, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
	}

	private class MyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// One listener class serves every clickable view registered in addAction and
			// dispatches on view id.
			switch (v.getId()) {
			case R.id.title_left:
				CommonTool.hintKbTwo(SubmitServiceDemandActivity.this);
				finish();
				break;
			// Closes this screen and switches MainActivity's static tab group and pager to the
			// third page.
			case R.id.submit_dialog_bt_look_process:
				finish();
				startActivity(new Intent(SubmitServiceDemandActivity.this, MainActivity.class));
				MainActivity.main_radio.check(R.id.main_three_tab);
				MainActivity.mainViewPager.setCurrentItem(2);
				break;
			case R.id.submit_dialog_iv_close:
				popupWindow.dismiss();
				finish();
				break;
			case R.id.rl_service_type:// 其它选项的服务类型
				Log.i("dddd", "aaaaaaaaaaaaaaaa");
				// Opens the sub-type picker; its choice replaces the service label that is sent
				// with the request.
				showPopupWindow(v, mAllTypes, mTvServiceType, 1);
				break;
			case R.id.submit_service_demand_rly_show:// 家电维修上门or送修
				String[] types = { "上门", "送修" };
				showPopupWindow(v, types, mTvServiceTypeTwo, 1);
				break;
			case R.id.iv_right_lrlf: // 上门理发 服务说明
				Intent intent3=new Intent(SubmitServiceDemandActivity.this,ServiceExplanationActivity.class);
				intent3.putExtra("servicetypes",serviceType);
				startActivity(intent3);
				break;
			case R.id.iv_submit_demand_show_introduce:// 服务介绍
			
				Intent intent1 = new Intent(SubmitServiceDemandActivity.this,ServiceExplanationActivity.class);
				intent1.putExtra("servicetypes",serviceType);
				startActivity(intent1);
				break;
			case R.id.service_show_tv_date:// 上门时间 年&月&日
				// selectDate must run first because it creates popupWindow, which is shown right
				// after.
				hideInpute(mTvDate);
				selectDate();
				popupWindow.showAtLocation(mTvDate, Gravity.BOTTOM, 0, 0);
				break;
			case R.id.service_show_tv_time:// 上门时间：点
				hideInpute(mTvTime);
				selectTimePoint();
				popupWindow.showAtLocation(mTvTime, Gravity.BOTTOM, 0, 0);
				break;
			case R.id.service_address_layout:// 提交服务需求地址
				// A pending login redirects to the login screen instead of opening any address
				// screen.
				if (AppContext.needLogin){
					Intent mIntent = new Intent();
					mIntent.putExtra("servicetypes","serviceprocess");
					mIntent.setClass(SubmitServiceDemandActivity.this, LoginActivity.class);
					startActivity(mIntent);
				}else{ 
					// With known addresses the picker gets the list and current choice; with none
					// the add-address screen opens under the edit code.
					if (addressList != null && addressList.size() > 0) {
						Intent intent1000 = new Intent(SubmitServiceDemandActivity.this,
								PersonAddressManagerActivity.class);
						intent1000.putExtra("addressList", (Serializable) addressList);
						intent1000.putExtra("selectAddress", selectAddress);
						startActivityForResult(intent1000, GET_ADDRESS_LIST);
					} else {
						startActivityForResult(new Intent(SubmitServiceDemandActivity.this, AddressManageActivity.class),
								EDIT_ADDRESS_INFO);
					}
				}
			
			break;
			case R.id.service_supplier_layout:// 供应商
				// Reuses the cached list when present; otherwise fetches it, and the fetch opens
				// the picker itself on success.
				if (supplierList != null && supplierList.size() > 0) {
					String[] types1 = new String[supplierList.size() + 1];
					types1[0] = "取消选择";
					int i = 1;
					for (SupplierListInfo.Data data : supplierList) {
						types1[i] = data.getName();
						i++;
					}
					showPopupWindow(v, types1, supplierTextview, 1);
				} else {
					getSupplierList();
				}
				break;
				case R.id.service_coupon_rlly:// 优惠券
					// The "from" value "1" is passed to the coupon screen, whose chosen coupon
					// returns under SELECT_COUPON.
					Intent intent2=new Intent(SubmitServiceDemandActivity.this,MyCouponActivity.class);
					intent2.putExtra("from", "1");
					startActivityForResult(intent2, SELECT_COUPON);
				break;
			case R.id.submit_service_demand_btn_update:// 地址里面的编辑
				Intent intent = new Intent(SubmitServiceDemandActivity.this, PersonInfoManagerActivity.class);
				intent.putExtra("isFrom", true);
				startActivityForResult(intent, 100);
				break;
			case R.id.submit_service_demand_et_province:// 提交服务需求选择省
				String[] province = new String[] { "上海", "湖北" };
				showPopupWindow(v, province, mEtProvince, 1);
				break;
			case R.id.submit_service_demand_et_city:// 提交地址信息（市）
				/*---------------湖北提交需求地址---------------*/
				if ("上海".equals(mEtProvince.getText().toString())) {
					String[] city = new String[] {"上海市"};
					showPopupWindow(v, city, mTvCity, 1);
				} else if ("湖北".equals(mEtProvince.getText().toString())) {
					String[] city = new String[] { "武汉市"};
					showPopupWindow(v, city, mTvCity, 0);
				}
				break;
			case R.id.submit_service_demand_et_district:// 提交地址信息：区
				if ("上海".equals(mEtProvince.getText().toString())) {
					String[] district = new String[] { "黄浦区", "卢湾区", "徐汇区", "长宁区", "静安区", "普陀区", "闸北区",
							"虹口区", "杨浦区", "闵行区", "宝山区", "嘉定区", "浦东新区", "金山区", "松江区", "青浦区", "南汇区", "奉贤区" };
					
					showPopupWindow(v, district, mTvDistrict, 0);
				} else if ("湖北".equals(mEtProvince.getText().toString())) {
					String[] district = new String[] { "江岸区", "江汉区", "硚口区",  "汉阳区",  "洪山区", "武昌区", "青山区", "汉南区", "蔡甸区", "东西湖区", "江夏区", "黄陂区", "新洲区" };
					showPopupWindow(v, district, mTvDistrict, 0);
				}
				/*---------------湖北提交需求地址---------------*/
				break;
			case R.id.bt_submit_service:// 提交服务需求
				// Submission is blocked behind login the same way as the address screen.
				if (AppContext.needLogin){
					Intent mIntent = new Intent();
					mIntent.putExtra("servicetypes","serviceprocess");
					mIntent.setClass(SubmitServiceDemandActivity.this, LoginActivity.class);
					startActivity(mIntent);
				}else{
					// Success opens the success screen for result; any other reply only hides the
					// overlay.
					Handler handler = new Handler(new Handler.Callback() {
						@Override
						public boolean handleMessage(Message msg) {
							progressLayout.setVisibility(View.GONE);
							if (msg.what == 0) {// 成功
								Intent intent = new Intent();
								intent.setClass(SubmitServiceDemandActivity.this, SubmitServiceSuccessActivity.class);
								startActivityForResult(intent, JUMP_TO_SERVICE_SUCCESS);
							}
							return true;
						}
					});

					// 验证输入信息
					if (checkInput()) {

						String uuid = mPreferences.getString("account_id", "");
						String key = mPreferences.getString("key", "");
						String typeTwo = mTvServiceTypeTwo.getText().toString();
						// 获取typeId， serviceId
						String typeId = "";
						String serviceId = "";
						// typeId stays "" except for repair and the three care types; repair's
						// serviceId depends on the visit-or-send-in label.
						if (serviceType.equals("家电维修")) {
							typeId = "242";
							if (typeTwo.equals("上门")) {
								serviceId = "243";
							} else if (typeTwo.equals("送修")) {
								serviceId = "244";
							}
						} else if (serviceType.equals("修锁开锁")) {// 修锁开锁
							serviceId = "261";
						} else if (serviceType.equals("家政服务")) {// 家政服务
							serviceId = "262";
						} else if (serviceType.equals("家庭保洁")||serviceType.equals("开荒保洁")) {// 家庭保洁
							serviceId = "267";
						} else if (serviceType.equals("洗衣")) {// 洗衣
							serviceId = "268";
						} else if (serviceType.equals("陪医")) {// 陪医
							typeId = "301";
							serviceId = "302";
						} else if (serviceType.equals("送药")) {// 送药
							typeId = "301";
							serviceId = "303";
						} else if (serviceType.equals("上门护理")) {// 上门护理
							typeId = "301";
							serviceId = "304";
						}else if (serviceType.equals("空调清洗")) {// 空调清洗
							serviceId = "321";
						}else if (serviceType.equals("油烟机清洗")) {// 油烟机清洗
							serviceId = "322";
						}else if(serviceType.equals("上门理发")|| serviceType.equals("洗衣机清洗")){
							String prompt = "";
							Log.i("sasas", selectAddress.getAddress()+"---"+selectAddress.getProvince()+"---"+selectAddress.getCity()+"---"+selectAddress.getStreet()+"---"+selectAddress.getTown());
							// 仅服务徐汇区、闵行区，其它地区弹出提示
							if(!"徐汇区".equals(selectAddress.getTown()) && !"闵行区".equals(selectAddress.getTown())){
								LrlfDialog lrlfDialog=new LrlfDialog(SubmitServiceDemandActivity.this);
								lrlfDialog.show();
								return;
							}
							 if (serviceType.equals("上门理发")) {
								 prompt = "该服务仅针对住在徐汇区及闵行的\n老人提供上门服务！请确认符合\n要求？";
							}else if (serviceType.equals("洗衣机清洗")) {
								 prompt = "该服务仅针对住在徐汇区及闵行区的\n内波轮全自动洗衣机进行清洗服务！请确认是否符合\n要求！";
							}
							 

							// These two types send only after the user confirms the service-area
							// prompt; cancelling just closes the dialog.
							outDialog = new ConfirmCancelDialog(SubmitServiceDemandActivity.this, "温馨提示", prompt,
									new ConfirmInterface() {
										@Override
										public void confirmSeleted() {
											outDialog.dismiss();
											// 日期
											String date = mTvDate.getText().toString();
											// 时间点
											String time = mTvTime.getText().toString();
											String serviceRequriment = mEtServiceRequriment.getText().toString();
											String contact = selectAddress.getPhone();
											String name = selectAddress.getName();
											String mEtprovince = selectAddress.getProvince();
											String city = selectAddress.getCity();
											String street = selectAddress.getStreet();
											String district = selectAddress.getTown();
											String serviceAddress = selectAddress.getAddress();
											String services = mTvServiceType.getText().toString();
											String first_supply_id = "";
											// A non-empty supplier label is turned back into its
											// supplier id through the cached list.
											if (!StringUtil.isEmpty(supplierTextview.getText().toString())) {
												first_supply_id = getSupplierDataByName(supplierTextview.getText()
														.toString()).getId();
											}
											// 显示progress
											progressLayout.setVisibility(View.VISIBLE);
											if(serviceType.equals("上门理发")){
												// Each sends its own fixed service id with an empty
												// typeId, plus the chosen coupon.
												LifeConvenienceReq.createService(
														SubmitServiceDemandActivity.this, handler, key, uuid, "", "255", services
																+ ":" + serviceRequriment, date + " " + time + ":00",
														name, contact, mEtprovince, city, district, street, serviceAddress,
														first_supply_id, couponid);
												
											}else if(serviceType.equals("洗衣机清洗")){
												LifeConvenienceReq.createService(
														SubmitServiceDemandActivity.this, handler, key, uuid, "", "621", services
														+ ":" + serviceRequriment, date + " " + time + ":00",
														name, contact, mEtprovince, city, district, street, serviceAddress,
														first_supply_id, couponid);
												
											}
										}
									}, new CancelInterface() {
										@Override
										public void cancelSeleted() {
											outDialog.dismiss();
										}
									});
							outDialog.show();
							// Returns so the general path below does not send a second request.
							return;
						}

						Log.i("ddddd", "ddddddd");
						// 日期
						String date = mTvDate.getText().toString();
						// 时间点
						String time = mTvTime.getText().toString();
						String serviceRequriment = mEtServiceRequriment.getText().toString();
						String contact = selectAddress.getPhone();
						String name = selectAddress.getName();
						String mEtprovince = selectAddress.getProvince();
						String city = selectAddress.getCity();
						String street = selectAddress.getStreet();
						String district = selectAddress.getTown();
						String serviceAddress = selectAddress.getAddress();
						String services = mTvServiceType.getText().toString();

						String first_supply_id = "";
						if (!StringUtil.isEmpty(supplierTextview.getText().toString())) {
							first_supply_id = getSupplierDataByName(supplierTextview.getText().toString()).getId();
						}
						// 显示progress
						progressLayout.setVisibility(View.VISIBLE);
						// Appointments use createHealthService, which takes no type, service or
						// coupon id; the return skips the general request.
						if (serviceType.equals("预约挂号")) {
							LifeConvenienceReq.createHealthService(SubmitServiceDemandActivity.this, handler, key, uuid,
									services + ":" + serviceRequriment, date + " " + time + ":00", name, contact,
									mEtprovince, city, district, street, serviceAddress, first_supply_id);
							return;
						}
						// All remaining types send the typeId and serviceId chosen above along
						// with couponid.
						LifeConvenienceReq.createService(SubmitServiceDemandActivity.this, handler, key, uuid, typeId,
								serviceId, services + ":" + serviceRequriment, date + " " + time + ":00", name,
								contact, mEtprovince, city, district, street, serviceAddress, first_supply_id, couponid);
					}
				}
				
				break;
			}
		}

	}
}
