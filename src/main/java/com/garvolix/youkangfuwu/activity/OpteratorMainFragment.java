/*
 * One page of a poster carousel. newInstance stores the image address, title, downloader and pixel
 * size in fields, and onCreateView inflates the page, sizes the image, shows the title and starts
 * the download. setOnClickListener must be called before the view is created, because the listener
 * is attached only in onCreateView.
 */
package com.garvolix.youkangfuwu.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.imageViewLoader.ImageDownloader;

/**
 * 运营商首页轮播图的一页：图片和标题
 */
public class OpteratorMainFragment extends Fragment {

	private String picUrl;
	private String title;
	private ImageDownloader imageDownloader;
	private int width;
	private int height;
	private View.OnClickListener onClickListener;

	/**
	 * Values are set directly on fields, not through setArguments.
	 */
	public static OpteratorMainFragment newInstance(String picUrl, String title,
			ImageDownloader imageDownloader, int width, int height) {
		OpteratorMainFragment fragment = new OpteratorMainFragment();
		fragment.picUrl = picUrl;
		fragment.title = title;
		fragment.imageDownloader = imageDownloader;
		fragment.width = width;
		fragment.height = height;
		return fragment;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.operator_poster_page, container, false);
		ImageView imageView = (ImageView) view.findViewById(R.id.poster_image);
		// Width and height go straight into LinearLayout params as pixel sizes; a value of 0 gives
		// the image no size.
		imageView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		((TextView) view.findViewById(R.id.poster_title)).setText(title);
		// A null or empty address skips the download, so the image keeps whatever the layout
		// defines.
		if (picUrl != null && !picUrl.equals("")) {
			imageDownloader.download(picUrl, imageView);
		}
		view.setOnClickListener(onClickListener);
		return view;
	}
}
