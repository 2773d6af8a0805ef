/*
 * Shows one order passed in the launching Intent under "data": its number, its item list, the
 * outbound and return express details, and a timeline of tracking events. The timeline comes from
 * OrderReq.getOrderTrack, which uses the stored "key" and the order id and answers through a
 * Handler. onCreate must run findView, initData and addAction in that order, because initData
 * fills the bound views and addAction reads the order that initData loads. Tapping an item copies
 * its fields into a ClassifyItem and opens GoodsDetailAc.
 */
package com.garvolix.youkangfuwu.help;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.KeyInvalidActivty;
import com.garvolix.youkangfuwu.adapters.OrderAdapter;
import com.garvolix.youkangfuwu.classify.ClassifyItem;
import com.garvolix.youkangfuwu.classify.GoodsDetailAc;
import com.garvolix.youkangfuwu.classify.OrderObject;
import com.garvolix.youkangfuwu.classify.WaitObject;
import com.garvolix.youkangfuwu.entity.Track;
import com.garvolix.youkangfuwu.util.StringUtil;
import com.garvolix.youkangfuwu.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class TrackOrderActivity extends KeyInvalidActivty {
    /**
     * Set to the newest instance in onCreate, along with mView and mLine, so each new instance
     * replaces the previous values.
     */
    public static Activity context;
    public static View mView;
    public static View mLine;
    private ImageView titleLeftIv;
    private TextView mTvTitle;
    private TextView mTvNumber;

    private OrderAdapter orderAdapter;

    private MyListView mList;

    private AbImageDownloader mAbImageDownloader = null;

    private OrderObject order;

    private TextView mTvExname;
    private TextView mTvNo;
    private ImageView mIvIcon;
    private MyListView mVlist;
    private String key;

    /**
     * Starts empty and is replaced by the list from a successful track response.
     */
    private List<Track.Data> trackData = new ArrayList<Track.Data>();
    private LinearLayout mLlExpress;

    private TextView mTvExnameBak;
    private TextView mTvNoBak;
    private ImageView mIvIconBak;
    private LinearLayout mLlExpressBak;
    /**
     * A non-empty value changes the outbound label and shows the return express block.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = getLayoutInflater().inflate(R.layout.activity_track_order, null);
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
        mTvTitle.setText("订单跟踪");
        mTvNumber = (TextView) mView.findViewById(R.id.tv_order_number);
        mList = (MyListView) mView.findViewById(R.id.order_lists_track_lv);
        mTvExname = (TextView) mView.findViewById(R.id.express_name_tv);
        mTvNo = (TextView) mView.findViewById(R.id.express_no_tv);
        mIvIcon = (ImageView) mView.findViewById(R.id.express_iv_thumbnail);
        mVlist = (MyListView) mView.findViewById(R.id.track_order_lv);
        mLlExpress = (LinearLayout) mView.findViewById(R.id.ll_track_express);

        mLlExpressBak = (LinearLayout) mView.findViewById(R.id.ll_track_express_bak);
        mIvIconBak = (ImageView) mView.findViewById(R.id.express_iv_thumbnail_bak);
        mTvExnameBak = (TextView) mView.findViewById(R.id.express_name_tv_bak);
        mTvNoBak = (TextView) mView.findViewById(R.id.express_no_tv_bak);

        mLine = mView.findViewById(R.id.track_line_title);


    }

    private void initData() {

        mAbImageDownloader = new AbImageDownloader(context);
        mAbImageDownloader.setLoadingImage(R.drawable.load_defult);
        // Required: the lines below call methods on order without a null check, so a launch
        // without the "data" extra throws a NullPointerException.
        order = (OrderObject) getIntent().getSerializableExtra("data");
        type = getIntent().getStringExtra("type");

        // Express info is only shown for orders not in status 2, 5 or 6
        if (!"2".equals(order.getOrder_status()) && !"6".equals(order.getOrder_status()) && !"5".equals(order.getOrder_status())) {
            // Only these statuses make the views visible; for statuses 2, 5 and 6 they keep the
            // visibility the layout gives them.
            mLine.setVisibility(View.VISIBLE);
            mLlExpress.setVisibility(View.VISIBLE);
            if (StringUtil.isEmpty(type)) {
                mLlExpressBak.setVisibility(View.GONE);
            } else {
                mLlExpressBak.setVisibility(View.VISIBLE);
            }
        }
        mTvNumber.setText("订单号：" + order.getOrder_no());
        Log.i("TrackOrderActivity", "----" + order.getItem_list().size());

        orderAdapter = new OrderAdapter(this, order.getItem_list(), "", order.getOrder_id(), order.getIsRefund(), order.getActivityType(), order.getGroup_price());
        mList.setAdapter(orderAdapter);


        mTvExname.setText(order.getExpress_name());
        mTvExnameBak.setText(order.getExpress_bak_name());
        // An empty code is shown without a label, so no bare prefix appears; with no type, code
        // "SF123" shows as "运单编号：SF123", and with a type it shows as "寄送单号：SF123".
        if (StringUtil.isEmpty(order.getExpress_code())) {
            mTvNo.setText(order.getExpress_code());
        } else {
            if (StringUtil.isEmpty(type)) {
                mTvNo.setText("运单编号：" + order.getExpress_code());
            } else {
                mTvNo.setText("寄送单号：" + order.getExpress_code());
            }

        }
        // Same rule for the return code: the "回寄单号：" prefix is added only when a code exists.
        if (StringUtil.isEmpty(order.getExpress_bak_code())) {
            mTvNoBak.setText(order.getExpress_bak_code());
        } else {
            mTvNoBak.setText("回寄单号：" + order.getExpress_bak_code());

        }

        // Falls back to "" when no key is stored.
        key = mPreferences.getString("key", "");

        // The Handler is created on the main thread, so handleMessage runs there and can touch
        // views; only what == 0 is handled, and any other result leaves the timeline empty.
        OrderReq.getOrderTrack(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    Track track = (Track) msg.obj;
                    trackData = track.getData();
                    // A response with no data leaves the timeline without an adapter.
                    if (trackData != null) {
                        mVlist.setAdapter(new MyAdapter(trackData));
                    }
                }
            }
        }, getApplication(), key, order.getOrder_id());
    }

    private void addAction() {
        titleLeftIv.setOnClickListener(new MyClickListener());
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position is used as an index into order.getItem_list(), the same source the
                // OrderAdapter above was built from.
                WaitObject item = order.getItem_list().get(position);
                ClassifyItem classifyItem = new ClassifyItem();
                classifyItem.setActual_price(item.getActual_price());
                classifyItem.setFk_item_type_id(item.getFk_item_type_id());
                classifyItem.setFk_supplier_id(item.getFk_supplier_id());
                classifyItem.setFreight(item.getFreight());
                classifyItem.setImg_url(item.getImg_url());
                classifyItem.setItem_id(item.getItem_id());
                classifyItem.setItem_name(item.getItem_name());
                classifyItem.setItem_tag(item.getItem_tag());
                classifyItem.setMarket_price(item.getMarket_price());
                classifyItem.setNum(item.getNum());
                classifyItem.setPacking(item.getPacking());
                classifyItem.setProperty(item.getProperty());
                classifyItem.setSales_volume(item.getSales_volume());
                classifyItem.setScore(item.getScore());
                classifyItem.setStock(item.getStock());
                classifyItem.setThumbnail(item.getThumbnail());
                Intent intent = new Intent(TrackOrderActivity.this,
                        GoodsDetailAc.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("classifyItem", classifyItem);
                intent.putExtras(bundle);
                // Opens the product detail for result with request code 32.
                startActivityForResult(intent, 32);
            }
        });
    }

    /**
     * Handles only the back arrow.
     */
    private class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_left:
                    onBackPressed();
                    break;
            }
        }
    }

    /**
     * Renders each Track.Data as a timeline row showing its getFcd() text as the time and its
     * getAlert_str() text as the body, plus a connector line.
     */
    private class MyAdapter extends BaseAdapter {
        List<Track.Data> datas;

        private MyAdapter(List<Track.Data> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; the recycled convertView is not reused.
            convertView = getLayoutInflater().inflate(R.layout.track_list_item, null);
            TextView trackt_item_time_tv = (TextView) convertView.findViewById(R.id.trackt_item_time_tv);
            TextView track_context_item = (TextView) convertView.findViewById(R.id.track_context_item);
            TextView trackt_line = (TextView) convertView.findViewById(R.id.trackt_line);
            View line_view = convertView.findViewById(R.id.track_line_v);
            if (datas != null && datas.size() > 0) {
                Track.Data data = datas.get(position);
                if (data != null) {
                    trackt_item_time_tv.setText(data.getFcd());
                    track_context_item.setText(data.getAlert_str());
                }
            }


            // Size the vertical timeline line to the measured height of the row
            convertView.measure(0, 0);
            // measure(0, 0) passes UNSPECIFIED specs, so this is the row's natural height with its
            // text already set. That is why the text is filled in before measuring.
            int height = convertView.getMeasuredHeight();
            // The connector is 2 px wide and as tall as the row, offset 15 px from the left and 30
            // px from the top.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(2, height);
            layoutParams.setMargins(15, 30, 0, 0);
            trackt_line.setBackgroundColor(getResources().getColor(R.color.gray));
            trackt_line.setLayoutParams(layoutParams);
            // The last row hides both connector views so the timeline ends at the final event;
            // with three events, rows 0 and 1 show the line and row 2 does not.
            if (position == datas.size() - 1) {
                trackt_line.setVisibility(View.GONE);
                line_view.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
