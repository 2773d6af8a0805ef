/*
 * Binds the user's saved addresses to list rows that show contact, region, street address and
 * default status. Each row has three actions. The default toggle rewrites every entry's isDefault
 * locally, then sends the chosen entry to LifeConvenienceReq.updateDefult. Delete asks for
 * confirmation and removes the entry locally only after the server reports success. Edit opens
 * NewAddressActivity with the entry attached. The adapter works directly on the caller's list, so
 * callers see every change it makes.
 */
package com.garvolix.youkangfuwu.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.dialog.CancelInterface;
import com.garvolix.youkangfuwu.dialog.ConfirmCancelDialog;
import com.garvolix.youkangfuwu.dialog.ConfirmInterface;
import com.garvolix.youkangfuwu.entity.Address;
import com.garvolix.youkangfuwu.help.NewAddressActivity;
import com.garvolix.youkangfuwu.lifeconvenience.LifeConvenienceReq;

import java.util.List;

public class AddressManageAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Caller-owned list; the adapter changes isDefault values and removes entries in place.
	 */
	private List<Address.Data> adds;
	private Activity activity;
	private ConfirmCancelDialog delDialog;
	/**
	 * When this is "personAdd", the default marker icon is hidden on every row.
	 */
	private String type;
	private SharedPreferences mPreferences;
	
	public AddressManageAdapter(Context context, List<Address.Data> adds, Activity activity, String type) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.adds =adds;
		this.activity = activity;
		this.type = type;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row in that case.
		return adds != null ? adds.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return adds != null ? adds.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Address.Data data = adds.get(position);
		ViewHolder holder;
		// New rows build a holder, recycled rows reuse the one tagged on them; the tag is set at
		// the end for both.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.address_item, null);
			holder.mTvName= (TextView) convertView.findViewById(R.id.add_manager_name);
			holder.mTvUser= (TextView) convertView.findViewById(R.id.add_manager_user);
			holder.mTvContent = (TextView) convertView.findViewById(R.id.add_manager_content);
			holder.mTvAddress = (TextView) convertView.findViewById(R.id.address_manager);
			holder.mIvdefult = (ImageView) convertView.findViewById(R.id.cb_defult_add);
			holder.mIvDefultic = (ImageView) convertView.findViewById(R.id.iv_defult_icon);
			holder.mLlBg = (RelativeLayout) convertView.findViewById(R.id.add_new_bg);
			holder.mTvDel = (TextView) convertView.findViewById(R.id.add_manager_del);
			holder.mTvEdit = (TextView) convertView.findViewById(R.id.add_manager_edit);
			holder.mTvDefult = (TextView) convertView.findViewById(R.id.add_manager_defult);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mTvName.setText(data.getName());
		holder.mTvUser.setText(data.getPhone());
		// Region text is city, town and street joined with no separator; street is added only when
		// non-null.
		if(data.getStreet()!=null){
			holder.mTvContent.setText(data.getCity() + data.getTown() + data.getStreet());
		}
		else{
			holder.mTvContent.setText(data.getCity() + data.getTown() );
		}
		holder.mTvAddress.setText(data.getAddress());
		// "0" marks the default address; getIsDefault must not be null, since equals is called on
		// it.
		if(data.getIsDefault().equals("0")){
			holder.mIvdefult.setBackgroundResource(R.drawable.check_icon_ok);
			holder.mIvDefultic.setVisibility(View.VISIBLE);
			
			int textColor = context.getResources().getColor(R.color.black);
			holder.mTvName.setTextColor(textColor);
			holder.mTvUser.setTextColor(textColor);
			holder.mTvContent.setTextColor(textColor);
			holder.mTvEdit.setTextColor(textColor);
			holder.mTvDel.setTextColor(textColor);
			holder.mTvDefult.setTextColor(textColor);
			holder.mTvAddress.setTextColor(textColor);
			holder.mTvDefult.setText("默认地址");
		}
		else{
			holder.mIvdefult.setBackgroundResource(R.drawable.check_icon_on);
			holder.mIvDefultic.setVisibility(View.GONE);
			
			int textColor = context.getResources().getColor(R.color.gray);
			holder.mTvName.setTextColor(textColor);
			holder.mTvUser.setTextColor(textColor);
			holder.mTvContent.setTextColor(textColor);
			holder.mTvEdit.setTextColor(textColor);
			holder.mTvDel.setTextColor(textColor);
			holder.mTvDefult.setTextColor(textColor);
			holder.mTvAddress.setTextColor(textColor);
			holder.mTvDefult.setText("设为默认");
		}
		// Applied after the default check, so it overrides the visible icon even on the default
		// row.
		if("personAdd".equals(type)){
			holder.mIvDefultic.setVisibility(View.GONE);
		}
		holder.mIvdefult.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sets the tapped row to "0" and all others to "1", so exactly one entry is
				// default locally before the request is sent. If the request fails, only a toast
				// is shown and these flags stay as set.
				for(int i=0; i<adds.size(); i++){
					if(i == position){
						adds.get(i).setIsDefault("0");
					}
					else{
						adds.get(i).setIsDefault("1");
					}
				}
				notifyDataSetChanged();		
				// position is captured when the row is bound; listeners are reattached on every
				// bind, so a recycled row acts on its current item.
				setDefult(adds.get(position).getUuid(), adds.get(position).getName(), 
						adds.get(position).getPhone(), adds.get(position).getProvince(), 
						adds.get(position).getCity(), adds.get(position).getTown(), adds.get(position).getAddress(), adds.get(position).getStreet());
			}
		});
		holder.mTvDel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deleteAdd(adds.get(position).getUuid(),position);
				
			}
		});
		
		holder.mTvEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				editAdd(adds.get(position));
				
			}
		});
		convertView.setTag(holder);
		return convertView;
	}
		
	/**
	 * 编辑常用地址
	 * 
	 * @param datas
	 */
	private void editAdd(Address.Data datas) {
		// Sends the entry as a Serializable extra with type "edit"; the activity is started
		// through context rather than activity.
		Intent intent = new Intent(activity,
				NewAddressActivity.class);
		intent.putExtra("type", "edit");
		Bundle bundle = new Bundle();
		bundle.putSerializable("address", datas);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	/**
	 * 设置默认地址
	 * @param uuid
	 */
	private void setDefult(String uuid, String name, String user, String province,String city, String 
			district, String address, String street) {
		@SuppressLint("HandlerLeak")
		Handler handler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 0 ) {
					Toast.makeText(context, "设置成功！", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(context, "设置失败！", Toast.LENGTH_LONG).show();
				}
				return true;
			}
		});
		// account_id is read from the "youkang" preferences, defaulting to ""; the literal "0"
		// sent below is the default flag.
		mPreferences = context.getSharedPreferences("youkang",
				Context.MODE_PRIVATE);
		String meid = mPreferences.getString("account_id", "");
		LifeConvenienceReq.updateDefult(context, handler, uuid, meid, name, user
				, province ,city ,district , address , "0", street);
	}
	
	/**
	 * 删除常用地址
	 * @param uuid
	 * @param index
	 */
	private void deleteAdd(final String uuid, final int index) {
		// The dialog is kept in a field so its own confirm and cancel callbacks can dismiss it.
		delDialog = new ConfirmCancelDialog(activity, "提示", "您确定要将该常用地址删除？", new ConfirmInterface(){
			@Override
			public void confirmSeleted() {
				delDialog.dismiss();
				// 监听响应
				@SuppressLint("HandlerLeak")
				Handler handler = new Handler(new Handler.Callback() {

					@Override
					public boolean handleMessage(Message msg) {
						if (msg.what == 0) {
							Toast.makeText(context, "删除成功！", Toast.LENGTH_LONG).show();
							// Removes by the index captured when the dialog opened; nothing
							// changes locally unless what is 0.
							adds.remove(index);
							notifyDataSetInvalidated();
							// When the last address is removed, the hosting activity's list is
							// hidden and rl_address_title is shown; that layout must contain both
							// ids.
							if(adds.size() == 0){
								activity.findViewById(R.id.lv_address_list).setVisibility(View.GONE);
								activity.findViewById(R.id.rl_address_title).setVisibility(View.VISIBLE);
							}
						}
						return true;
					}
				});
				LifeConvenienceReq.deleteAdd(context, handler, uuid);
				
			}
		}, new CancelInterface(){
			@Override
			public void cancelSeleted() {
				delDialog.dismiss();
			}
		});
		delDialog.show();
	}
	/**
	 * Caches row views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder{
		TextView mTvName;
		TextView mTvUser;
		TextView mTvContent;
		TextView mTvAddress;
		ImageView mIvDefultic;
		ImageView mIvdefult;
		RelativeLayout mLlBg;
		TextView mTvDel;
		TextView mTvEdit;
		TextView mTvDefult;
	}
}
