/*
 * Lets the user pick one address from a list passed in by the caller, and returns the choice with
 * the list. The list and the current selection arrive as serializable extras; the adapter shares
 * the same list object, so refreshing it in place updates the rows. Tapping a row returns
 * RESULT_OK with the tapped address, back returns RESULT_CANCELED with the original selection, and
 * the add row opens AddressManageActivity, whose returned list replaces the current contents.
 */
package com.garvolix.youkangfuwu.lifeconvenience;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.KeyInvalidActivty;
import com.garvolix.youkangfuwu.entity.Address.Data;
import com.garvolix.youkangfuwu.help.AddressManageActivity;

import java.io.Serializable;
import java.util.List;

public class PersonAddressManagerActivity extends KeyInvalidActivty implements
		OnClickListener, OnItemClickListener {

	private Context context;
	private ListView listView;
	private LinearLayout layout;
	private List<Data> addressList;
	private AddressManageAdapter manageAdapter;
	
	/**
	 * Request code for AddressManageActivity; onActivityResult reloads only on this code with
	 * RESULT_OK.
	 */
	private final int EDIT_ADDRESS_INFO = 0x204;
	private Data selectAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.person_address_manager_activity);
		initView();
		initData();

		
	}

	private void initData() {
		// Either extra may be absent; a null list gives the adapter a count of 0, and a null
		// selection leaves every row's marker unchanged.
		addressList = (List<Data>) getIntent().getSerializableExtra("addressList");
		selectAddress = (Data) getIntent().getSerializableExtra("selectAddress");
		// The adapter holds this same list reference, which is why onActivityResult can clear and
		// refill addressList and then just notify.
		manageAdapter = new AddressManageAdapter(context, addressList);
		listView.setAdapter(manageAdapter);		
	}

	private void initView() {
		((TextView) findViewById(R.id.title_title)).setText("选择地址");
		listView = (ListView) findViewById(R.id.address_list);
		layout = (LinearLayout) findViewById(R.id.address_add_layout);
		findViewById(R.id.title_left).setVisibility(View.VISIBLE);
		findViewById(R.id.title_left).setOnClickListener(this);
		layout.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			onBackPressed();
			break;
		case R.id.address_add_layout:
			startActivityForResult(new Intent(context,
					AddressManageActivity.class), EDIT_ADDRESS_INFO);
			break;
		}

	}

	public class AddressManageAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;
		private List<Data> adds;

		public AddressManageAdapter(Context context, List<Data> data) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			adds = data;
		}

		public int getCount() {
			return adds != null ? adds.size() : 0;
		}

		public Object getItem(int position) {
			return adds != null ? adds.get(position) : null;
		}

		public long getItemId(int position) {
			// Row ids are positions, so onItemClick fetches the row through the adapter rather
			// than by id.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Data data = adds.get(position);
			ViewHolder holder;
			// Rows are inflated once and then recycled; the holder stored in the tag saves
			// repeating findViewById on reused views.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = inflater.inflate(R.layout.address_select_item,
						null);
				holder.mTvName = (TextView) convertView
						.findViewById(R.id.add_manager_name);
				holder.mTvUser = (TextView) convertView
						.findViewById(R.id.add_manager_user);
				holder.mTvContent = (TextView) convertView
						.findViewById(R.id.add_manager_content);
				holder.mIvdefult = (ImageView) convertView
						.findViewById(R.id.cb_defult_add);
				holder.mIvDefultic = (ImageView) convertView
						.findViewById(R.id.iv_defult_icon);
				holder.mLlBg = (RelativeLayout) convertView
						.findViewById(R.id.add_new_bg);
				holder.addressLayout = (RelativeLayout) convertView
						.findViewById(R.id.default_address_layout);
				holder.mTvDefult = (TextView) convertView
						.findViewById(R.id.add_manager_defult);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			holder.mTvName.setText(data.getName());

			holder.mTvUser.setText(data.getPhone());

			// A null street is left out, so the first line becomes city plus town, e.g. "城市区县"
			// instead of "城市区县街道", and the detailed address always goes on the second line.
			if (data.getStreet() != null) {
				holder.mTvContent.setText(data.getCity() + data.getTown()
						+ data.getStreet() + "\n" + data.getAddress());
			} else {
				holder.mTvContent.setText(data.getCity() + data.getTown()
						+ "\n" + data.getAddress());
			}
			// isDefault "0" gets the check-ok icon and shows the default-address layout; any other
			// value gets the other icon and hides it.
			if (data.getIsDefault().equals("0")) {
				holder.mIvdefult.setBackgroundResource(R.drawable.check_icon_ok);
				holder.addressLayout.setVisibility(View.VISIBLE);
			} else {
				holder.mIvdefult.setBackgroundResource(R.drawable.check_icon_on);
				holder.addressLayout.setVisibility(View.GONE);
			}
			
			if(selectAddress!=null) {
				// An address counts as the selected one when address1, phone and name all match;
				// other fields are ignored.
				if (data.getAddress1().equals(selectAddress.getAddress1())&&data.getPhone().equals(selectAddress.getPhone())&&data.getName().equals(selectAddress.getName())){
					holder.mIvDefultic.setVisibility(View.VISIBLE);
				}else{
					holder.mIvDefultic.setVisibility(View.GONE);
				}
			}

			return convertView;
		}

		class ViewHolder {
			ImageView mIvdefult, mIvDefultic;
			RelativeLayout mLlBg, addressLayout;
			TextView mTvName, mTvUser, mTvContent, mTvDefult;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The whole list goes back with the choice so the caller keeps any additions made here.
		Data data = (Data) parent.getAdapter().getItem(position);
		Intent intent = new Intent();
		intent.putExtra("selectAddress", data);
		intent.putExtra("addressList", (Serializable) addressList);
		setResult(RESULT_OK, intent);
		finish();

	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// Back returns the selection received at start, not any row the user looked at.
		intent.putExtra("addressList", (Serializable) addressList);
		intent.putExtra("selectAddress", selectAddress);
		setResult(RESULT_CANCELED, intent);
		finish();
		super.onBackPressed();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == EDIT_ADDRESS_INFO && resultCode == RESULT_OK){
			List<Data> list = (List<Data>) data.getSerializableExtra("addressList");
			if(list!=null){;
			    // Clearing and then refilling keeps the same list object the adapter reads,
			    // instead of swapping in the returned one.
			    if(addressList!=null&&addressList.size()>0){
			        addressList.clear();
			    }
			    
			    addressList.addAll(list);
			    manageAdapter.notifyDataSetChanged();
			}
			
		}
	}
}
