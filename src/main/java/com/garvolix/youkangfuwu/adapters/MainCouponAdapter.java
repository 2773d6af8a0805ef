/*
 * Renders product rows for coupon, guess and group-buy lists from ClassifyItem data. For each row
 * it picks which price, title and picture to show from the type string given at construction.
 * Images load through AbImageDownloader with a placeholder, and each picture is sized to a square
 * one third of the screen width. The adapter holds the caller's list, so addListBean grows that
 * same list.
 */
package com.garvolix.youkangfuwu.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.SimpleBitmapLoadCallBack;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.classify.ClassifyItem;
import com.garvolix.youkangfuwu.util.LruBitMapCache;
import com.garvolix.youkangfuwu.util.Tools;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Class : MainCouponAdapter
 * Description (优惠券Adapter)
 *
 */
public class MainCouponAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Activity context;
	private List<ClassifyItem> couponData;

	/**
	 * This bitmap cache is shared across the process and is written only by AvatarBitmapCallBack.
	 */
	private LruBitMapCache lruBitMapCache;

	private AbImageDownloader mAbImageDownloader=null;
	/**
	 * Selects the row mode in getView; it must be non-null because equals is called on it.
	 */
	private String type;

	public MainCouponAdapter(Activity context, List<ClassifyItem> data,String type) {
		this.context = context;
		this.type = type;
		inflater = LayoutInflater.from(context);
		couponData = data;
		mAbImageDownloader = new AbImageDownloader(context);
		mAbImageDownloader.setLoadingImage(R.drawable.load_defult);
		this.lruBitMapCache = LruBitMapCache.getInstance();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view shows no rows instead of failing.
		return couponData != null ? couponData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return couponData != null ? couponData.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Class : MainCouponAdapter
	 * Description (List布局里的小条目)
	 *
	 */
	class ViewHolder {
		ImageView productIv;//商品图片
		TextView qiangouIv;//限时抢购
		TextView productNameTv;//商品名称
		TextView productPriceTv;//促销价
		TextView productSaleNumTv;//销售量
		TextView product_price_tv_orial;//原价

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClassifyItem data=couponData.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.coupon_list_item, null);
			holder.productIv = (ImageView) convertView
					.findViewById(R.id.compon_product_iv);
			
			holder.qiangouIv = (TextView) convertView
					.findViewById(R.id.product_oprate_tv);
			holder.productNameTv = (TextView) convertView
					.findViewById(R.id.product_tv);
			holder.productPriceTv = (TextView) convertView
					.findViewById(R.id.product_price_tv);
			holder.productSaleNumTv = (TextView) convertView
					.findViewById(R.id.product_sale_num_tv);
			holder.product_price_tv_orial = (TextView) convertView
					.findViewById(R.id.product_price_tv_orial);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		/** 把数据显示出来 */
		DecimalFormat df = new DecimalFormat("##0.00");
		holder.productPriceTv.setText("￥"+df.format(Double.valueOf(data.getActual_price())));
		holder.productNameTv.setText(data.getItem_name());
		
		// For guess and youhui, the flash-sale tag and the sales count are hidden and the
		// thumbnail URL is loaded; a type other than these three and group loads no image.
		if (type.equals("guess")||type.equals("youhui")) {
			holder.qiangouIv.setVisibility(View.GONE);
			holder.productSaleNumTv.setVisibility(View.GONE);
			mAbImageDownloader.display(holder.productIv, data.getThumbnail());
			
		} else
		if(type.equals("group")){
			holder.qiangouIv.setVisibility(View.GONE);
			// Group mode shows the actual price struck through as the original and the group price
			// as the main price, for example ￥20.00 crossed out beside ￥15.00.
			holder.product_price_tv_orial.setVisibility(View.VISIBLE);
			holder.product_price_tv_orial.setText("￥"+df.format(Double.valueOf(data.getActual_price())));
			holder.product_price_tv_orial.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//设置删除线
			holder.productPriceTv.setText("￥"+df.format(Double.valueOf(data.getGroup_price())));
			// The group title is preferred, and an empty one falls back to the item name.
			if (!Tools.isEmpty(data.getGroup_title())) {
				holder.productNameTv.setText(data.getGroup_title());	
			}else {
				holder.productNameTv.setText(data.getItem_name());
			}
			
			mAbImageDownloader.display(holder.productIv, data.getGroup_img());
		}
		// The screen width is read on each call; on a 1080-pixel-wide screen the image becomes 360
		// by 360, stretched to fill by FIT_XY.
		DisplayMetrics dm = new DisplayMetrics();    
		context.getWindowManager().getDefaultDisplay().getMetrics(dm); 
		holder.productIv.setScaleType(ImageView.ScaleType.FIT_XY);
		holder.productIv.setLayoutParams(new LinearLayout.LayoutParams(dm.widthPixels/3,dm.widthPixels/3));
		
		return convertView;
	}

	/**
	 * 追加数据
	 * @param datas
	 */
	public void addListBean(List<ClassifyItem> datas) {
		// Appends to the same list the adapter reads; the list view shows the new rows only after
		// notifyDataSetChanged is called.
		couponData.addAll(datas);
	}

	/**
	 *
	 * Class : MainCouponAdapter
	 * Description (对图片进行回调)
	 */
	public   class AvatarBitmapCallBack extends
			SimpleBitmapLoadCallBack<ImageView> {
		ImageView imageView;
		int width;
		int height;

		/**
		 * Keeps the ImageView passed here, and the loaded bitmap goes to it rather than to the
		 * container the loader reports.
		 */
		public AvatarBitmapCallBack(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		public void onLoadCompleted(final ImageView container, String uri,
                                    Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
			super.onLoadCompleted(container, uri, bitmap, config, from);

			imageView.setImageBitmap(bitmap);
			// Stores the bitmap in the shared cache, keyed by its URI.
			lruBitMapCache.addBitmapToMemoryCache(uri,bitmap);
		}

		@Override
		public void onLoadFailed(final ImageView container, final String uri,
                                 Drawable drawable) {
			super.onLoadFailed(container, uri, drawable);
		}

	}

}
