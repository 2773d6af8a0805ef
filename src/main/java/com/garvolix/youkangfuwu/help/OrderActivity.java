/*
 * Shows a fixed list of four order categories and opens a separate activity for the tapped row.
 * The positions in the list built by initData are the positions that addAction's switch maps to
 * activities. The back icon finishes the screen.
 */
package com.garvolix.youkangfuwu.help;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.adapters.CommonAdapter;
import com.garvolix.youkangfuwu.adapters.ViewHolder;
import com.garvolix.youkangfuwu.entity.HelpItem;
import com.garvolix.youkangfuwu.lifeconvenience.ServiceProcessActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: OrderActivity
 * @Description 我的订单
 */
public class OrderActivity extends Activity {
    /**
     * Set to this activity in onCreate.
     */
    public static Activity context;
    public static View mView;
    private ImageView titleLeftIv;
    private TextView tv_title;
    private ListView mLv;
    private List<HelpItem> list = new ArrayList<>();
    private static final String TAG = "OrderActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //在这里进行布局资源的载入
        mView = getLayoutInflater().inflate(R.layout.activity_order, null);
        setContentView(mView);
        context = this;
        findView();
        initData();
        addAction();
    }

    private void findView() {
        titleLeftIv = (ImageView) mView.findViewById(R.id.title_left);
        titleLeftIv.setVisibility(View.VISIBLE);
        tv_title = (TextView) mView.findViewById(R.id.title_title);
        mLv = (ListView) mView.findViewById(R.id.lv_order);
    }

    private void initData() {
        tv_title.setText("我的订单");
        // The order of these rows defines the positions handled in addAction, so a new row needs a
        // matching case there.
        list.add(new HelpItem("购物订单"));
        list.add(new HelpItem("生活健康订单"));
        list.add(new HelpItem("健康体检订单"));
        list.add(new HelpItem("基因筛查订单"));
        //view加载Item布局
        CommonAdapter<HelpItem> helpItemAdapter = new CommonAdapter<HelpItem>(
                getApplicationContext(), list, R.layout.help_item) {
            @Override
            public void convert(ViewHolder helper, HelpItem item) {
                // Each row shows only the HelpItem's text.
                helper.setText(R.id.text_context, item.getText());
            }
        };
        mLv.setAdapter(helpItemAdapter);
    }

    private void addAction() {
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 3 follow the list built in initData; any other position does
                // nothing.
                switch (position) {
                    case 0:
                        startActivity(new Intent(OrderActivity.this, MyOrderActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(OrderActivity.this, ServiceProcessActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(OrderActivity.this, HospitalActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(OrderActivity.this, GeneOrderActivity.class));
                        break;
                }
            }
        });

        titleLeftIv.setOnClickListener(new MyClickListener());
    }

    /**
     * Only title_left is handled; it closes this screen.
     */
    private class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_left:
                    finish();
                    break;
            }
        }
    }
}
