/*
 * Lists the user's saved addresses and reloads them on every onResume, so entries added in
 * NewAddressActivity appear on return. The list is shared with AddressManageAdapter and refilled
 * in place. Back, the title's left button and, unless type is personAdd, tapping an item all go
 * through onBackPressed. That returns the whole current list with RESULT_OK.
 */
package com.garvolix.youkangfuwu.help;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.KeyInvalidActivty;
import com.garvolix.youkangfuwu.adapters.AddressManageAdapter;
import com.garvolix.youkangfuwu.entity.Address;
import com.garvolix.youkangfuwu.lifeconvenience.LifeConvenienceReq;

import java.util.ArrayList;

/**
 * 常用地址管理：列表、新增、编辑，选择后把地址列表返回给调用页
 */
public class AddressManageActivity extends KeyInvalidActivty implements View.OnClickListener {

	/**
	 * The same instance is handed to the adapter; it is cleared and refilled, never replaced, so
	 * notifyDataSetChanged shows the new rows.
	 */
	private ArrayList<Address.Data> addressList = new ArrayList<Address.Data>();
	private AddressManageAdapter adapter;
	private ListView listView;
	private View emptyView;
	private View progressLayout;
	/** personAdd：从“我的”进入，只管理不选择 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_manage);
		// Also passed to the adapter, and it decides whether tapping an item closes the page.
		type = getIntent().getStringExtra("type");
		((TextView) findViewById(R.id.title_title)).setText("常用地址管理");
		TextView tvRight = (TextView) findViewById(R.id.title_right_iv);
		tvRight.setText("新增");
		tvRight.setOnClickListener(this);
		findViewById(R.id.title_left).setOnClickListener(this);
		progressLayout = findViewById(R.id.progress_bar_layout);
		emptyView = findViewById(R.id.rl_address_title);
		listView = (ListView) findViewById(R.id.lv_address_list);
		adapter = new AddressManageAdapter(this, addressList, this, type);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In selection mode, tapping any row returns the whole list; the tapped position
				// is not sent back.
				if (!"personAdd".equals(type)) {
					onBackPressed();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		getAddressList();
	}

	/**
	 * Shows the progress layout until this request's handler runs. A new Handler is made on each
	 * call, so every resume gets its own callback.
	 */
	private void getAddressList() {
		progressLayout.setVisibility(View.VISIBLE);
		Handler handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Hidden for every reply, success or failure.
				progressLayout.setVisibility(View.GONE);
				if (msg.what == 0) {
					// Cleared only on success, so a failed reload keeps the rows already shown.
					addressList.clear();
					Address add = (Address) msg.obj;
					if (add.getData() != null) {
						addressList.addAll(add.getData());
					}
					adapter.notifyDataSetChanged();
					// An empty result hides the list and shows emptyView instead.
					listView.setVisibility(addressList.size() > 0 ? View.VISIBLE : View.GONE);
					emptyView.setVisibility(addressList.size() > 0 ? View.GONE : View.VISIBLE);
				}
				return true;
			}
		});
		// Falls back to an empty account id when none is stored in preferences.
		LifeConvenienceReq.getAddressList(this, handler, mPreferences.getString("account_id", ""));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			onBackPressed();
			break;
		// Opens the add page in add mode; the new address shows up through the onResume reload.
		case R.id.title_right_iv:
			Intent intent = new Intent(this, NewAddressActivity.class);
			intent.putExtra("type", "add");
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// The full list is returned even when empty, and the result is always RESULT_OK.
		intent.putExtra("addressList", addressList);
		setResult(RESULT_OK, intent);
		finish();
	}
}
