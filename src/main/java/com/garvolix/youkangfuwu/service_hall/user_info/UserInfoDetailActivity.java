/*
 * Shows the user's full details from a UserInfo.User passed under "user". initView copies each
 * field into its text view and joins the address parts into one line, and the back arrow finishes
 * the page.
 */
package com.garvolix.youkangfuwu.service_hall.user_info;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.KeyInvalidActivty;

/**
 * 老人（使用人）信息详情页
 * 
 */
public class UserInfoDetailActivity extends KeyInvalidActivty {

	private ImageView titleLeftBtn;
	private TextView tv_title;
	private TextView tv_name,tv_gender,tv_birthday,tv_id,tv_tel,tv_mobile,tv_email,tv_postcode,tv_address;
	private UserInfo.User user;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info_detail);
		// Must be read before initView, which calls every getter of user without a null check.
		user = (UserInfo.User) getIntent().getSerializableExtra("user");
		initView();
		setListener();
	}
	
	private void initView(){
		titleLeftBtn = (ImageView) findViewById(R.id.title_left);
		titleLeftBtn.setVisibility(View.VISIBLE);
		
		tv_title = (TextView) findViewById(R.id.title_title);
		tv_title.setText("使用人");
		
		tv_name = (TextView) findViewById(R.id.user_info_name);
		tv_gender = (TextView) findViewById(R.id.user_info_gender);
		tv_birthday = (TextView) findViewById(R.id.user_info_birthday);
		tv_id = (TextView) findViewById(R.id.user_info_card_id);
		tv_tel = (TextView) findViewById(R.id.user_info_home_tel);
		tv_mobile = (TextView) findViewById(R.id.user_info_mobile);
		tv_email = (TextView) findViewById(R.id.user_info_email);
		tv_postcode = (TextView) findViewById(R.id.user_info_postcode);
		tv_address = (TextView) findViewById(R.id.user_info_address);
		
		tv_name.setText(user.getName());
		// Gender is shown as received, without the 男/女 mapping used on the main user page.
		tv_gender.setText(user.getGender());
		tv_birthday.setText(user.getBirthday());
		tv_id.setText(user.getId());
		tv_tel.setText(user.getTel());
		tv_mobile.setText(user.getMobile());
		tv_email.setText(user.getEmail());
		tv_postcode.setText(user.getPostcode());
		
		String province = user.getProvince();
		String city = user.getCity();
		String town = user.getTown();
		// A null province, city or town becomes "", so the joined address never shows the text
		// "null". For example, province "A", city null, town "B" and address "C" give "ABC". The
		// street address itself is not replaced.
		if (province == null){
			province = "";
		}
		if (city == null){
			city = "";
		}
		if (town == null){
			town = "";
		}
		tv_address.setText(province + city + town +user.getAddress());
	}
	
	private void setListener(){
		titleLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
