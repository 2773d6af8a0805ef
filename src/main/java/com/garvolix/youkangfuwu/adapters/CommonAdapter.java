/*
 * Base list adapter that handles counting, item lookup and row recycling through ViewHolder, so
 * subclasses only implement convert to fill one row from one item. The data list is held by
 * reference: addList and getDatas change or expose the caller's own list, and callers still have
 * to call notifyDataSetChanged afterwards.
 */
package com.garvolix.youkangfuwu.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用adapter：子类在convert中给一行的控件设置数据
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mDatas;
	protected final int mItemLayoutId;

	public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
		this.mContext = context;
		this.mDatas = datas;
		this.mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId);
		convert(viewHolder, getItem(position));
		return viewHolder.getConvertView();
	}

	public abstract void convert(ViewHolder helper, T item);

	public List<T> getDatas() {
		return mDatas;
	}

	/**
	 * 追加数据
	 */
	public void addList(List<T> datas) {
		mDatas.addAll(datas);
	}
}
