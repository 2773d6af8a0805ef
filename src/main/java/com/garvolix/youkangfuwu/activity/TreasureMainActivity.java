/*
 * Loads health packages and shows them as a list. With a network, TreasurePackage is asked for
 * data with the operator name and screen size, each Base64-encoded; without one, it reads the
 * local copy. The result reaches the main-thread handler, which flattens each package into a map
 * keyed by the IMAGE…SLOGAN2 constants, and MyAdapter binds those maps to treasure_main_item rows.
 * A tap opens TreasureDetailActivity for the package at the same position, so list_datas must keep
 * treasureListData's order. Two back presses within 2000 ms clear the stored "meid" and end the
 * process.
 */
package com.garvolix.youkangfuwu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.entity.TreasurePackage;
import com.garvolix.youkangfuwu.imageViewLoader.FilesUtil;
import com.garvolix.youkangfuwu.imageViewLoader.ImageDownloader;
import com.garvolix.youkangfuwu.util.CommonUtils;
import com.garvolix.youkangfuwu.util.PhoneState;
import com.garvolix.youkangfuwu.util.SIMCardInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jcifs.util.Base64;

/**
 * 医康宝
 * 
 */
public class TreasureMainActivity extends BaseTabActivity
{
	private ListView treasure_list;
	private TextView title_text;
	private ImageView btn_left;																// 标题栏 返回
	/**
	 * Static, so every instance shares the last measured size; initData reads both values to build
	 * the request.
	 */
	private static int screenWidth;															// 屏幕宽
	private static int screenHeigh;															// 屏幕高
	MyAdapter adapter;
	String providerName;
	private long exitTime;
	/**
	 * Map keys for one row; MyAdapter reads them by position in the order IMAGE, NAME, INTRO1,
	 * INTRO2, DEVICE, SLOGAN1, SLOGAN2.
	 */
	private static final String IMAGE = "image";
	private static final String NAME = "name";
	private static final String INTRO1 = "intro1";
	private static final String INTRO2 = "intro2";
	private static final String DEVICE = "device";
	private static final String SLOGAN1 = "slogan1";
	private static final String SLOGAN2 = "slogan2";
	/**
	 * Row maps built from treasureListData in the same order, so row position i describes
	 * treasureListData.get(i).
	 */
	List<Map<String, Object>> list_datas;
	ArrayList<TreasurePackage> treasureListData;
	private ImageView title_image;

	// 异步网络请求返回结果
	Handler handler = new Handler()
	{
		// Runs on the main thread, so setListValue can touch the ListView directly; what 2 carries
		// the package list in msg.obj.
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{
				// 加载数据
				case 2:
					// Replaces the field so that onItemClick resolves taps against the list that
					// was just shown.
					treasureListData = (ArrayList<TreasurePackage>) msg.obj;
					setListValue(treasureListData);
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.treasure_main);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeigh = dm.heightPixels;
		// initView must run first, because a handler result calls setListValue, which needs
		// treasure_list to be set.
		initView();
		initData();
	}

	public void onResume()
	{
		super.onResume();
		// Paired with onPause below so that the analytics library can time each visit to this
		// screen.
		MobclickAgent.onResume(this);
	};

	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	};

	/**
	 * Description:初始化界面
	 */
	private void initView()
	{
		// When the main pager exists, the list is registered with it; the null check covers the
		// screen being started on its own.
		treasure_list = (ListView) findViewById(R.id.treasure_list);
		// 单独启动时没有主页的 ViewPager
		if (CommonUtils.viewPager != null)
			CommonUtils.viewPager.setListView(treasure_list);
	}

	/**
	 * Description:设置标题
	 */
	 private void setTitle()
	 {		 
		 btn_left = (ImageView) findViewById(R.id.btn_left);
		 btn_left.setVisibility(View.GONE);
		// 显示标题图片,设置标题文字
		title_image = (ImageView) findViewById(R.id.title_image);
		title_image.setVisibility(View.VISIBLE);

		 title_text = (TextView) findViewById(R.id.title_text);
		 title_text.setText(getResources().getString(R.string.buttom_menu_yiyangbao));
	 }

	/**
	 * Description:初始化数据
	 */
	private void initData()
	{
		// Both lists start empty here so that setListValue always has a list to append rows to.
		treasureListData = new ArrayList<TreasurePackage>();
		list_datas = new ArrayList<Map<String, Object>>();
		// 判断是否有网,有网就继续，无网直接到离线
		PhoneState phoneState = new PhoneState(this);
		// The network check decides the source: the remote request with parameters, or the local
		// store with none.
		if (phoneState.netWorkAvailable())
		{
			HashMap<String, Object> parms = new HashMap<String, Object>();// 封装参数
			// 获取运营商
			SIMCardInfo simCardInfo = new SIMCardInfo(this);
			// The operator name is Base64-encoded before it is sent; a null or empty name is
			// encoded from zero bytes instead.
			providerName = simCardInfo.getProvidersName();
			if (providerName == null || "".equals(providerName))
			{
				parms.put("operator", Base64.encode("".getBytes()));
			}
			else
			{
				if (providerName.equals(""))
					parms.put("operator", Base64.encode("".getBytes()));
				else
					parms.put("operator", Base64.encode(providerName.getBytes()));
			}
			// 获取手机尺寸
			parms.put("", Base64.encode(("" + screenWidth).getBytes())); // 手机宽
			parms.put("", Base64.encode(("" + screenHeigh).getBytes())); // 手机高
			// 请求有网数据
			TreasurePackage treasurePackage = new TreasurePackage(handler);
			treasurePackage.getData(parms);
		}
		else
		{
			// 请求无网数据
			TreasurePackage treasurePackage = new TreasurePackage(handler);
			treasurePackage.getSqlData();
		}
	}

	/**
	 * Description:给列表赋值
	 */
	private void setListValue(ArrayList<TreasurePackage> treasureListData)
	{
		// With no data, no rows are added, but an adapter and a click listener are still installed
		// on the list.
		if (treasureListData == null || treasureListData.size() == 0)
		{
			// 无数据
		}
		else
		{
			// 有数据,给listView赋值
			for (int i = 0; i < treasureListData.size(); i++)
			{
				Map<String, Object> map = new HashMap<String, Object>();
				TreasurePackage treasurePackage = treasureListData.get(i);
				// 图片
				String image_url = treasurePackage.getPackage_pic();
				// 无图片地址时使用默认图
				if (image_url == null || "".equals(image_url))
				{
					// IMAGE holds either a URL String or an Integer drawable id; the adapter tells
					// them apart with instanceof String.
					map.put(IMAGE, R.drawable.treasure_img_bg); // 默认图
				}
				else
				{
					map.put(IMAGE, image_url);
				}
				// 主标题
				map.put(NAME, "" + treasurePackage.getPackage_name() + "");
				// -------------------
				// 介绍分为两段
				String str = treasurePackage.getPackage_introduction();
				// 判断是否含有特定字符,传过来最多两段，中间用" #! "分隔
				if (str.contains("#!"))
				{
					// split drops trailing empty pieces, so "A#!B" gives A and B, "A#!" gives only
					// A (INTRO2 becomes ""), and "A#!B#!C" leaves C out.
					String s[] = str.split("#!");
					map.put(INTRO1, s[0]);
					map.put(INTRO2, s.length > 1 ? s[1] : "");
				}
				else
				{
					map.put(INTRO1, str);
					map.put(INTRO2, "");
				}
				// -------------------
				// 适合放置地点
				String device_deploy = treasurePackage.getDevice_deploy();
				if (device_deploy == null || "".equals(device_deploy))
				{
					map.put(DEVICE, "");
				}
				else
				{
					map.put(DEVICE, "" + treasurePackage.getDevice_deploy() + "");
				}
				// 八字标语
				map.put(SLOGAN1, treasurePackage.getYiyangbao_8word());
				// 标语
				map.put(SLOGAN2, treasurePackage.getYiyangbao_slogan());
				map.put("", treasurePackage.getId());
				list_datas.add(map);
			}
		}
		// The key and view-id arrays pair up by index, so both must keep the same order as the
		// getView code expects.
		adapter = new MyAdapter(this,
				list_datas,
				R.layout.treasure_main_item,
				new String[]
				{ IMAGE, NAME, INTRO1, INTRO2, DEVICE, SLOGAN1, SLOGAN2 },
				new int[]
				{ R.id.treasure_item_image,
						R.id.treasure_item_name,
						R.id.treasure_item_intro1,
						R.id.treasure_item_intro2,
						R.id.treasure_item_device,
						R.id.treasure_item_slogan1,
						R.id.treasure_item_slogan2 });
		treasure_list.setAdapter(adapter);
		
		// 给子项设置事件监听
		treasure_list.setOnItemClickListener(onItemClick);
	}


	/**
	 * Builds rows the same way as setListValue, but adds them to the existing list and refreshes
	 * the current adapter instead of creating a new one.
	 */
	private void appendListData(ArrayList<TreasurePackage> treasureListDataAppend)
	{
		if (treasureListDataAppend == null || treasureListDataAppend.size() == 0)
		{
			// 无数据
		}
		else
		{
			// 有数据,给listView赋值
			for (int i = 0; i < treasureListDataAppend.size(); i++)
			{
				Map<String, Object> map = new HashMap<String, Object>();
				TreasurePackage treasurePackage = treasureListDataAppend.get(i);
				// 图片
				String image_url = treasurePackage.getPackage_pic();
				// 无图片地址时使用默认图
				if (image_url == null || "".equals(image_url))
				{
					map.put(IMAGE, R.drawable.treasure_img_bg); // 默认图
				}
				else
				{
					map.put(IMAGE, image_url);
				}
				// 主标题
				map.put(NAME, "" + treasurePackage.getPackage_name() + "");
				// -------------------
				// 介绍分为两段
				String str = treasurePackage.getPackage_introduction();
				// 判断是否含有特定字符,传过来最多两段，中间用" #! "分隔
				if (str.contains("#!"))
				{
					String s[] = str.split("#!");
					map.put(INTRO1, s[0]);
					map.put(INTRO2, s.length > 1 ? s[1] : "");
				}
				else
				{
					map.put(INTRO1, str);
					map.put(INTRO2, "");
				}
				// -------------------
				// 适合放置地点
				String device_deploy = treasurePackage.getDevice_deploy();
				if (device_deploy == null || "".equals(device_deploy))
				{
					map.put(DEVICE, "");
				}
				else
				{
					map.put(DEVICE, "" + treasurePackage.getDevice_deploy() + "");
				}
				// 八字标语
				map.put(SLOGAN1, treasurePackage.getYiyangbao_8word());
				// 标语
				map.put(SLOGAN2, treasurePackage.getYiyangbao_slogan());
				map.put("", treasurePackage.getId());
				list_datas.add(map);
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Description:写列表数据
	 * 
	 * @param listData
	 * @param list_layout
	 */
	private void writeListviewItem(List<Map<String, Object>> listData, LinearLayout list_layout)
	{
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < listData.size(); i++)
		{
			RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.treasure_main_item, null);
			ViewHolder viewHolder = new ViewHolder();
			// 初始化控件
			viewHolder.imageView = (ImageView) layout.findViewById(R.id.treasure_item_image);
			viewHolder.textView_name = (TextView) layout.findViewById(R.id.treasure_item_name);
			viewHolder.textView_intro1 = (TextView) layout.findViewById(R.id.treasure_item_intro1);
			viewHolder.textView_intro2 = (TextView) layout.findViewById(R.id.treasure_item_intro2);
			viewHolder.textView_device = (TextView) layout.findViewById(R.id.treasure_item_device);
			viewHolder.textView_slogan1 = (TextView) layout.findViewById(R.id.treasure_item_slogan1);
			viewHolder.textView_slogan2 = (TextView) layout.findViewById(R.id.treasure_item_slogan2);
			Map<String, Object> map = listData.get(i);
			if (map != null)
			{
				Object obj_image = map.get(IMAGE);
				if (obj_image instanceof String)
				{
					this.getResources().getDrawable(R.drawable.treasure_img_bg);
					PhoneState phoneState = new PhoneState(this);

					// 判断网络
					if (phoneState.netWorkAvailable())
					{
						// 记录图片的本地缓存路径
						String imaPa = FilesUtil.SD_CARD + FilesUtil.PATH
								+ obj_image.toString().hashCode();
						AppContext.db.updateTreasurePackagePic(Integer.parseInt(map.get("").toString()), imaPa);
					}
					else
					{
						// 从SD卡取出比特图片再转换
						Bitmap bitmap = BitmapFactory.decodeFile((obj_image.toString()));
						// 设置图片
						viewHolder.imageView.setImageBitmap(bitmap);
					}
				}
				else
				{
					viewHolder.imageView.setImageResource(R.drawable.treasure_img_bg);
				}
				viewHolder.textView_name.setText(map.get(NAME).toString());
				// 设置字体粗体
				setTextBold(viewHolder.textView_name);
				viewHolder.textView_intro1.setText(map.get(INTRO1).toString());
				// 第二段介绍
				String str = map.get(INTRO2).toString();
				// 为空则隐藏
				if (str == null || "".equals(str) || str == "")
				{
					viewHolder.textView_intro2.setVisibility(View.GONE);
				}
				else
				{
					viewHolder.textView_intro2.setVisibility(View.VISIBLE);
					viewHolder.textView_intro2.setText(str);
				}
				viewHolder.textView_device.setText(map.get(DEVICE).toString());
				viewHolder.textView_slogan1.setText(map.get(SLOGAN1).toString());
				viewHolder.textView_slogan2.setText(map.get(SLOGAN2).toString());
				// 设置字体粗体
				setTextBold(viewHolder.textView_slogan2);
				// 放置数据
				final int index = i;
				layout.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						Intent intent = new Intent();
						// Looks up the package by the captured loop index, which matches only
						// while listData follows treasureListData's order.
						intent.putExtra("treasurePackage", treasureListData.get(index));
						intent.setClass(TreasureMainActivity.this, TreasureDetailActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
					}
				});
				// 将layout控件添加到获取的父类控件中
				list_layout.addView(layout);
			}
		}
	}

	/**
	 * Caches one row's child views so that recycled rows skip repeated findViewById calls.
	 */
	public static class ViewHolder
	{
		public ImageView imageView;
		public TextView textView_name = null;
		public TextView textView_intro1 = null;
		public TextView textView_intro2 = null;
		public TextView textView_device = null;
		public TextView textView_slogan1 = null;
		public TextView textView_slogan2 = null;
	}

	/**
	 * 列表 item监听事件
	 */
	AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener()
	{
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// A tap on an empty list does nothing, which avoids looking up a position that has no
			// package.
			if (treasureListData != null && treasureListData.size() > 0)
			{
				Intent intent = new Intent();
				// 判断有无网络，有网则直接传，无网则转成数据库数据
				PhoneState phoneState = new PhoneState(
						TreasureMainActivity.this);
				// Online, the package already in memory is passed; offline, it is read again by id
				// from AppContext.db, and the first match is used.
				if (phoneState.netWorkAvailable())
				{
					intent.putExtra("treasurePackage",
							treasureListData.get(position));
				}
				else
				{
					// 无网数据库查询
					intent.putExtra(
							"treasurePackage",
							(Serializable) AppContext.db.getTreasure(
									treasureListData.get(position).getId())
									.get(0));
				}
				
				// The trimmed package name serves as both the analytics event id and its label.
				String keyEvent = treasureListData.get(position).getPackage_name().trim();
				
				MobclickAgent.onEvent(TreasureMainActivity.this, keyEvent,
						keyEvent);
				intent.setClass(TreasureMainActivity.this,
						TreasureDetailActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			}
		}
	};

	/** Set the fonts are bold **/

	public static void setTextBold(TextView textView)
	{
		// A bold typeface plus a fake-bold paint makes the text look bold even when the font has
		// no bold face.
		TextPaint tp = textView.getPaint();

		textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		tp.setFakeBoldText(true);
	}

	/**
	 * 监听按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is consumed here so that the default action never finishes the screen; back()
		// decides what happens.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void back()
	{
		// exitTime starts at 0, so the first press always shows the toast; for example, a press at
		// 10000 ms and another at 11500 ms (1500 apart) exit, while a second press at 12500 ms
		// (2500 apart) only shows the toast again.
		if ((System.currentTimeMillis() - exitTime) > 2000)
		{
			Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		}
		else
		{
			// 清空管理员信息
			SharedPreferences manage = getSharedPreferences("youkang", MODE_PRIVATE);
			Editor edit = manage.edit();
			// The stored "meid" is overwritten with an empty value before the process stops.
			edit.putString("meid", "").commit();
			finish();
			System.exit(0);
			// 关闭数据库
			AppContext.db.close();
			// 强制清空程序占用
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/**
	 * Keeps the caller's row list by reference, so rows added to that list show up once
	 * notifyDataSetChanged is called.
	 */
	public static class MyAdapter extends BaseAdapter
	{
		private Context context = null;
		private LayoutInflater inflater = null;
		private List<Map<String, Object>> list = null;
		private String[] keyString = null;
		private int[] idValue = null;
		private int resource;
		private final ImageDownloader imageDownloader;

		/**
		 * 自定义的构造函数
		 * 
		 * @param context
		 * @param list
		 * @param resource
		 * @param from
		 * @param to
		 */
		public MyAdapter(Context context, List<Map<String, Object>> list, int resource, String[] from, int[] to)
		{
			this.context = context;
			this.list = list;
			// The key and id arrays are copied, so later changes to the caller's arrays do not
			// affect this adapter.
			this.keyString = new String[from.length];
			for (int i = 0; i < from.length; i++)
			{
				this.keyString[i] = from[i];
			}
			this.idValue = new int[to.length];
			for (int i = 0; i < to.length; i++)
			{
				this.idValue[i] = to[i];
			}
			this.resource = resource;
			this.inflater = LayoutInflater.from(this.context);
			imageDownloader = new ImageDownloader(context);
		}

		/**
		 * 设置list列表
		 * 
		 * @param list
		 */
		public void setList(List<Map<String, Object>> list)
		{
			this.list = list;
		}

		@Override
		public int getCount()
		{
			return this.list.size();
		}

		@Override
		public Object getItem(int position)
		{
			// The row's IMAGE value is returned, and getItemId uses its hash, so rows with the
			// same image URL or drawable get the same id.
			return this.list.get(position).get(keyString[0]);
		}

		@Override
		public long getItemId(int position)
		{
			return this.list.get(position).get(keyString[0]).hashCode();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder viewHolder = null;
			if (convertView == null)
			{
				// Inflates with the parent but does not attach to it, so the row gets the
				// ListView's layout params and the ListView adds it itself.
				convertView = this.inflater.inflate(resource, parent, false);
				viewHolder = new ViewHolder();
				// 初始化控件
				viewHolder.imageView = (ImageView) convertView.findViewById(R.id.treasure_item_image);
				viewHolder.textView_name = (TextView) convertView.findViewById(R.id.treasure_item_name);
				viewHolder.textView_intro1 = (TextView) convertView.findViewById(R.id.treasure_item_intro1);
				viewHolder.textView_intro2 = (TextView) convertView.findViewById(R.id.treasure_item_intro2);
				viewHolder.textView_device = (TextView) convertView.findViewById(R.id.treasure_item_device);
				viewHolder.textView_slogan1 = (TextView) convertView.findViewById(R.id.treasure_item_slogan1);
				viewHolder.textView_slogan2 = (TextView) convertView.findViewById(R.id.treasure_item_slogan2);
				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			Map<String, Object> map = list.get(position);
			if (map != null)
			{
				Object obj_image = map.get(keyString[0]);
				// A String image goes to ImageDownloader for this row's ImageView; a drawable id
				// shows the default picture.
				if (obj_image instanceof String)
				{
					context.getResources().getDrawable(R.drawable.treasure_img_bg);
					PhoneState phoneState = new PhoneState(context);
					// 判断网络
					if (phoneState.netWorkAvailable())
					{
						imageDownloader.download(obj_image.toString(), viewHolder.imageView);
					}
					else
					{
					imageDownloader.download(obj_image.toString(), viewHolder.imageView);
					
					}
				}
				else
				{
					viewHolder.imageView.setImageResource(R.drawable.treasure_img_bg);
				}
				viewHolder.textView_name.setText(map.get(keyString[1]).toString());
				// 设置字体粗体
				setTextBold(viewHolder.textView_name);
				viewHolder.textView_intro1.setText(map.get(keyString[2]).toString());
				// 第二段介绍
				String str = map.get(keyString[3]).toString();
				// 为空则隐藏
				if (str == null || "".equals(str) || str == "")
				{
					viewHolder.textView_intro2.setVisibility(View.GONE);
				}
				else
				{
					viewHolder.textView_intro2.setVisibility(View.VISIBLE);
					viewHolder.textView_intro2.setText(str);
				}
				viewHolder.textView_device.setText(map.get(keyString[4]).toString());
				viewHolder.textView_slogan1.setText(map.get(keyString[5]).toString());
				viewHolder.textView_slogan2.setText(map.get(keyString[6]).toString());
				// 设置字体粗体
				setTextBold(viewHolder.textView_slogan2);
			}
			return convertView;
		}

		public class TaskSncy extends AsyncTask<String, Bitmap, Bitmap>
		{
			ImageView imageView;

			public TaskSncy(ImageView imageView)
			{
				this.imageView = imageView;
			}

			@Override
			protected Bitmap doInBackground(String... params)
			{

				// Decodes a file path on the worker thread; onPostExecute then sets the bitmap on
				// the main thread.
				return BitmapFactory.decodeFile((params[0]));
			}

			@Override
			protected void onPostExecute(Bitmap result)
			{
				this.imageView.setImageBitmap(result);
			}
		}
	}
}
