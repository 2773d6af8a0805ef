/*
 * Shows a swipeable, zoomable gallery of the image URLs passed in the launching intent under
 * "picUrls". onCreate builds one set of loader display options and attaches a pager adapter that
 * makes one fragment per URL. Each fragment reads its URL, position and total from its arguments,
 * shows an "n/total" counter, loads the image asynchronously and hides its progress bar when
 * loading ends. The options and the activity sit in static fields so the static nested fragment
 * can reach them, and tapping an image closes the gallery.
 */
package com.garvolix.youkangfuwu.classify;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.util.gallery.GalleryViewPager;
import com.garvolix.youkangfuwu.util.gallery.TouchImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class GalleryFragmentActivity extends FragmentActivity {
	/**
	 * Static so the static nested fragment can read it; assigned in onCreate before the adapter is
	 * set.
	 */
	private static DisplayImageOptions options;
	/**
	 * Read by each fragment's click handler to close the gallery; set at the end of onCreate.
	 */
	private static GalleryFragmentActivity context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_dialog);

		// Resetting the view stops a reused page from showing the previous image; RGB_565 takes 2
		// bytes per pixel instead of 4 for ARGB_8888, and the loader fades each image in over 300
		// ms.
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading()
				.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		GalleryViewPager gallery = (GalleryViewPager) findViewById(R.id.gallery_view);
		gallery.setAdapter(new GalleryAdapter());
		// Keeps one page on each side of the current one alive, so neighbours are already loaded
		// when swiped to.
		gallery.setOffscreenPageLimit(1);
		context = GalleryFragmentActivity.this;
	}

	/**
	 * The state adapter drops the fragments of pages far from the current one and keeps only their
	 * saved state.
	 */
	private final class GalleryAdapter extends FragmentStatePagerAdapter {

		private List<String> images;

		GalleryAdapter() {
			super(getSupportFragmentManager());
			// Expects the launching intent to carry an ArrayList under "picUrls", as
			// GoodsDetailShowAc.showPicUrl puts it there.
			this.images = getIntent().getStringArrayListExtra("picUrls");
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Fragment getItem(int position) {

			// The size goes along so each page can show its own counter.
			return GalleryFragment.getInstance(images.get(position), position,
					images.size());
		}
	}

	public static final class GalleryFragment extends Fragment {

		/**
		 * Values travel in the arguments bundle, which Android keeps when it recreates the
		 * fragment.
		 */
		public static GalleryFragment getInstance(String url, int posotion,
				int totalNum) {
			GalleryFragment instance = new GalleryFragment();
			Bundle params = new Bundle();
			params.putString("imageUrl", url);
			params.putInt("position", posotion);
			params.putInt("totalNum", totalNum);
			instance.setArguments(params);
			return instance;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.gallery_view_item, null);
			final TouchImageView image = (TouchImageView) v
					.findViewById(R.id.gallery_view_item_image);
			image.setMaxScale(6);
			final ProgressBar progressBar = (ProgressBar) v
					.findViewById(R.id.gallery_viewitem_progress);
			TextView pageNumTv = (TextView) v.findViewById(R.id.page_num_tv);
			String url = getArguments().getString("imageUrl");
			int pos = getArguments().getInt("position");
			int totalNum = getArguments().getInt("totalNum");
			// Position is zero-based, so the first of 5 images shows "1/5".
			pageNumTv.setText((pos + 1) + "/" + totalNum);
			ImageLoader.getInstance().displayImage(url, image, options,
					new SimpleImageLoadingListener() {
						// Holds the URIs this listener has already faded in; a URI gets the extra
						// fade only when it is not in the list yet.
						final List<String> displayedImages = Collections
								.synchronizedList(new LinkedList<String>());

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// Hidden even when no bitmap came back, so the spinner does not stay
							// up.
							progressBar.setVisibility(View.GONE);
							if (loadedImage != null) {
								ImageView imageView = (ImageView) view;
								boolean firstDisplay = !displayedImages
										.contains(imageUri);
								if (firstDisplay) {
									// A further 500 ms fade, run once per URI.
									FadeInBitmapDisplayer.animate(imageView,
											500);
									displayedImages.add(imageUri);
								}
							}
						}
					});
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Closes the host activity through the static reference rather than the
					// fragment's own activity.
					context.finish();
				}
			});
			return v;
		}

	}
}
