/*
 * Shows a screen with a title bar and a two-row list, where each row opens a different screen.
 * onCreate binds the views in initView and then fills and wires them in initData. The first row
 * starts WebActivity, passing a title and a page address as extras. The second row starts
 * HunanluActivity, and the left title icon closes this screen.
 */
package com.garvolix.youkangfuwu.classify;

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
import com.garvolix.youkangfuwu.help.HunanluActivity;
import com.garvolix.youkangfuwu.help.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class PolicyInquiryAc extends Activity {

	private View mView;
	private TextView mTvTitle;
	private ImageView ivLeft;
	private ListView mListView;
	/**
	 * Rows are added in initData, and their order must match the cases in the item click switch.
	 */
	private List<HelpItem> list = new ArrayList<HelpItem>();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_policy_inguiry);
		// initView must run first, because initData uses the views it looks up.
		initView();
		initData();
	}

	private void initView() {
		mTvTitle = (TextView) findViewById(R.id.title_title);
		ivLeft = (ImageView) findViewById(R.id.title_left);
		mListView = (ListView) findViewById(R.id.about_item_listview);
	}

	private void initData() {
		// The left title icon is made visible so it can serve as the back button.
		ivLeft.setVisibility(View.VISIBLE);
		mTvTitle.setText("政策查询");

		list.add(new HelpItem("黄浦政策查询"));
		list.add(new HelpItem("湖南路街道"));

		mListView.setAdapter(new CommonAdapter<HelpItem>(getApplicationContext(), list, R.layout.help_item) {
			@Override
			public void convert(ViewHolder helper, HelpItem item) {
				helper.setText(R.id.text_context, item.getText());
			}
		});
		
		ivLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PolicyInquiryAc.this.finish();
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position is the row index in list, so 0 is the first row added and 1 the second;
				// any other index does nothing.
				switch (position) {

				case 0:
					// WebActivity reads the page title from the "title" extra and the address from
					// the "web_url" extra.
					Intent huangpuIntent = new Intent(PolicyInquiryAc.this,WebActivity.class);
					huangpuIntent.putExtra("title", "黄浦区政策查询");
					huangpuIntent.putExtra("web_url", "http://hp.service.example:8655/cmsManage/initStreeJsp?id=105");
					startActivity(huangpuIntent);
					break;
				case 1:
					startActivity(new Intent(PolicyInquiryAc.this,HunanluActivity.class));
					break;
				}
			}
		});

	}
}
