/*
 * Lets the user enter a served person's name, phone and address, and stores the entry through the
 * shared local database, either as a new row or over an existing one. onCreate picks the mode and
 * fills the form when editing. The title bar's right text runs save. After storing, save either
 * hands RESULT_OK back to the caller or opens the person-info management screen, and then
 * finishes.
 */
package com.garvolix.youkangfuwu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.entity.AddressInfo;
import com.garvolix.youkangfuwu.lifeconvenience.PersonInfoManagerActivity;

/**
 * 添加或修改被服务人信息（保存在本机 AddressInfo 表）
 */
public class AddPersonInfoActivity extends BaseActivity implements View.OnClickListener {

	private EditText etName, etTel, etProvince, etCity, etDistrict, etAddress;
	private CheckBox cbCommon;
	/** 修改时传入的信息 */
	private AddressInfo addInfo;
	/** 从个人信息管理页选择时进入，保存后返回该页 */
	private boolean isFroms;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_person_info);
		isFroms = getIntent().getBooleanExtra("isFroms", false);
		// The AddressInfo extra is read only when the update marker equals "update". Otherwise
		// addInfo stays null, and the screen works in add mode even if an addInfo extra is
		// present.
		if ("update".equals(getIntent().getStringExtra("update"))) {
			addInfo = (AddressInfo) getIntent().getSerializableExtra("addInfo");
		}
		etName = (EditText) findViewById(R.id.add_person_name);
		etTel = (EditText) findViewById(R.id.add_person_tel);
		etProvince = (EditText) findViewById(R.id.add_person_province);
		etCity = (EditText) findViewById(R.id.add_person_city);
		etDistrict = (EditText) findViewById(R.id.add_person_district);
		etAddress = (EditText) findViewById(R.id.add_person_address);
		cbCommon = (CheckBox) findViewById(R.id.add_person_common);
		TextView tvRight = (TextView) findViewById(R.id.title_right_iv);
		tvRight.setText("保存");
		tvRight.setOnClickListener(this);
		findViewById(R.id.title_left).setOnClickListener(this);
		TextView tvTitle = (TextView) findViewById(R.id.title_title);
		if (addInfo != null) {
			tvTitle.setText("修改个人信息");
			etName.setText(addInfo.getName());
			etTel.setText(addInfo.getTel());
			etProvince.setText(addInfo.getProvince());
			etCity.setText(addInfo.getCity());
			etDistrict.setText(addInfo.getDistrict());
			etAddress.setText(addInfo.getAddress());
			// commonAdd maps to the checkbox: 1 means checked and any other value means unchecked.
			cbCommon.setChecked(addInfo.getCommonAdd() == 1);
		} else {
			tvTitle.setText("添加个人信息");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right_iv:
			save();
			break;
		}
	}

	private void save() {
		String name = etName.getText().toString().trim();
		String tel = etTel.getText().toString().trim();
		String address = etAddress.getText().toString().trim();
		// Each required field is checked after trimming, so a field holding only spaces counts as
		// empty. Province, city and district may be left blank.
		if (name.equals("") || tel.equals("") || address.equals("")) {
			Toast.makeText(this, "请填写姓名、电话和地址", Toast.LENGTH_SHORT).show();
			return;
		}
		AddressInfo info = new AddressInfo();
		info.setName(name);
		info.setTel(tel);
		info.setProvince(etProvince.getText().toString().trim());
		info.setCity(etCity.getText().toString().trim());
		info.setDistrict(etDistrict.getText().toString().trim());
		info.setAddress(address);
		info.setCommonAdd(cbCommon.isChecked() ? 1 : 0);
		// In update mode the row is found by the id of the passed-in record. The new values come
		// from a fresh AddressInfo whose own id is not set here.
		if (addInfo != null) {
			AppContext.db.updateAddressInfo(addInfo.getId(), info);
		} else {
			// This runs before the insert, so the new row is not itself affected by the reset.
			if (info.getCommonAdd() == 1) {
				// 只能有一个常用地址
				AppContext.db.updateAllCommonInfo();
			}
			AppContext.db.addAddressInfo(info);
		}
		// When the screen was opened from the management flow, the caller receives RESULT_OK
		// instead of a new management screen being started.
		if (isFroms) {
			Intent intent = new Intent();
			intent.putExtra("isFroms", true);
			setResult(RESULT_OK, intent);
		} else {
			startActivity(new Intent(this, PersonInfoManagerActivity.class));
		}
		finish();
	}
}
