/*
 * Binds cart items to rows showing a check mark, price, quantity and state, and keeps per-row
 * check and edit-visibility flags in two maps keyed by position. Tapping a check mark flips its
 * flag and recomputes the count and total, which updates the total text and the shared select-all
 * image. Plus and minus change an item's quantity and record the item for later retrieval through
 * getNoticefyData. Because both maps are keyed by position, their entries follow row order rather
 * than particular items.
 */
package com.garvolix.youkangfuwu.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.classify.ClassifyItem;
import com.garvolix.youkangfuwu.shop.ShoppingCarActivity;
import com.garvolix.youkangfuwu.util.DateTool;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 购物车adapter：勾选计算合计，编辑状态下修改数量
 */
public class ShopCarAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ClassifyItem> shopList;
	private TextView totalFeeTv;
	private ImageView allSelectCb;
	private AbImageDownloader mAbImageDownloader;
	/** 编辑时修改过数量的商品 */
	private List<ClassifyItem> noticefyData = new ArrayList<ClassifyItem>();

	/** 每行是否勾选 */
	public HashMap<Integer, Boolean> checkedMap = new HashMap<Integer, Boolean>();
	/** 每行是否显示修改数量 */
	public HashMap<Integer, Boolean> visiableMap = new HashMap<Integer, Boolean>();
	/**
	 * initMap uses this for new rows' edit visibility, and countTotal leaves the total text
	 * unchanged while it is true.
	 */
	public boolean isEdit = false;
	public double totalFee = 0;
	public int totalCount = 0;

	public ShopCarAdapter(Context context, List<ClassifyItem> shopList, TextView totalFeeTv, ImageView allSelectCb) {
		inflater = LayoutInflater.from(context);
		this.shopList = shopList;
		this.totalFeeTv = totalFeeTv;
		this.allSelectCb = allSelectCb;
		mAbImageDownloader = new AbImageDownloader(context);
		mAbImageDownloader.setLoadingImage(R.drawable.load_defult);
		initMap();
	}

	/**
	 * 新的行默认不勾选
	 */
	private void initMap() {
		// Only positions without an entry are filled, so existing flags survive repeated calls.
		// New rows start unchecked and take the current isEdit value for visibility.
		for (int i = 0; i < shopList.size(); i++) {
			if (!checkedMap.containsKey(i)) {
				checkedMap.put(i, false);
				visiableMap.put(i, isEdit);
			}
		}
	}

	@Override
	public int getCount() {
		return shopList.size();
	}

	@Override
	public Object getItem(int position) {
		return shopList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_shop_car, parent, false);
			holder = new ViewHolder();
			holder.iv_check = (ImageView) convertView.findViewById(R.id.shop_car_check_iv);
			holder.iv_goods = (ImageView) convertView.findViewById(R.id.shop_car_goods_iv);
			holder.tv_name = (TextView) convertView.findViewById(R.id.shop_car_name_tv);
			holder.tv_price = (TextView) convertView.findViewById(R.id.shop_car_price_tv);
			holder.tv_state = (TextView) convertView.findViewById(R.id.shop_car_state_tv);
			holder.tv_num = (TextView) convertView.findViewById(R.id.shop_car_num_tv);
			holder.ll_edit = (LinearLayout) convertView.findViewById(R.id.shop_car_edit_lly);
			holder.tv_minus = (TextView) convertView.findViewById(R.id.shop_car_minus_tv);
			holder.tv_edit_num = (TextView) convertView.findViewById(R.id.shop_car_edit_num_tv);
			holder.tv_plus = (TextView) convertView.findViewById(R.id.shop_car_plus_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ClassifyItem item = shopList.get(position);
		holder.tv_name.setText(item.getItem_name());
		// The price string is parsed as a double, and a non-numeric value throws
		// NumberFormatException. The pattern "##0.00" always gives two decimals, so 5 shows as
		// ￥5.00 and 0.5 as ￥0.50.
		holder.tv_price.setText("￥" + new DecimalFormat("##0.00").format(Double.valueOf(item.getActual_price())));
		holder.tv_num.setText("X" + item.getNum());
		holder.tv_edit_num.setText(item.getNum());
		mAbImageDownloader.display(holder.iv_goods, item.getThumbnail());
		// Off-sale (is_sell not "1") is checked before expiry, so an item that is both off-sale
		// and expired shows only 已下架.
		if (!"1".equals(item.getIs_sell())) {
			holder.tv_state.setVisibility(View.VISIBLE);
			holder.tv_state.setText("已下架");
		} else if (isExpired(item)) {
			holder.tv_state.setVisibility(View.VISIBLE);
			holder.tv_state.setText("已过期");
		} else {
			holder.tv_state.setVisibility(View.GONE);
		}

		// Edit mode swaps the quantity label for the minus/plus controls.
		boolean edit = Boolean.TRUE.equals(visiableMap.get(position));
		holder.ll_edit.setVisibility(edit ? View.VISIBLE : View.GONE);
		holder.tv_num.setVisibility(edit ? View.GONE : View.VISIBLE);
		holder.iv_check.setImageResource(Boolean.TRUE.equals(checkedMap.get(position)) ? R.drawable.radiobutton_pressed
				: R.drawable.radiobutton_normal);

		// Listeners are replaced on every bind and capture this row's position and item, so a
		// recycled view acts on the row it currently shows.
		holder.iv_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkedMap.put(position, !Boolean.TRUE.equals(checkedMap.get(position)));
				countTotal();
				notifyDataSetChanged();
			}
		});
		holder.tv_minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeNum(item, -1);
			}
		});
		holder.tv_plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeNum(item, 1);
			}
		});
		return convertView;
	}

	private boolean isExpired(ClassifyItem item) {
		// An item counts as expired only when it has a ticket end time and compare_date returns 1
		// for the current time against that end time. A null end time never counts as expired.
		return item.getTicket_endTiem() != null
				&& DateTool.compare_date(DateTool.getDateTimeNow(), item.getTicket_endTiem()) == 1;
	}

	/**
	 * 修改数量（最少1件）
	 */
	private void changeNum(ClassifyItem item, int add) {
		// Quantity is stored as a string. Starting from "1" with add=-1, num becomes 0 and the
		// change is ignored. A non-numeric value makes parseInt throw.
		int num = Integer.parseInt(item.getNum()) + add;
		if (num < 1) {
			return;
		}
		// The total is not recomputed here; it changes on the next check-mark tap.
		item.setNum(String.valueOf(num));
		if (!noticefyData.contains(item)) {
			noticefyData.add(item);
		}
		notifyDataSetChanged();
	}

	/**
	 * 重新计算勾选的件数和可购买商品的合计
	 */
	private void countTotal() {
		// Every checked row is counted, but only items that are on sale and not expired add to the
		// fee. For example, two checked rows, one at 2 × 3.5 on sale and one expired, give
		// totalCount 2 and totalFee 7.00.
		totalCount = 0;
		totalFee = 0;
		for (int i = 0; i < shopList.size(); i++) {
			if (Boolean.TRUE.equals(checkedMap.get(i))) {
				totalCount++;
				ClassifyItem item = shopList.get(i);
				if ("1".equals(item.getIs_sell()) && !isExpired(item)) {
					totalFee += Integer.parseInt(item.getNum()) * Double.valueOf(item.getActual_price());
				}
			}
		}
		if (!isEdit) {
			totalFeeTv.setText("合计：￥" + new DecimalFormat("##0.00").format(totalFee));
		}
		// isChecked is true while at least one row is unchecked, and the select-all image then
		// shows the normal state. When every row is checked it shows pressed, and an empty cart (0
		// == 0) also shows pressed.
		ShoppingCarActivity.isChecked = totalCount != getCount();
		allSelectCb.setImageResource(ShoppingCarActivity.isChecked ? R.drawable.radiobutton_normal
				: R.drawable.radiobutton_pressed);
	}

	/**
	 * 追加数据（列表可能已由调用者追加过）
	 */
	public void addListBean(List<ClassifyItem> datas) {
		for (ClassifyItem item : datas) {
			// contains uses equals, so items already in the list are skipped. initMap then gives
			// default flags only to the new positions.
			if (!shopList.contains(item)) {
				shopList.add(item);
			}
		}
		initMap();
	}

	/**
	 * 编辑时修改过数量的商品
	 */
	public List<ClassifyItem> getNoticefyData() {
		// Returns a copy and clears the record, so each change is reported once; a second call
		// made straight afterwards returns an empty list.
		List<ClassifyItem> data = new ArrayList<ClassifyItem>(noticefyData);
		noticefyData.clear();
		return data;
	}

	private class ViewHolder {
		ImageView iv_check;
		ImageView iv_goods;
		TextView tv_name;
		TextView tv_price;
		TextView tv_state;
		TextView tv_num;
		LinearLayout ll_edit;
		TextView tv_minus;
		TextView tv_edit_num;
		TextView tv_plus;
	}
}
