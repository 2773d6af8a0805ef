/*
 * Shows an order's report images as swipeable, zoomable pages. initData takes the OrderObject from
 * the "data" extra, splits its report_img on commas and builds one TouchImageView per piece,
 * handing each to AbImageDownloader with its URL. The adapter is set only after that, so the pager
 * sees the complete list. The adapter serves those prebuilt views by position, and the title icon
 * closes the screen.
 */
package com.garvolix.youkangfuwu.help;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.classify.OrderObject;
import com.garvolix.youkangfuwu.widget.TouchImageView;

import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends Activity {
    private static final String TAG = "ReportActivity";
    /**
     * These static fields are overwritten by each onCreate, so they hold the latest instance.
     */
    public static Activity context;
    public static View mView;
    private ViewPager mVp;
    private ImageView titleLeftIv;
    private TextView mTvTitle;
    private String[] imageUrl;
    /**
     * Filled once in initData before the adapter is set. The adapter's count and pages come
     * straight from this list.
     */
    private List<ImageView> mImageViews = new ArrayList<ImageView>();
    private OrderObject order;
    private AbImageDownloader mAbImageDownloader = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = getLayoutInflater().inflate(R.layout.activity_gene_report, null);
        setContentView(mView);
        context = this;
        findView();
        initData();
        addAction();
    }

    private void findView() {
        titleLeftIv = (ImageView) mView.findViewById(R.id.title_left);
        titleLeftIv.setVisibility(View.VISIBLE);
        mTvTitle = (TextView) mView.findViewById(R.id.title_title);
        mVp = (ViewPager) mView.findViewById(R.id.gene_report_vp);
    }

    private void initData() {
        mAbImageDownloader = new AbImageDownloader(getApplication());
        mTvTitle.setText("检测报告");
        order = (OrderObject) getIntent().getSerializableExtra("data");
        // order must be non-null with a report_img string, since both are dereferenced without a
        // check. split drops trailing empty pieces, so "a.jpg,b.jpg," yields two pages.
        imageUrl = order.getReport_img().split(",");
        for (int i = 0; i < imageUrl.length; i++) {
            TouchImageView iv = new TouchImageView(this);
            mAbImageDownloader.display(iv, imageUrl[i]);
            mImageViews.add(iv);
        }
        mVp.setAdapter(new MyAdapter());
    }

    private void addAction() {
        titleLeftIv.setOnClickListener(new MyClickListener());
        mVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            default:
                break;
            }
        }
    }

    public class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key object, so comparing by
            // identity matches each page to its view.
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // For positions 0 to size-1 the modulo returns the position unchanged; for example,
            // three images and position 2 give index 2. The view is removed from mVp directly, and
            // mVp is the container the pager passes in.
            View layout = mImageViews.get(position % mImageViews.size());
            mVp.removeView(layout);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View layout = mImageViews.get(position % mImageViews.size());
            // Each view in mImageViews is added to mVp here when its page is created and removed
            // in destroyItem, so no view is attached twice while its page is live.
            mVp.addView(layout);
            return layout;
        }
    }
}
