/*
 * Runs a category screen with a radio group of fixed tabs (recommend, life, health, government)
 * plus tabs built from server goods types, a grid of tiles and a header image above it. onCreate
 * binds the views, then initData reads the saved city, asks ClassifyReq for the top-level types
 * (handler1) and, unless the city is "武汉", for the recommended types (mHandler). Checking a tab
 * sets `index`, which picks how the grid's click listener turns a position into an intent. Tile
 * clicks do nothing useful outside "武汉" and "上海", where a dialog is shown instead. A broadcast can
 * switch tabs, and results from SubmitServiceDemandActivity come back through onActivityResult.
 */
package com.garvolix.youkangfuwu.classify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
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

import com.ab.bitmap.AbImageDownloader;
import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.AddPersonInfoActivity;
import com.garvolix.youkangfuwu.activity.BaseTabActivity;
import com.garvolix.youkangfuwu.activity.MainSearchActivity;
import com.garvolix.youkangfuwu.care.MainCareActivity;
import com.garvolix.youkangfuwu.classify.GoodsTypeObject.Goods;
import com.garvolix.youkangfuwu.classify.RecommendGoodsTypeObject.RecommendGoods;
import com.garvolix.youkangfuwu.help.HunanluActivity;
import com.garvolix.youkangfuwu.lifeconvenience.PersonInfoManagerActivity;
import com.garvolix.youkangfuwu.lifeconvenience.ServiceProcessActivity;
import com.garvolix.youkangfuwu.lifeconvenience.SubmitServiceDemandActivity;
import com.garvolix.youkangfuwu.message.MessageCenterActivity;
import com.garvolix.youkangfuwu.util.CallServiceUtil;
import com.garvolix.youkangfuwu.util.CommonTool;
import com.garvolix.youkangfuwu.widget.MyGridView;
import com.garvolix.youkangfuwu.widget.RefreshableView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClassifyAc extends BaseTabActivity implements RefreshableView.RefreshListener{
    
	/**
	 * Public static, so it holds the badge view of whichever instance last ran findView.
	 */
	public static TextView mMessageTv;
	private View mView;
    private RadioGroup mRg;
    private TextView mTx;
    private LinearLayout reloadLayout;
    private MyGridView mGv;
    private ImageView mIvShowAdv;
    private EditText mEtSearch;
    private RefreshableView mRefreshableView;
    private Button reloadBtn;
    /**
     * Default six labels, replaced by three-entry arrays in init, the tab listener, the reload
     * button and MyAdapter.getView; the grid click handler reads whatever array is current to map
     * positions to services.
     */
    private String[] recommendStr = {"居家辅助","心血管监护","康复辅具","骨伤防护","行动辅具","家庭保健"};
    private int[] recommendDra = {R.drawable.test_icon,R.drawable.test_icon,R.drawable.test_icon,R.drawable.test_icon,R.drawable.test_icon,R.drawable.test_icon};
    private String[] lifeServiceStr;
    private String[] heatlthServiceStr;
    private String[] govermentStr ={"养老照护","湖南路街道"};
    private int[] lifeServiceDra;
    private int[] heatlthServiceDra;
    private int[] govermentDra ={R.drawable.goverment_one,R.drawable.goverment_two};
    /**
     * Id of the checked dynamic tab, which is also its index in goodsList1; the reload button uses
     * it to repeat the request.
     */
    private int checkId;
	/**
	 * Sub-types of the checked dynamic tab (filled by `handler`), while goodsList1 holds the
	 * top-level types that become radio buttons (filled by handler1).
	 */
	private List<Goods>  goodsList = new ArrayList<Goods>();
	private List<Goods>  goodsList1 = new ArrayList<Goods>();
	private List<RecommendGoods> recommendGoodsList = new ArrayList<RecommendGoods>();
	/**
	 * Current tab mode read by the grid click switch and the reload button: 1 recommend, 2 life, 3
	 * health, 4 government, 6 dynamic tab.
	 */
	private int index = 1;
	/**
	 * Type code from the last broadcast; "" lets every tab load, while "7", "0", "1" or "3" lets
	 * only the matching fixed tab reload.
	 */
	String type = "";
	public static SharedPreferences sp;
	public static String city = "";
	public static LinearLayout messageLayout;
	public static LinearLayout mClassifyLly;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated root is kept in mView so views can be found from it and it can be passed to
		// the city dialog.
		mView = getLayoutInflater().inflate(R.layout.classifyac_main, null);
		setContentView(mView);
		// Static reference to the current instance, set before any view is bound.
		classifyAc = this;
		// Order matters: findView fills the fields and `sp` that initData, addAction and the
		// refresh setup all read.
		findView();
		initRefresh();
		initData();
		addAction();
		registerReceiver();
	}
	
	public static ClassifyAc classifyAc;
	
	private void findView(){
		mMessageTv = (TextView) mView.findViewById(R.id.message_tv);
		reloadLayout = (LinearLayout) mView.findViewById(R.id.reload_layout);
		mRefreshableView = (RefreshableView) findViewById(R.id.refresh_root);
	    reloadBtn = (Button) mView.findViewById(R.id.reload_btn);
		mRg = (RadioGroup) mView.findViewById(R.id.classify_rg);
		mTx = (TextView) mView.findViewById(R.id.tv_main_location);
		mGv = (MyGridView) mView.findViewById(R.id.classifyac_gridview);
		mIvShowAdv = (ImageView) mView.findViewById(R.id.function_txt_prompt);
		mIvShowAdv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mEtSearch = (EditText) mView.findViewById(R.id.main_search_et);
		messageLayout = (LinearLayout) mView.findViewById(R.id.message_layout);
		mClassifyLly = (LinearLayout) mView.findViewById(R.id.classifyac_lly);
		// Stored here so initData can pass it to initCity.
		sp = ClassifyAc.this.getSharedPreferences("youkang_info",Context.MODE_PRIVATE);
		// The badge shows the sum of six message counts, capped as text: 5 shows "5", 120 shows
		// "99+", 0 hides it; with no messageBean the badge is left as inflated.
		if(AppContext.messageBean != null) {
			int num = AppContext.messageBean.getNOTICEMESSAGE_COUNT()+AppContext.messageBean.getCOUPONMESSAGE_COUNT()
					+AppContext.messageBean.getSYSMESSAGE_COUNT()+AppContext.messageBean.getFENCEMESSAGE_COUNT()
					+AppContext.messageBean.getLOWPOWERMESSAGE_COUNT()+AppContext.messageBean.getSTATUSMESSAGE_COUNT();
			if(num > 0){
				mMessageTv.setVisibility(View.VISIBLE);
				if(num > 99){
					mMessageTv.setText("99+");
				}else{
					mMessageTv.setText(String.valueOf(num));
				}
			}else{
				mMessageTv.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Adds one radio button per goods type; each button's id is its list index.
	 */
	private void addRadioButton(List<Goods> mLists){
		for (int i = 0; i < mLists.size(); i++) {
			RadioButton tempButton = (RadioButton) LayoutInflater.from(getApplication()).inflate(R.layout.rb_layout, null);
			tempButton.setText(mLists.get(i).getType_name());
			// Ids run 0..n-1, so the receiver's mRg.check(i) and the default branch of the tab
			// listener can match a tab to its goodsList1 index.
			tempButton.setId(i);
			mRg.addView(tempButton, new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT));
		}
		
	}
	
	/**
	 * Reads "city" into the static field; "武汉" or "上海" shows the category layout at full opacity,
	 * any other value (including the "" default) dims it to 0.3. The null checks cover calls made
	 * before findView has run.
	 */
	public static void initCity(SharedPreferences sp) {
		city = sp.getString("city", "");
		if ("武汉".equals(city)||"上海".equals(city)) {
			if (mClassifyLly != null) {
				mClassifyLly.setAlpha(1f);
			}
		} else {
			if (mClassifyLly != null) {
				mClassifyLly.setAlpha(0.3f);
			}
		}
	}
	
	/**
	 * Requests the top-level types into handler1; for "武汉" the grid gets a fixed three-tile list
	 * at once, otherwise the recommended list arrives later through mHandler, which sets the
	 * adapter itself.
	 */
	public void init(){
		ClassifyReq.getItemType(handler1, getApplication(), "", "");
		if("武汉".equals(city)){
			recommendStr = new String[] {"家电维修","家政服务","陪医"};
		    recommendDra = new int[] {R.drawable.shbm_repair,R.drawable.shbm_intermediary,R.drawable.jkyl_doctor};
		    mGv.setAdapter(new MyAdapter(recommendStr, recommendDra, reloadLayout));
		}else{
			ClassifyReq.getRecommendItemType(mHandler, getApplication());
		}
		// The grid is shown here without a network check; only the tab and reload paths test
		// connectivity.
		reloadLayout.setVisibility(View.GONE);
		mGv.setVisibility(View.VISIBLE);
	}
	
	private void initRefresh() {
		mRefreshableView.setRefreshListener(this);
	}

	@Override
	public void onRefresh(RefreshableView view) {
		// Waits 2000 ms before handler2 ends the refresh animation and reloads.
		handler2.sendEmptyMessageDelayed(1, 2000);
	}
    
	Handler handler2 = new Handler(){
		public void handleMessage(android.os.Message message) {
			super.handleMessage(message);
			mRefreshableView.finishRefresh();
			// Checking the recommend tab fires the tab listener, which may reload the recommend
			// grid in addition to initData.
			mRg.check(R.id.radio_recommend);
			initData();
		};
	};
	
	/**
	 * Used by MyAdapter to load tile images; both are recreated on every initData, only the first
	 * gets a loading image.
	 */
	private AbImageDownloader mAbImageDownloader = null; 
	private AbImageDownloader mAbImageDownloader1 = null; 
	
	private void initData() {
		initCity(sp);
		mTx.setVisibility(View.GONE);
		init();
		mAbImageDownloader  = new AbImageDownloader(getApplication());
		mAbImageDownloader1 = new AbImageDownloader(getApplication());
		mAbImageDownloader.setLoadingImage(R.drawable.icon_default);
		// Header image from IMAGE_HOST, with the same local drawable used while loading, on
		// failure and when empty.
		AppContext.imageLoader.displayImage(AppContext.IMAGE_HOST + "/item_type/tjfl.png", mIvShowAdv,AppContext.getDisplayImage(R.drawable.remmend_show_header, R.drawable.remmend_show_header,R.drawable.remmend_show_header));
		// The listener is set again on each initData and dispatches on `index`, so it follows
		// whichever tab was last checked.
		mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
				// Outside "武汉" and "上海" tiles only open the dialog.
				if(!"武汉".equals(city) && !"上海".equals(city)){
					CallServiceUtil.showHidenDialog(ClassifyAc.this, mView);
				}else{
					switch (index) {
					case 1:
						Intent intent = new Intent(ClassifyAc.this, GoodsListsAc.class);
						String selectName = "空调";
						// Positions below recommendStr.length are fixed service tiles: "家电维修"
						// becomes selectName "空调", the other three keep their label, and those
						// four open SubmitServiceDemandActivity for a result; the method returns
						// either way.
						if(position<recommendStr.length){
							if(recommendStr[position].equals("家电维修")){
								selectName = "空调";
							}else if(recommendStr[position].equals("家政服务")){
								selectName = "家政服务";
							}else if(recommendStr[position].equals("陪医")){
								selectName = "陪医";
							}else if(recommendStr[position].equals("预约挂号")){
								selectName = "预约挂号";
							}
							if(recommendStr[position].equals("家电维修")||recommendStr[position].equals("家政服务")||recommendStr[position].equals("陪医")||recommendStr[position].equals("预约挂号")){
								intent.setClass(ClassifyAc.this, SubmitServiceDemandActivity.class);
								intent.putExtra("servicetype", recommendStr[position]);
								intent.putExtra("selectName", selectName);
								startActivityForResult(intent, SUBMTI_SERVICE);
							}
							return;
						}
						// Positions past the fixed tiles index the recommended list with an offset
						// of 3, matching MyAdapter: position 3 opens the first RecommendGoods,
						// position 5 the third.
						Intent intent1 = new Intent(ClassifyAc.this, GoodsListsAc.class);
						intent1.putExtra("ids", recommendGoodsList.get(position-3).getSecond_typeID());
						startActivity(intent1);
						
						break;
					case 2:
						Intent intent2 = new Intent();
						String selectName2 = "空调";
						// Label to selectName: "家电维修" becomes "空调", "开荒保洁" becomes "装修进户保洁", the
						// rest keep their label; an unmatched label stays "空调".
						if(lifeServiceStr[position].equals("家电维修")){
							selectName2 = "空调";
						}else if(lifeServiceStr[position].equals("修锁开锁")){
							selectName2 = "修锁开锁";
						}else if(lifeServiceStr[position].equals("家政服务")){
							selectName2 = "家政服务";
						}else if(lifeServiceStr[position].equals("家庭保洁")){
							selectName2 = "家庭保洁";
						}else if(lifeServiceStr[position].equals("洗衣")){
							selectName2 = "洗衣";
						}else if(lifeServiceStr[position].equals("空调清洗")){
							selectName2 = "空调清洗";
						}else if(lifeServiceStr[position].equals("油烟机清洗")){
							selectName2 = "油烟机清洗";
						}else if(lifeServiceStr[position].equals("上门理发")){
							selectName2 = "上门理发";
						}else if(lifeServiceStr[position].equals("开荒保洁")){
							selectName2 = "装修进户保洁";
						}else if(lifeServiceStr[position].equals("洗衣机清洗")){
							selectName2 = "洗衣机清洗";
						}
						intent2.putExtra("servicetype", lifeServiceStr[position]);
						intent2.putExtra("selectName", selectName2);
						intent2.setClass(ClassifyAc.this, SubmitServiceDemandActivity.class);
						startActivityForResult(intent2, SUBMTI_SERVICE);
						break;
					case 3:
						Intent intent3 = new Intent();
						// Unmatched health labels fall back to "陪医".
						String selectName3 = "陪医";
						if(heatlthServiceStr[position].equals("陪医")){
							selectName3 = "陪医";
						}else if(heatlthServiceStr[position].equals("送药")){
							selectName3 = "送药";
						}else if(heatlthServiceStr[position].equals("上门护理")){
							selectName3 = "上门护理";
						}else if(heatlthServiceStr[position].equals("预约挂号")){
							selectName3 = "预约挂号";
						}
						intent3.setClass(ClassifyAc.this, SubmitServiceDemandActivity.class);
						intent3.putExtra("servicetype", heatlthServiceStr[position]);
						intent3.putExtra("selectName", selectName3);
						startActivityForResult(intent3, SUBMTI_SERVICE);
						break;
					case 4:
						// Positions follow govermentStr order: 0 opens MainCareActivity, 1 opens
						// HunanluActivity.
						if(position==0){
							startActivity(new Intent(ClassifyAc.this, MainCareActivity.class));
						}else if(position==1){
						    startActivity(new Intent(ClassifyAc.this, HunanluActivity.class));
						}
						break;
					case 5:
						Intent intent4 = new Intent(ClassifyAc.this, GoodsListsAc.class);
						// The cast needs Goods to implement Serializable, or it throws
						// ClassCastException at this line.
						intent4.putExtra("item_type", (Serializable)goodsList.get(position));
						startActivity(intent4);
						break;
					case 6:
						Intent intent5 = new Intent(ClassifyAc.this, GoodsListsAc.class);
						intent5.putExtra("item_type", (Serializable)goodsList.get(position));
						startActivity(intent5);
						break;
					}
				}
			}
		});
	}

	/**
	 * Request code for service submission, matched in onActivityResult.
	 */
	private final int SUBMTI_SERVICE = 0x203;
	private void addAction(){
		// Tapping the category layout only reacts outside the two enabled cities.
		mClassifyLly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!"武汉".equals(city) && !"上海".equals(city)) {
					CallServiceUtil.showHidenDialog(ClassifyAc.this, mView);
				}
			}
		});
		mEtSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ClassifyAc.this,MainSearchActivity.class));
			}
		});
		
		mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each fixed tab reloads only when `type` is its own code or empty; the default
				// branch handles the dynamic tabs whose ids are list indexes.
				switch (checkedId) {
				case R.id.radio_recommend:
					if(type.equals("7") || type.equals("")){
						index = 1;
						 if("武汉".equals(city)){
							 recommendStr = new String[] {"家电维修","家政服务","陪医"};
						     recommendDra = new int[] {R.drawable.shbm_repair,R.drawable.shbm_intermediary,R.drawable.jkyl_doctor};
						     mGv.setAdapter(new MyAdapter(recommendStr, recommendDra, reloadLayout));
						}else{
							ClassifyReq.getRecommendItemType(mHandler, getApplication());
						}
						AppContext.imageLoader.displayImage(AppContext.IMAGE_HOST + "/item_type/tjfl.png", mIvShowAdv,AppContext.getDisplayImage(R.drawable.remmend_show_header, R.drawable.remmend_show_header,R.drawable.remmend_show_header));
					}
					break;
				case R.id.radio_life_service:
					if(type.equals("0") || type.equals("")){
						AppContext.imageLoader.displayImage(AppContext.IMAGE_HOST + "/item_type/shfw.png", mIvShowAdv,AppContext.getDisplayImage(R.drawable.life_service_show_header, R.drawable.life_service_show_header,R.drawable.life_service_show_header));
						index = 2;
						if("武汉".equals(city)){
							lifeServiceStr = new String[] {"家电维修", "修锁开锁", "家政服务", "开荒保洁", "洗衣"};
							lifeServiceDra = new int[] { R.drawable.shbm_repair,R.drawable.shbm_lock, R.drawable.shbm_intermediary,R.drawable.shbm_clean,R.drawable.shbm_washing};
						}else{
							lifeServiceStr = new String[] {"家电维修", "修锁开锁", "家政服务", "家庭保洁", "洗衣","空调清洗","油烟机清洗","上门理发","洗衣机清洗"};
							lifeServiceDra = new int[] { R.drawable.shbm_repair,R.drawable.shbm_lock, R.drawable.shbm_intermediary,R.drawable.shbm_clean,R.drawable.shbm_washing,R.drawable.air_wash,R.drawable.flue_wash,R.drawable.lrlf_icon,R.drawable.xiyi_icon};
						}
						// Without a network connection the grid is hidden and the reload layout
						// shown; the reload button later repeats this branch through `index`.
						if (CommonTool.isNetworkAvailable(ClassifyAc.this)) {
							reloadLayout.setVisibility(View.GONE);
							mGv.setVisibility(View.VISIBLE);
							mGv.setAdapter(new MyAdapter(lifeServiceStr, lifeServiceDra, reloadLayout));
						} else {
							mGv.setVisibility(View.GONE);
							reloadLayout.setVisibility(View.VISIBLE);
						}
					}
					break;
				case R.id.radio_health_service://健康服务
					if(type.equals("1") || type.equals("")){
						AppContext.imageLoader.displayImage(AppContext.IMAGE_HOST + "/item_type/jkfw.png", mIvShowAdv,AppContext.getDisplayImage(R.drawable.health_service_show_header, R.drawable.health_service_show_header,R.drawable.health_service_show_header));
						index = 3;
						if("武汉".equals(city)){
							heatlthServiceStr = new String[] { "陪医"};
							heatlthServiceDra = new int[] { R.drawable.jkyl_doctor};
						}else{
							heatlthServiceStr = new String[] { "陪医", "送药","上门护理","预约挂号"};
							heatlthServiceDra = new int[] { R.drawable.jkyl_doctor,R.drawable.jkyl_medicine,R.drawable.jkyl_nurse,R.drawable.jkyl_registration};
						}
						if (CommonTool.isNetworkAvailable(ClassifyAc.this)) {
							reloadLayout.setVisibility(View.GONE);
							mGv.setVisibility(View.VISIBLE);
							mGv.setAdapter(new MyAdapter(heatlthServiceStr,heatlthServiceDra,reloadLayout));
						} else {
							mGv.setVisibility(View.GONE);
							reloadLayout.setVisibility(View.VISIBLE);
							
						}
					}
					break;
				case R.id.radio_government_service://政府服务
					if(type.equals("3") || type.equals("")){
						AppContext.imageLoader.displayImage(AppContext.IMAGE_HOST + "/item_type/zffw.png", mIvShowAdv,AppContext.getDisplayImage(R.drawable.goverment_service_show_header, R.drawable.goverment_service_show_header,R.drawable.goverment_service_show_header));
						index = 4;
						if (CommonTool.isNetworkAvailable(ClassifyAc.this)) {
							reloadLayout.setVisibility(View.GONE);
							mGv.setVisibility(View.VISIBLE);
							mGv.setAdapter(new MyAdapter(govermentStr,govermentDra,reloadLayout));
						} else {
							mGv.setVisibility(View.GONE);
							reloadLayout.setVisibility(View.VISIBLE);
							
						}
					}
					break;
				default:
					// Dynamic tabs load only when `type` is not one of the fixed codes; the loop
					// finds the entry whose index equals the checked id and requests its sub-types
					// into `handler` by type id.
					if(!type.equals("0") && !type.equals("1") && !type.equals("3") && !type.equals("7")){
						for (int i = 0; i < goodsList1.size(); i++) {
							if (i == checkedId) {
								checkId = checkedId;
								index = 6;
								if (CommonTool.isNetworkAvailable(ClassifyAc.this)) {
									reloadLayout.setVisibility(View.GONE);
									mGv.setVisibility(View.VISIBLE);
									ClassifyReq.getItemType(handler,getApplication(), goodsList1.get(i).getType_id(),"");
									AppContext.imageLoader.displayImage(goodsList1.get(i).getType_pic(), mIvShowAdv,AppContext.getDisplayImage(R.drawable.doctor_tech_show_header, R.drawable.doctor_tech_show_header,R.drawable.doctor_tech_show_header));
								} else {
									mGv.setVisibility(View.GONE);
									reloadLayout.setVisibility(View.VISIBLE);
								}
							}
						}
					}
					break;
				}
			}
		});
		
		messageLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Request code 16 for the message center.
				startActivityForResult(new Intent(ClassifyAc.this,MessageCenterActivity.class),16);
			}
		});
		
		reloadBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Repeats the loading step of the tab named by `index`. For index 1 outside "武汉"
				// it both starts the async recommend request and sets an adapter from the current
				// recommendStr at once; mHandler replaces that adapter when the reply arrives.
				if (index == 1) {
					index = 1;
					if("武汉".equals(city)){
						recommendStr = new String[] {"家电维修","家政服务","陪医"};
				        recommendDra = new int[] {R.drawable.shbm_repair,R.drawable.shbm_intermediary,R.drawable.jkyl_doctor};
					}else{
						ClassifyReq.getRecommendItemType(mHandler, getApplication());
					}
				    if (CommonTool.isNetworkAvailable(ClassifyAc.this)) {
				    	reloadLayout.setVisibility(View.GONE);
						mGv.setVisibility(View.VISIBLE);
						mGv.setAdapter(new MyAdapter(recommendStr, recommendDra, reloadLayout));
					} else {
						mGv.setVisibility(View.GONE);
						reloadLayout.setVisibility(View.VISIBLE);
					}
					// Here the header uses the local drawable rather than the server image.
					mIvShowAdv.setImageResource(R.drawable.remmend_show_header);
				} else if (index == 2) {
					mIvShowAdv.setImageResource(R.drawable.life_service_show_header);
					index = 2;
					if("武汉".equals(city)){
						lifeServiceStr = new String[] {"家电维修", "修锁开锁", "家政服务", "开荒保洁", "洗衣"};
						lifeServiceDra = new int[] { R.drawable.shbm_repair,R.drawable.shbm_lock, R.drawable.shbm_intermediary,R.drawable.shbm_clean,R.drawable.shbm_washing};
					}else{
						lifeServiceStr = new String[] {"家电维修", "修锁开锁", "家政服务", "家庭保洁", "洗衣","空调清洗","油烟机清洗","上门理发","洗衣机清洗"};
						lifeServiceDra = new int[] { R.drawable.shbm_repair,R.drawable.shbm_lock, R.drawable.shbm_intermediary,R.drawable.shbm_clean,R.drawable.shbm_washing,R.drawable.air_wash,R.drawable.flue_wash,R.drawable.lrlf_icon,R.drawable.xiyi_icon};
					}
					if (CommonTool.isNetworkAvailable(ClassifyAc.this)) {
						reloadLayout.setVisibility(View.GONE);
						mGv.setVisibility(View.VISIBLE);
						mGv.setAdapter(new MyAdapter(lifeServiceStr, lifeServiceDra, reloadLayout));
					} else {
						mGv.setVisibility(View.GONE);
						reloadLayout.setVisibility(View.VISIBLE);
					}
				} else if (index == 3) {
					if("武汉".equals(city)){
						heatlthServiceStr = new String[] { "陪医"};
						heatlthServiceDra = new int[] { R.drawable.jkyl_doctor};
					}else{
						heatlthServiceStr = new String[] { "陪医", "送药","上门护理","预约挂号"};
						heatlthServiceDra = new int[] { R.drawable.jkyl_doctor,R.drawable.jkyl_medicine,R.drawable.jkyl_nurse,R.drawable.jkyl_registration};
					}
					if (CommonTool.isNetworkAvailable(ClassifyAc.this)) {
						reloadLayout.setVisibility(View.GONE);
						mGv.setVisibility(View.VISIBLE);
						mGv.setAdapter(new MyAdapter(heatlthServiceStr, heatlthServiceDra, reloadLayout));
					} else {
						mGv.setVisibility(View.GONE);
						reloadLayout.setVisibility(View.VISIBLE);
					}
				} else if (index ==4) {
					mIvShowAdv.setImageResource(R.drawable.goverment_service_show_header);
					index = 4;
					if (CommonTool.isNetworkAvailable(ClassifyAc.this)) {
						reloadLayout.setVisibility(View.GONE);
						mGv.setVisibility(View.VISIBLE);
						mGv.setAdapter(new MyAdapter(govermentStr, govermentDra, reloadLayout));
					} else {
						mGv.setVisibility(View.GONE);
						reloadLayout.setVisibility(View.VISIBLE);
					}
				} else if (index == 6) {
					// Finds the dynamic tab remembered in checkId and requests its sub-types
					// again.
					for (int i = 0; i < goodsList1.size(); i++) {
						index = 6;
						if (i == checkId) {
							if (CommonTool.isNetworkAvailable(ClassifyAc.this)) {
								reloadLayout.setVisibility(View.GONE);
								mGv.setVisibility(View.VISIBLE);
								ClassifyReq.getItemType(handler,getApplication(),goodsList1.get(i).getType_id(),"");
								AppContext.imageLoader.displayImage(goodsList1.get(i).getType_pic(), mIvShowAdv,AppContext.getDisplayImage(R.drawable.doctor_tech_show_header, R.drawable.doctor_tech_show_header,R.drawable.doctor_tech_show_header));
							} else {
								mGv.setVisibility(View.GONE);
								reloadLayout.setVisibility(View.VISIBLE);
								
							}
						}
					}
				}

			}
		});
	}
	
	/**
	 * A `what` of 0 carries a GoodsTypeObject; the list is stored on every reply but radio buttons
	 * are added only once (isEnter), so later refreshes do not duplicate tabs.
	 */
	private Handler handler1 = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				mGv.setVisibility(View.VISIBLE);
				GoodsTypeObject mGoodsTypeObject = (GoodsTypeObject) msg.obj;
				goodsList1 = mGoodsTypeObject.getData();
				if(!isEnter){
					addRadioButton(goodsList1);
					isEnter = true;
				}
			}
		};
	};
	
	private boolean isEnter = false;

	/**
	 * Sub-types of a dynamic tab; they replace goodsList and fill the grid in goods mode.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				mGv.setVisibility(View.VISIBLE);
				GoodsTypeObject mGoodsTypeObject = (GoodsTypeObject) msg.obj;
				goodsList = mGoodsTypeObject.getData();
				mGv.setAdapter(new MyAdapter(goodsList));
			}
		}
	};
	
	/**
	 * Recommended types; they replace recommendGoodsList and fill the grid in recommend mode.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				mGv.setVisibility(View.VISIBLE);
				RecommendGoodsTypeObject mGoodsTypeObject = (RecommendGoodsTypeObject) msg.obj;
				recommendGoodsList = mGoodsTypeObject.getData();
				mGv.setAdapter(new MyAdapter(recommendGoodsList,true));
			}
		}
	};
	
	/**
	 * One adapter with three modes chosen by constructor: a Goods list, a recommend list shown
	 * after three fixed tiles, or parallel label and drawable arrays. Every method checks them in
	 * the order recommend, non-empty arrays, then Goods list.
	 */
	private class MyAdapter extends BaseAdapter {
		List<Goods> goodsLists;
		private List<RecommendGoods> recommendGoodsList;
		private String[] strings;
		private int[] drawables;
		private boolean isRecommend = false;
		LinearLayout linearLayout;
		
		private MyAdapter(List<Goods> mLists) {
			goodsLists = mLists;
		}
		
		private  MyAdapter(List<RecommendGoods> mLists,boolean isRecommend){
			recommendGoodsList = mLists;
			this.isRecommend = isRecommend;
			}
		
		private MyAdapter(String[] s, int[] d,LinearLayout layout) {
			strings = s;
			drawables = d;
			linearLayout = layout;
		}

		@Override
		public int getCount() {
			// Recommend mode adds three fixed tiles: 4 recommended types give 7 cells, an empty
			// list gives 3; array mode gives the array length.
			return isRecommend?recommendGoodsList.size()+3:strings != null
					&& strings.length > 0 ? strings.length : goodsLists.size();
		}

		@Override
		public Object getItem(int position) {
			// In recommend mode the item is just the boxed position.
			return isRecommend?position: strings != null && strings.length > 0 ? strings[position] : goodsLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is inflated for every call; convertView is never reused.
			convertView = getLayoutInflater().inflate(R.layout.grid_item, null);
			ImageView ivIm = (ImageView) convertView.findViewById(R.id.iv_image);
			TextView tvNa = (TextView) convertView.findViewById(R.id.tv_name);
			if(isRecommend){
				if(recommendGoodsList != null && recommendGoodsList.size()>0){
					// The first three cells are fixed tiles, and this also rewrites the outer
					// recommendStr and recommendDra, so the click handler maps positions 0 to 2 to
					// these labels and later positions to recommendGoodsList at position minus 3.
					if(position<3){
						recommendStr = new String[] {"家电维修","家政服务","预约挂号"};
					     recommendDra = new int[] {R.drawable.shbm_repair,R.drawable.shbm_intermediary,R.drawable.jkyl_registration};
					    tvNa.setText(recommendStr[position]);
					    ivIm.setImageResource(recommendDra[position]);
					}else{
						RecommendGoods mode = recommendGoodsList.get(position-3);
						if(mode != null){
							tvNa.setText(mode.getType_name());
							mAbImageDownloader.display(ivIm,mode.getType_url());
						}
					}
				}else{
					// With an empty list getCount is 3, so only positions 0 to 2 reach here.
					recommendStr = new String[] {"家电维修","家政服务","预约挂号"};
				    recommendDra = new int[] {R.drawable.shbm_repair,R.drawable.shbm_intermediary,R.drawable.jkyl_registration};
				    tvNa.setText(recommendStr[position]);
				    ivIm.setImageResource(recommendDra[position]);
				}
				
			}else{
				if (strings != null && strings.length > 0) {
					// In array mode each bound cell hides the reload layout passed to the
					// constructor.
					linearLayout.setVisibility(View.GONE);
					tvNa.setText(strings[position]);
					ivIm.setImageResource(drawables[position]);
				} else if (goodsLists != null && goodsLists.size() > 0) {
					Goods mGoods = goodsLists.get(position);
					if(mGoods != null){
						tvNa.setText(mGoods.getType_name());
						mAbImageDownloader.display(ivIm, mGoods.getType_pic());
					}
				}
			}
			return convertView;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful service submission broadcasts checkOutService and closes this screen.
		if(requestCode == SUBMTI_SERVICE && resultCode == RESULT_OK){
			sendBroadcast(new Intent("com.youkang.action.checkOutService"));
			finish();
		}
		// RESULT_FIRST_USER reopens the submit screen, copying "servicetypes" into "servicetype"
		// plus selectName from the returned data.
		if(resultCode == RESULT_FIRST_USER){
			Intent intent = new Intent(ClassifyAc.this,SubmitServiceDemandActivity.class);
			intent.putExtra("servicetype", data.getStringExtra("servicetypes"));
			intent.putExtra("selectName", data.getStringExtra("selectName"));
			startActivityForResult(intent, SUBMTI_SERVICE);
		}
		// Result codes 2, 5 and 3 are checked whatever the request code: 2 opens service progress,
		// 5 the message center.
		if(resultCode == 2){
			startActivity(new Intent(ClassifyAc.this, ServiceProcessActivity.class));
		}
		if(resultCode == 5){
			startActivity(new Intent(ClassifyAc.this, MessageCenterActivity.class));
		}
		if(resultCode == 3){
			// Code 3 opens the person info manager when any address is stored or login is not
			// needed, otherwise the add-person screen.
			if(AppContext.db.getAllAddressInfo().size()>0 || !AppContext.needLogin) {
			startActivity(new Intent(ClassifyAc.this, PersonInfoManagerActivity.class));
			}else{
			startActivity(new Intent(ClassifyAc.this, AddPersonInfoActivity.class));
		}
		}
		if(requestCode == SUBMTI_SERVICE && resultCode == RESULT_OK){
			sendBroadcast(new Intent("com.youkang.action.checkOutService"));
			finish();
		}
	}
	
	/**
	 * Listens for the initData action; passing BROADCAST_PERMISSION means only senders holding
	 * that permission are delivered. onDestroy unregisters it.
	 */
	private void registerReceiver(){
		 IntentFilter filter = new IntentFilter();
	     filter.addAction("com.youkang.action.initData");
	     registerReceiver(receiver, filter, AppContext.BROADCAST_PERMISSION, null);
	}
	private void unregisterReceiver(){
		unregisterReceiver(receiver);
	}
	 private BroadcastReceiver receiver = new BroadcastReceiver() {
			public void onReceive(android.content.Context context,android.content.Intent intent) {
				// `type` is set before any tab is checked so the tab listener's gate admits the
				// matching branch. A typeContent equal to a goodsList1 type name checks that
				// dynamic tab by index; otherwise codes "7", "0", "1" and "3" check the recommend,
				// life, health and government tabs. `type` is reset to "" after each check, so
				// later manual taps load freely.
				type = intent.getStringExtra("type");
				String typeContent = intent.getStringExtra("typeContent");
				for (int i = 0; i < goodsList1.size(); i++) {
					if(typeContent.equals(goodsList1.get(i).getType_name())){
						mRg.check(i);
						type = "";
					}
				}
				
				if(type.equals("7")){
					mRg.check(R.id.radio_recommend);
					type = "";
				}
				if(type.equals("0")){
					mRg.check(R.id.radio_life_service);
					type = "";
				}
				if(type.equals("1")){
					mRg.check(R.id.radio_health_service);
					type = "";
				}
				if(type.equals("3")){
					mRg.check(R.id.radio_government_service);
					type = "";
				}
			};
		};
		
	@Override
	protected void onDestroy() {
		// Pairs with the registration made in onCreate.
		super.onDestroy();
		unregisterReceiver();
	}

}
