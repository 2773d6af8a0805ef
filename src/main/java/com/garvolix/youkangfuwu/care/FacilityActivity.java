/*
 * Lists five kinds of care facility under a fixed title and opens FacilityDetailActivity for the
 * tapped kind. It reuses the consultation screen's layout and row layout, and its adapter stripes
 * rows by position exactly as that screen does. The only link between a row and the detail screen
 * is the facilityType extra computed from the row's position.
 */
package com.garvolix.youkangfuwu.care;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;

public class FacilityActivity extends Activity{

	private TextView mTvTitle;
	private ImageView ivLeft;
	private String[] strings;
	private ListView mLvConsult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_care_consult);
		findView();
		initData();
		addAction();
	}
	
	private void findView() {
		mTvTitle=(TextView) findViewById(R.id.title_title);
		ivLeft=(ImageView) findViewById(R.id.title_left);
		mLvConsult=(ListView) findViewById(R.id.mylv_care_consult);
		
	}
	
	private void initData() {
		mTvTitle.setText("服务设施");
		ivLeft.setVisibility(View.VISIBLE);
		// Five entries, matching the five positions handled by the click switch.
		strings=new String[]{
				"一、居家养老服务中心",
				"二、日间服务中心",
				"三、助餐点",
				"四、养老机构(社会办)",
				"五、养老机构(政府办)"
		};
		
		mLvConsult.setAdapter(new MyAdpater());
		
	}

	private void addAction() {
		ivLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		mLvConsult.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					Intent mIntent=new Intent(FacilityActivity.this,FacilityDetailActivity.class);
					// facilityType is the position plus one, as a string, so the fourth row at
					// position 3 sends "4". Reordering the strings array changes which number each
					// heading sends. The default branch cannot occur with five rows; if it did,
					// the detail screen would start with no facilityType.
					switch (position) {
					case 0:
						mIntent.putExtra("facilityType", "1");
						break;
	
					case 1:
						mIntent.putExtra("facilityType", "2");
						break;
						
					case 2:
						mIntent.putExtra("facilityType", "3");
						break;
					case 3:
						mIntent.putExtra("facilityType", "4");
						break;
					case 4:
						mIntent.putExtra("facilityType", "5");
						break;
	
					default:
						break;
					}
					startActivity(mIntent);
			}
			
		});
		
	}
	
	private class MyAdpater extends BaseAdapter{

		@Override
		public int getCount() {
			return strings.length;
		}

		@Override
		public Object getItem(int position) {
			return strings[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row on every call without reusing convertView and hides the icon.
			// Even positions use item_bg_service and odd ones item_bg_none.
			View view=getLayoutInflater().inflate(R.layout.activity_main_care_item, null);
		   
			ImageView ivCare=(ImageView) view.findViewById(R.id.iv_item_care);
			TextView tvCare=(TextView) view.findViewById(R.id.tv_item_care);
			ivCare.setVisibility(View.GONE);
			if(strings!=null && strings.length>0){
				tvCare.setText(strings[position]);
				if(position%2==0){
					view.setBackgroundColor(getResources().getColor(R.color.item_bg_service));
	            }else{
	            	view.setBackgroundColor(getResources().getColor(R.color.item_bg_none));
	            }
			}
			
			return view;
		}
		
	}


}
