/*
 * Shows one contact's details. The contact arrives as a UserInfo.Contact under "contact", with its
 * 1-based row number under "index". initView builds the title from that number and copies the
 * seven contact fields into their text views. The back arrow calls onBackPressed.
 */
package com.garvolix.youkangfuwu.service_hall.user_info;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.KeyInvalidActivty;

/**
 * 老人的联系人信息详情页
 * 
 */
public class ContactInfoDetailActivity extends KeyInvalidActivty {

	private ImageView titleLeftBtn;
	private TextView tv_title ;
	private TextView tv_name,tv_relationship,tv_mobile,tv_email,tv_id,tv_postcode,tv_address;
	private UserInfo.Contact contact;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_info_detail);
		// Must be read before initView, which calls every getter of contact without a null check.
		contact = (UserInfo.Contact) getIntent().getSerializableExtra("contact");
		initView();
		setListener();
	}
	
	private void initView(){
		titleLeftBtn = (ImageView) findViewById(R.id.title_left);
		titleLeftBtn.setVisibility(View.VISIBLE);
		
		tv_title = (TextView) findViewById(R.id.title_title);
		// index is the list row that opened this page. UserInfoActivity's row 0 is the user, so
		// the first contact arrives as 1 and the title reads 联系人1. Without the extra, the title
		// falls back to 1.
		tv_title.setText("联系人"+getIntent().getIntExtra("index", 1));
		
		tv_name = (TextView) findViewById(R.id.contact_info_name);
		tv_relationship = (TextView) findViewById(R.id.contact_info_reletionship);
		tv_mobile = (TextView) findViewById(R.id.contact_info_mobile);
		tv_email = (TextView) findViewById(R.id.contact_info_email);
		tv_id = (TextView) findViewById(R.id.contact_info_card_id);
		tv_postcode = (TextView) findViewById(R.id.contact_info_postcode);
		tv_address = (TextView) findViewById(R.id.contact_info_address);
		
		tv_name.setText(contact.getName());
		tv_relationship.setText(contact.getRel());
		tv_mobile.setText(contact.getMobile());
		tv_email.setText(contact.getEmail());
		tv_id.setText(contact.getId());
		tv_postcode.setText(contact.getPostcode());
		tv_address.setText(contact.getAddress());
	}
	
	private void setListener(){
		titleLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
}
