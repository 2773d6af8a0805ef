/*
 * Shows the operator screen: a poster carousel sized to the display, above a stack of package rows
 * that each open a detail screen when tapped. onCreate measures the display and picks the carousel
 * height, initView finds the pager and the indicator group, and initData asks OperatorPoster and
 * OperatorPackage to load from the network or, when offline, from the local database. Both loaders
 * are built with handler, which sends poster lists to fillViewPagerData and package lists to
 * setListData. fillViewPagerData builds the fragments and indicator dots and starts a five-second
 * timer that moves the pager back and forth, and onPause cancels it. Pressing back twice within
 * two seconds ends the process.
 */
package com.garvolix.youkangfuwu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.entity.OperatorPackage;
import com.garvolix.youkangfuwu.entity.OperatorPoster;
import com.garvolix.youkangfuwu.imageViewLoader.ImageDownloader;
import com.garvolix.youkangfuwu.util.CommonUtils;
import com.garvolix.youkangfuwu.util.PhoneState;
import com.garvolix.youkangfuwu.util.SIMCardInfo;
import com.garvolix.youkangfuwu.widget.ChildViewPager;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import jcifs.util.Base64;

public class OperatorMainActivity extends BaseTabActivity {
	/**
	 * Keys of the per-row maps that setListData fills and that setListViewItem and
	 * setOneListViewItem read back; the "operator" key is used as a literal rather than through a
	 * constant.
	 */
	private static final String NAME = "name";
	private static final String INTRO1 = "intro1";
	private static final String INTRO2 = "intro2";
	private static final String SLOGAN1 = "slogan1";
	private static final String SLOGAN2 = "slogan2";
	private static final String WORD1 = "word1";
	private static final String WORD2 = "word2";
	private static final String WORD3 = "word3";
	private ImageView btn_left;
	/**
	 * Carousel height in pixels, chosen in onCreate from the screen size and passed to every
	 * poster fragment through PosterAdapter.
	 */
	private int adHeigh;
	LayoutInflater layoutInflater;
	String providerName = "";
	/**
	 * Created in a field initializer while the activity is built on the main thread, so whatever
	 * the loaders post here is applied to views on that thread.
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				// arg2: 3 = poster data, 4 = package data
				if (msg.arg2 == 3) {
					// The same list object is later read by PosterAdapter and by the page-change
					// listener, so both agree on the poster count.
					posterList = (ArrayList<OperatorPoster>) msg.obj;
					fillViewPagerData(posterList);
				} else if (msg.arg2 == 4) {
					packageList = (ArrayList<OperatorPackage>) msg.obj;
					setListData(packageList);
				}
				break;
			}
		}
	};
	/**
	 * Row maps built by setListData; the list is created only in initData and is only appended to,
	 * so a second package result would add its rows after the first ones.
	 */
	List<Map<String, Object>> list_datas;
	ArrayList<OperatorPoster> posterList;
	ArrayList<OperatorPackage> packageList;
	ListView operator_list;
	
	private TimerTask timerTask;
	private Timer timer;
	/**
	 * Direction flag for whatOption: true while the auto-scroll walks back toward page 0.
	 */
	private boolean isEnd = false;
	/**
	 * Page the next timer tick will show; whatOption writes it on the timer thread and
	 * onPageSelected writes it on a swipe, so after a manual swipe the auto-scroll continues from
	 * that page.
	 */
	private int currentPhotoPosition;
	/**
	 * The Timer runs on its own thread, so page changes are posted here and setCurrentItem runs on
	 * the main thread; msg.what carries the page index.
	 */
	private final Handler viewHandler = new Handler() {
		public void handleMessage(Message msg) {
			viewPagerHome.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}
	};
	PosterAdapter posterAdapter;
	ChildViewPager viewPagerHome;
	RadioGroup groupPoint;
	private ImageView title_image;
	private TextView title_text;
	/**
	 * Static, so the last measured height is shared by every instance of this activity.
	 */
	private static int screenHeigh;
	private int screenWidth;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.operator_main);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeigh = dm.heightPixels;
		// Only these exact sizes get a fixed height, and the first match wins: 720x1280 hits the
		// 720 branch (height >= 1080) and gets 446, 480x854 gets 242, and an unlisted size such as
		// 600x1024 falls to the else branch and gets 600 / 2 = 300.
		if (screenWidth == 320 && screenHeigh == 480) {
			adHeigh = 120; 
		} else if (screenWidth == 480 && screenHeigh >= 800) {
			adHeigh = 242;
		} else if (screenWidth == 540 && screenHeigh == 960) {
			adHeigh = 302;
		} else if (screenWidth == 640 && screenHeigh == 960) {
			adHeigh = 258;
		} else if (screenWidth== 1080 && screenHeigh == 1920) {
			adHeigh = 667;
		} else if (screenWidth == 720 && screenHeigh >= 1080) {
			adHeigh = 446;
		} else if (screenWidth == 800 && screenHeigh == 1280) {
			adHeigh = 446;
		} else {
			adHeigh = screenWidth / 2; 
		}
		// initView runs first so viewPagerHome and groupPoint are found before any loaded data
		// reaches fillViewPagerData.
		initView();
		initData();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking; it is paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);
	}
	private void initData() {
		posterList = new ArrayList<OperatorPoster>();
		packageList = new ArrayList<OperatorPackage>();
		list_datas = new ArrayList<Map<String, Object>>();
		// One downloader, shared by every poster fragment that PosterAdapter creates.
		imageDownloader = new ImageDownloader(this);
		PhoneState phoneState = new PhoneState(this);
		// Online, both requests carry the Base64 of the decimal screen size text (720 is encoded
		// from the bytes of "720"), and the package request also carries the SIM provider name.
		if (phoneState.netWorkAvailable()) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("", Base64.encode((screenWidth + "").getBytes()));
			params.put("", Base64.encode((screenHeigh + "").getBytes()));
			OperatorPoster poster = new OperatorPoster(handler);
			poster.getData(params);
			HashMap<String, Object> params1 = new HashMap<String, Object>();
			SIMCardInfo mSim = new SIMCardInfo(OperatorMainActivity.this);
			providerName = mSim.getProvidersName();
			// A null or empty provider name still sends an operator parameter, so the package
			// request always carries that key.
			if (providerName != null && !"".equals(providerName)) {
				params1.put("operator",
						Base64.encode(providerName.getBytes()));
			} else {
				params1.put("operator",
						Base64.encode("".getBytes()));
			}
			params1.put("", Base64.encode((screenWidth + "").getBytes()));// width
			params1.put("", Base64.encode((screenHeigh + "").getBytes()));
			OperatorPackage mOperator = new OperatorPackage(handler);
			mOperator.getData(params1);
		} else {
			/**读取数据库
			 *
			 */
			OperatorPoster poster = new OperatorPoster(handler);
			// Offline, the same two loaders read stored rows instead and report through the same
			// handler.
			poster.getSqlData();
			OperatorPackage mOperator = new OperatorPackage(handler);
			mOperator.getSqlData();
		}
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		viewPagerHome = (ChildViewPager) findViewById(R.id.viewPagerHome);
		viewPagerHome.setViewPager(CommonUtils.viewPager);
		// Gives the carousel the full screen width and the adHeigh chosen in onCreate.
		viewPagerHome.setLayoutParams(new FrameLayout.LayoutParams(
				screenWidth, adHeigh));
		groupPoint = (RadioGroup) findViewById(R.id.groupPoint);
		// 单独启动时没有主页的 ViewPager
		if (CommonUtils.viewPager != null)
			CommonUtils.viewPager.setListView(operator_list);
	}
	@SuppressWarnings("deprecation")
	private void setTitle() {
		// Switches the title bar to image-plus-text mode, with the left button hidden.
		btn_left = (ImageView) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.GONE);
		title_image = (ImageView) findViewById(R.id.title_image);
		title_image.setVisibility(View.VISIBLE);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(getResources().getString(
				R.string.buttom_menu_yiyangbao));
	}
	ImageDownloader imageDownloader;
	/**
	 * Opens the detail screen for the tapped package, picked by its position in packageList.
	 */
	AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long l) {
			Intent intent = new Intent();
			intent.putExtra("operatorPackage", packageList.get(position));
			intent.setClass(OperatorMainActivity.this,
					OperatorDetailActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
		}
	};
	/**
	 * Binds each row map to eight text views. key[0] to key[7] are read in the order name, intro1,
	 * intro2, word1, word2, word3, slogan1, slogan2, so the key array needs at least eight entries
	 * in that order.
	 */
	public static class MyAdapter extends BaseAdapter {
		private Context context = null;
		private LayoutInflater inflater = null;
		private List<Map<String, Object>> list = null;
		private String[] keyString = null;
		private String itemTextString = null;
		private Object itemImageString = null;
		private int[] idValue = null;
		private int resource;
		public MyAdapter(Context cntext, List<Map<String, Object>> lst,
				int reso, String[] key, int[] value) {
			context = cntext;
			list = lst;
			// Copies the caller's key and id arrays, so later changes to those arrays do not reach
			// this adapter.
			keyString = new String[key.length];
			for (int i = 0; i < key.length; i++) {
				keyString[i] = key[i];
			}
			idValue = new int[value.length];
			for (int i = 0; i < value.length; i++) {
				idValue[i] = value[i];
			}
			resource = reso;
			inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder = null;
			// Only a new row is inflated and gets its view lookups cached in a ViewHolder tag; a
			// recycled row reuses the holder it already carries.
			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = inflater.inflate(resource, parent, false);
				viewholder.textView_name = (TextView) convertView
						.findViewById(R.id.operator_name);
				viewholder.textView_intro1 = (TextView) convertView
						.findViewById(R.id.operator_intro1);
				viewholder.textView_intro2 = (TextView) convertView
						.findViewById(R.id.operator_intro2);
				viewholder.textView_word1 = (TextView) convertView
						.findViewById(R.id.operator_word1);
				viewholder.textView_word2 = (TextView) convertView
						.findViewById(R.id.operator_word2);
				viewholder.textView_word3 = (TextView) convertView
						.findViewById(R.id.operator_word3);
				viewholder.textView_slogan1 = (TextView) convertView
						.findViewById(R.id.operator_slogan1);
				viewholder.textView_slogan2 = (TextView) convertView
						.findViewById(R.id.operator_slogan2);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			Map<String, Object> data = list.get(position);
			// A null map leaves a recycled row showing its old text, but its background is still
			// reset below.
			if (data != null) {
				viewholder.textView_name.setText(data.get(keyString[0])
						.toString());
				setTextBold(viewholder.textView_name);
				viewholder.textView_intro1.setText(data.get(keyString[1])
						.toString());
				setTextBold(viewholder.textView_intro1);
				viewholder.textView_intro2.setText(data.get(keyString[2])
						.toString());
				setTextBold(viewholder.textView_intro2);
				viewholder.textView_word1.setText(data.get(keyString[3])
						.toString());
				viewholder.textView_word2.setText(data.get(keyString[4])
						.toString());
				viewholder.textView_word3.setText(data.get(keyString[5])
						.toString());
				viewholder.textView_slogan1.setText(data.get(keyString[6])
						.toString());
				viewholder.textView_slogan2.setText(data.get(keyString[7])
						.toString());
				setTextBold(viewholder.textView_slogan2);
			}
			// 设置背景色交错显示
			if (position % 2 == 0) {
				// Position 0 takes perator_odd_bg, so with zero-based positions the first, third,
				// fifth rows share one background.
				convertView
						.setBackgroundResource(R.drawable.perator_odd_bg);
			} else {
				convertView
						.setBackgroundResource(R.drawable.perator_even_bg);
			}
			return convertView;
		}
	}
	/**
	 * 替换setItem数据
	 */
	private void setListData(ArrayList<OperatorPackage> operatorTabList) {
		// Turns each package into a row map, appends it to list_datas, and then builds the whole
		// list into layout_content in one pass.
		if (operatorTabList != null) {
			if (operatorTabList.size() != 0) {
				for (int i = 0; i < operatorTabList.size(); i++) {
					OperatorPackage operatorbean = operatorTabList.get(i);
					Map<String, Object> map_data = new HashMap<String, Object>();
					map_data.put("operator", operatorbean.getOperator());
					map_data.put(NAME, operatorbean.getPackage_name());
					// String.split drops trailing empty parts, so "A#!B" gives intro1 A and intro2
					// B, while "A" or "A#!" gives one part and intro2 is set empty. Parts after
					// the second are ignored.
					String[] intro = operatorbean.getPackage_introduction().split("#!");
					int part = intro.length;
					if (part == 1) {
						map_data.put(INTRO1, intro[0]);
						map_data.put(INTRO2, "");
					} else if (part >= 2) {
						map_data.put(INTRO1, intro[0]);
						map_data.put(INTRO2, intro[1]);
					}					
					String word = operatorbean.getOperator_9word();
					// Up to three words are kept: "a#!b" gives a, b and an empty third, and
					// "a#!b#!c#!d" keeps only a, b and c. Text with no separator goes whole into
					// word1.
					if (word.contains("#!")) {
						String[] words = word.split("#!");
						map_data.put(WORD1, words[0]);
						map_data.put(WORD2, words.length > 1 ? words[1] : "");
						map_data.put(WORD3, words.length > 2 ? words[2] : "");
					} else {
						map_data.put(WORD1, word);
						map_data.put(WORD2, "");
						map_data.put(WORD3, "");
					}
					map_data.put(SLOGAN1, operatorbean.getOperator_8word());
					map_data.put(SLOGAN2, operatorbean.getOperator_slogan());
					list_datas.add(map_data);
				}
				LinearLayout layout = (LinearLayout) findViewById(R.id.layout_content);
				writeListViewItem(list_datas, layout);
			}			
		}
	}

	private void fillViewPagerData(final ArrayList<OperatorPoster> posterList) {
		// The adapter and the listener below read the same posterList, so the page count and the
		// dot count match.
		posterAdapter = new PosterAdapter(getSupportFragmentManager(), posterList);
		// One dot per poster, added before the listener can fire, so onPageSelected finds a dot
		// for every page.
		addPointView(posterList.size());
		viewPagerHome.setAdapter(posterAdapter);
		// Returning false consumes nothing, so the pager still handles every touch itself.
		viewPagerHome.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		viewPagerHome.setCurrentItem(0);
		viewPagerHome.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int position) {}
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {}
			@Override
			public void onPageSelected(int position) {
				currentPhotoPosition = position;
				// Maps the page to its dot; with pages 0 to size-1 the modulo leaves the position
				// unchanged.
				View view = groupPoint.getChildAt(position % posterList.size());
				if (view instanceof RadioButton) {
					RadioButton radioButton = (RadioButton) view;
					radioButton.setChecked(true);
				}
			}
		});
		// Auto-scroll starts only after the adapter is set, because whatOption reads
		// posterAdapter.getCount().
		startTask();
	}
	/**
	 * 增加pointwidget
	 */
	private void addPointView(int pointSize) {
		// Each dot is a 25 px wide RadioButton that cannot be clicked, so only the page listener
		// changes the checked dot; the first dot is then checked to match page 0.
		if (pointSize > 0) {
			for (int i = 0; i < pointSize; i++) {
				RadioButton radBtn = new RadioButton(this);
				radBtn.setClickable(false);
				RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(25,
						RadioGroup.LayoutParams.WRAP_CONTENT);
				radBtn.setButtonDrawable(R.drawable.ic_point);
				groupPoint.addView(radBtn, layoutParams);
			}
		}
		View v = groupPoint.getChildAt(0);
		RadioButton radioButton = (RadioButton) v;
		radioButton.setChecked(true);
	}
	private void startTask() {
		// The null check keeps at most one timer running; closeTimer clears both fields, so a
		// later call builds a new one.
		if (timerTask == null) {
			timerTask = new TimerTask() {
				@Override
				public void run() {
					viewHandler.sendEmptyMessage(currentPhotoPosition);
					whatOption();
				}
			};
			timer = new Timer();
			// The first tick fires at once and later ones every 5000 ms; each tick shows
			// currentPhotoPosition and then advances it.
			timer.schedule(timerTask, 0, 5000);
		}
	}
	/**
	 * 销毁定时器.....
	 */
	private void closeTimer() {
		// Timer.cancel stops future runs, and clearing both references is what lets startTask
		// schedule again.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask = null;
		}
	}
	@SuppressWarnings("deprecation")
	private void whatOption() {
		// Ping-pong walk: with 3 pages and a start at 0, the ticks show 0, 1, 2, 1, 0, 1 and so
		// on, because reaching the last page sets isEnd and reaching 0 clears it.
		if (currentPhotoPosition == posterAdapter.getCount() - 1) {
			isEnd = true;
		}
		if (currentPhotoPosition == 0) {
			isEnd = false;
		}
		if (isEnd) {
			currentPhotoPosition--;
		} else {
			currentPhotoPosition++;
		}
	}
	/**
	 * Sets both a bold typeface and fake-bold paint, so the text still looks bold when the font
	 * has no bold face.
	 */
	public static void setTextBold(TextView textView) {
		textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		textView.getPaint().setFakeBoldText(true);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Stops the carousel timer while the activity is not in front.
		closeTimer();
	}
	//写入数据
	public void writeListViewItem(List<Map<String, Object>> list_datas,
			LinearLayout layout) {
		// A lone package gets the larger one-item layout; two or more each get the compact row
		// layout, and the row index sets the alternating background.
		if (list_datas != null) {
			if (list_datas.size() != 0) {
				int datasize = list_datas.size();
				for (int i = 0; i < list_datas.size(); i++) {
					Map<String, Object> hashMap = list_datas.get(i);
					// datasize is fixed before the loop, so every row built in one call uses the
					// same layout.
					if (datasize == 1) {
						RelativeLayout subRelativeLayout = setOneListViewItem(
								hashMap, i);
						layout.addView(subRelativeLayout);
					} else if (datasize > 1) {
						RelativeLayout subRelativeLayout = setListViewItem(
								hashMap, i);
						layout.addView(subRelativeLayout);
					}
				}
			}			
		}
	}
	/**
	 * Builds one compact row whose height comes from CommonUtils.getOperatorHeight(screenHeigh),
	 * with long texts clipped.
	 */
	private RelativeLayout setListViewItem(Map<String, Object> hashMap, int j) {
		RelativeLayout listRelativeLayout = null;
		LayoutInflater item_inflater;
		item_inflater = LayoutInflater.from(this);
		listRelativeLayout = (RelativeLayout) item_inflater.inflate(
				R.layout.operator_main_item, null);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtils.getOperatorHeight(screenHeigh));
		listRelativeLayout.setLayoutParams(params);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.textView_name = (TextView) listRelativeLayout
				.findViewById(R.id.operator_name);
		viewHolder.textView_intro1 = (TextView) listRelativeLayout
				.findViewById(R.id.operator_intro1);
		viewHolder.textView_intro2 = (TextView) listRelativeLayout
				.findViewById(R.id.operator_intro2);

		viewHolder.textView_word1 = (TextView) listRelativeLayout
				.findViewById(R.id.operator_word1);
		viewHolder.textView_word2 = (TextView) listRelativeLayout
				.findViewById(R.id.operator_word2);
		viewHolder.textView_word3 = (TextView) listRelativeLayout
				.findViewById(R.id.operator_word3);

		viewHolder.textView_slogan1 = (TextView) listRelativeLayout
				.findViewById(R.id.operator_slogan1);
		viewHolder.textView_slogan2 = (TextView) listRelativeLayout
				.findViewById(R.id.operator_slogan2);
		// A 15-character name shows its first 12 characters plus "...". intro1 keeps 9 characters
		// and intro2 keeps 7 before the ellipsis. Text within the limit is shown whole.
		String pName = hashMap.get(NAME).toString();
		if (pName.length() > 12) {
			pName = pName.substring(0, 12) + "...";
		}
		viewHolder.textView_name.setText(pName);
		setTextBold(viewHolder.textView_name);
		String intro1 = hashMap.get(INTRO1).toString();
		if (intro1.length() > 9) {
			intro1 = intro1.substring(0, 9) + "...";
		}
		viewHolder.textView_intro1.setText(intro1);
		setTextBold(viewHolder.textView_intro1);
		String intro2 = hashMap.get(INTRO2).toString();
		if (intro2.length() > 7) {
			intro2 = intro2.substring(0, 7) + "...";
		}
		viewHolder.textView_intro2.setText(intro2);
		setTextBold(viewHolder.textView_intro2);
		viewHolder.textView_word1.setText(hashMap.get(WORD1).toString());
		viewHolder.textView_word2.setText(hashMap.get(WORD2).toString());
		viewHolder.textView_word3.setText(hashMap.get(WORD3).toString());
		viewHolder.textView_slogan1.setText(hashMap.get(SLOGAN1).toString());
		viewHolder.textView_slogan2.setText(hashMap.get(SLOGAN2).toString());
		setTextBold(viewHolder.textView_slogan2);

		if (j % 2 == 0) {
			listRelativeLayout
					.setBackgroundResource(R.drawable.perator_odd_bg);
		} else {
			listRelativeLayout
					.setBackgroundResource(R.drawable.perator_even_bg);
		}
		// Captured so the click handler opens the entry at the same index in packageList;
		// setListData builds the rows in packageList order.
		final int index = j;
		final String name = hashMap.get(NAME).toString();
		listRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				PhoneState mPhoneState = new PhoneState(OperatorMainActivity.this);
        		// Online, the loaded package object is passed on. Offline, the record is read
        		// again from AppContext.db by its id, and the first result is cast to Serializable
        		// for the intent.
        		if (mPhoneState.netWorkAvailable()) {
        			intent.putExtra("operatorPackage", packageList.get(index));  
        		} else {
        			intent.putExtra("operatorPackage", (Serializable) AppContext.db.getOperator(packageList.get(index).getId()).get(0));
        		}
        		// Logs a Umeng event whose id and label are both the package name.
        		MobclickAgent.onEvent(OperatorMainActivity.this, name, name);
				intent.setClass(OperatorMainActivity.this, OperatorDetailActivity.class);
				intent.putExtra("", name);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});
		return listRelativeLayout;
	}
	/**
	 * Same binding as setListViewItem, but for a lone package: a taller row from
	 * getOneOperatorHeight, and text sized from CommonUtils.getTextSize(screenWidth) plus 8 for
	 * the name and intros, plus 4 for the words and plus 3 for the slogans.
	 */
	private RelativeLayout setOneListViewItem(Map<String, Object> hashMap,
			final int j) {
		RelativeLayout listRelativeLayout = null;
		LayoutInflater item_inflater;
		item_inflater = LayoutInflater.from(this);
		listRelativeLayout = (RelativeLayout) item_inflater.inflate(
				R.layout.operator_main_one_item, null);
		RelativeLayout.LayoutParams miniParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtils.getOneOperatorHeight(screenHeigh));
		listRelativeLayout.setLayoutParams(miniParams);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.textView_name = (TextView) listRelativeLayout
				.findViewById(R.id.operator_name);
		viewHolder.textView_name.setTextSize((float) CommonUtils.getTextSize(screenWidth)+8);
		viewHolder.textView_intro1 = (TextView) listRelativeLayout
				.findViewById(R.id.operator_intro1);
		viewHolder.textView_intro1.setTextSize((float) CommonUtils.getTextSize(screenWidth)+8);
		viewHolder.textView_intro2 = (TextView) listRelativeLayout
				.findViewById(R.id.operator_intro2);
		viewHolder.textView_intro2.setTextSize((float) CommonUtils.getTextSize(screenWidth)+8);
		viewHolder.textView_word1 = (TextView) listRelativeLayout
				.findViewById(R.id.operator_word1);
		viewHolder.textView_word1.setTextSize((float) CommonUtils.getTextSize(screenWidth)+4);
		viewHolder.textView_word2 = (TextView) listRelativeLayout
				.findViewById(R.id.operator_word2);
		viewHolder.textView_word2.setTextSize((float) CommonUtils.getTextSize(screenWidth)+4);
		viewHolder.textView_word3 = (TextView) listRelativeLayout
				.findViewById(R.id.operator_word3);
		viewHolder.textView_word3.setTextSize((float) CommonUtils.getTextSize(screenWidth)+4);
		viewHolder.textView_slogan1 = (TextView) listRelativeLayout
				.findViewById(R.id.operator_slogan1);
		viewHolder.textView_slogan1.setTextSize((float) CommonUtils.getTextSize(screenWidth)+3);
		viewHolder.textView_slogan2 = (TextView) listRelativeLayout
				.findViewById(R.id.operator_slogan2);
		viewHolder.textView_slogan2.setTextSize((float) CommonUtils.getTextSize(screenWidth)+3);
		String pName = hashMap.get(NAME).toString();
		if (pName.length() > 12) {
			pName = pName.substring(0, 12) + "...";
		}
		viewHolder.textView_name.setText(pName);
		setTextBold(viewHolder.textView_name);	
		String intro1 = hashMap.get(INTRO1).toString();
		if (intro1.length() > 9) {
			intro1 = intro1.substring(0, 9) + "...";
		}
		viewHolder.textView_intro1.setText(intro1);
		setTextBold(viewHolder.textView_intro1);
		// intro2 is hidden yet still filled, so its text is in place if the view is shown again.
		viewHolder.textView_intro2.setVisibility(View.GONE);
		viewHolder.textView_intro2.setText(hashMap.get(INTRO2).toString());				
		setTextBold(viewHolder.textView_intro2);
		viewHolder.textView_word1.setText(hashMap.get(WORD1).toString());
		viewHolder.textView_word2.setText(hashMap.get(WORD2).toString());
		viewHolder.textView_word3.setText(hashMap.get(WORD3).toString());
		viewHolder.textView_slogan1.setText(hashMap.get(SLOGAN1).toString());
		viewHolder.textView_slogan2.setText(hashMap.get(SLOGAN2).toString());
		setTextBold(viewHolder.textView_slogan2);
		final String name = hashMap.get(NAME).toString();
		// Only the one-item layout has the operator image, so only this builder fills
		// ViewHolder.imageView.
		viewHolder.imageView = (ImageView) listRelativeLayout
				.findViewById(R.id.operator_liantong_image);
		String operator = hashMap.get("operator").toString();
		if (operator.equals("")) {
			viewHolder.imageView.setImageResource(R.drawable.dianxin_operator_image);
		} else if (operator.equals("")) {
			viewHolder.imageView.setImageResource(R.drawable.yidong_operator_image);
		} else if (operator.equals("")) {
			viewHolder.imageView.setImageResource(R.drawable.liantong_operator_img);
		}
		listRelativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				PhoneState mPhoneState = new PhoneState(OperatorMainActivity.this);
        		if (mPhoneState.netWorkAvailable()) {
        			intent.putExtra("operatorPackage", packageList.get(j));  
        		} else {
        			intent.putExtra("operatorPackage", (Serializable) AppContext.db.getOperator(packageList.get(j).getId()).get(0));
        		}
        		MobclickAgent.onEvent(OperatorMainActivity.this, name, name);
				intent.setClass(OperatorMainActivity.this, OperatorDetailActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});
		return listRelativeLayout;
	}
	/**
	 * Holds the looked-up views of one row; imageView is filled only for the single-package
	 * layout.
	 */
	public static class ViewHolder {
		public ImageView imageView;
		public TextView textView_name = null;
		public TextView textView_intro1 = null;
		public TextView textView_intro2 = null;
		public TextView textView_word1 = null;
		public TextView textView_word2 = null;
		public TextView textView_word3 = null;
		public TextView textView_slogan1 = null;
		public TextView textView_slogan2 = null;
	}
	/**
	 * Time in ms of the last back press that showed the exit hint.
	 */
	private long exitTime;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	private void back() {
		// The first press, or any press more than 2000 ms after the last hint, shows the hint and
		// restarts the window. A press 1500 ms after the hint exits, and one at 2500 ms shows the
		// hint again.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT)
					.show();
			exitTime = System.currentTimeMillis();
		} else {
			// Before exiting, overwrites the stored "meid" value in the "youkang" preferences;
			// commit writes it synchronously.
			SharedPreferences sp = getSharedPreferences("youkang", Context.MODE_PRIVATE);
			sp.edit().putString("meid", "").commit();
			finish();
			System.exit(0);
			AppContext.db.close();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
	/**
	 * One fragment per poster. FragmentPagerAdapter keeps the fragments it creates in the
	 * FragmentManager, so getItem runs only when a page has no fragment yet.
	 */
	private class PosterAdapter extends FragmentPagerAdapter {
		private FragmentManager fm;
		private List<OperatorPoster> posterListBeans;
		public PosterAdapter(FragmentManager fm) {
			super(fm);
		}
		public PosterAdapter(FragmentManager fm, List<OperatorPoster> posterListBeans) {
			super(fm);
			this.fm = fm;
			this.posterListBeans = posterListBeans;
		}
		@Override
		public int getCount() {
			return posterListBeans.size();
		}
		@Override
		public Fragment getItem(final int position) {
			// Each fragment gets the poster's image url and theme, the shared downloader, and the
			// carousel's width and height.
			String title = posterListBeans.get(position).getTheme();
			OpteratorMainFragment fragment = OpteratorMainFragment.newInstance(posterListBeans.get(position).getPicurl(), 
					title, imageDownloader, screenWidth, adHeigh);
			fragment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// jumptype 0 opens the platform introduction, and 1 opens the banner screen
					// with the poster attached; any other value does nothing on tap.
					int tag = posterListBeans.get(position).getJumptype();
					if (tag == 0) {
						Intent intent = new Intent();
						intent.setClass(OperatorMainActivity.this, MorePlatformIntroduceActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.push_up_in, R.anim.push_up_in);
					} else if (tag == 1) {
						OperatorPoster poster = posterListBeans.get(position);
						Intent intent = new Intent();
						intent.setClass(OperatorMainActivity.this, OperatorBannerActivity.class);
						intent.putExtra("poster", poster);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
				}
			});
			return fragment;
		}
	}
}
