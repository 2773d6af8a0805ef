/*
 * Lists device entries and lets the user unbind by tapping any row and confirming. The unbind
 * request sends the account key and customer_id stored in the "youkang" preferences, not anything
 * taken from the tapped row. On success it clears the stored binding, AppContext's binding flag
 * and message counters, and the saved meid. It also refreshes the count display, resets push tag
 * and alias, and sends two broadcasts. mPreferences is assigned in getView, which runs before any
 * row can be tapped, so releaseBinding always finds it set.
 */
package com.garvolix.youkangfuwu.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.dialog.CancelInterface;
import com.garvolix.youkangfuwu.dialog.ConfirmCancelDialog;
import com.garvolix.youkangfuwu.dialog.ConfirmInterface;
import com.garvolix.youkangfuwu.entity.BaseResult;
import com.garvolix.youkangfuwu.net.ReqSSl;
import com.garvolix.youkangfuwu.util.CountShowUtil;
import com.garvolix.youkangfuwu.util.JpushTagAlias;
import com.garvolix.youkangfuwu.util.ReBindInterface;
import com.garvolix.youkangfuwu.util.SharedPrefUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EquipmentAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Each map must hold String values under "meid" and "name", or the casts in getView throw.
	 */
	private List<Map<String, Object>> adds;
	private ReBindInterface reBindInterface;
	private SharedPreferences mPreferences;
	private LinearLayout layout_loading;
	
	public EquipmentAdapter(Context context, List<Map<String, Object>> data, ReBindInterface reBindInterface, LinearLayout layout_loading) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		adds =data;
		this.reBindInterface = reBindInterface;
		this.layout_loading = layout_loading;
	}
	
	@Override
	public int getCount() {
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
		Map<String, Object> data = adds.get(position);
		// Assigned here because releaseBinding and the response handler both read mPreferences,
		// and they can only run after a row exists.
		mPreferences = context.getSharedPreferences("youkang",
				Context.MODE_PRIVATE);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.terminal_list_item, null);
			holder.mTvMeid = (TextView) convertView.findViewById(R.id.terminal_list_item_device_name);
			holder.mTvName = (TextView) convertView.findViewById(R.id.terminal_list_item_device_id);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mTvMeid.setText((String)data.get("meid"));
		holder.mTvName.setText((String)data.get("name"));	
		// Final copy so the click listener can reach the holder; the dialog is stored on it so its
		// callbacks can dismiss it.
		final ViewHolder h = holder;
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				h.outDialog = new ConfirmCancelDialog(context, "提示", "是否解除绑定？", new ConfirmInterface() {
					@Override
					public void confirmSeleted() {
						h.outDialog.dismiss();
						// position is not used: whichever row is tapped, the same stored
						// customer_id is unbound.
						releaseBinding();
					}
				}, new CancelInterface() {
					@Override
					public void cancelSeleted() {
						h.outDialog.dismiss();
					}
				});
				h.outDialog.show();
			}
		});
		convertView.setTag(holder);
		return convertView;
	}
	
	class ViewHolder{
		TextView mTvMeid;
		TextView mTvName;
		ConfirmCancelDialog outDialog;
	}
	
    private void releaseBinding() {
        // Both values default to "" when nothing is stored, and are then sent as is.
        String account_key = mPreferences.getString("key", "");
        String id = mPreferences.getString("customer_id", "");
        removeBind(account_key, id);
    }

	/**
	 * 取消绑定
	 * @param account_key 
	 * @param id
	 */
	private void removeBind(String account_key, String id) {
		// The loading view is shown before the request and hidden in both the success and the
		// failure branch.
		layout_loading.setVisibility(View.VISIBLE);
		Handler h = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 0) {
					// 解除绑定清除绑定状态
					layout_loading.setVisibility(View.GONE);
					BaseResult bind = (BaseResult) msg.obj;
					// Clears customer_id and the is_bind_lboss flag so later reads treat the
					// account as unbound.
					mPreferences.edit().putString("customer_id", "").commit();
					mPreferences.edit().putBoolean("is_bind_lboss", false).commit();
					
					AppContext.isBindLRB = false;
					// Counters are reset only when a message bean exists; a null bean is left
					// alone.
					if(AppContext.messageBean!=null){ 
						AppContext.messageBean.setFENCEMESSAGE_COUNT(0);
						AppContext.messageBean.setLOWPOWERMESSAGE_COUNT(0);
						AppContext.messageBean.setSTATUSMESSAGE_COUNT(0);
						AppContext.messageBean.setLRB_MSG_COUNT(0);
					}
					SharedPrefUtil.setMeid(context, "");
					CountShowUtil.showOrhidden();
					// 极光解绑
					JpushTagAlias.getInstance(context).initSetTag$Alias("123456789");
					// 发送解绑广播
					Intent intent = new Intent();
					intent.setAction("com.youkang.action.login.success");
					context.sendBroadcast(intent);
					
					Intent lrbNumIntent = new Intent();
					lrbNumIntent.setAction("com.youkang.action.shopNum");
					lrbNumIntent.putExtra("lrb_num", 0+"");
					context.sendBroadcast(lrbNumIntent);
				} else {
					layout_loading.setVisibility(View.GONE);
					// A failure toast appears only when the response object is present; otherwise
					// the loading view just disappears.
					if(msg.obj!=null){
						Toast.makeText(context,((BaseResult) msg.obj).getErr_str() , Toast.LENGTH_LONG).show();
					}
				}
				// Returning false lets the Handler's own handleMessage run too, which does nothing
				// for a plain Handler.
				return false;
			}
		});
		String url = "https://api.backend.example:8202/1/reg/removerela";
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("type", "");
		params.put("customer_id", id);
		params.put("key", account_key);
		ReqSSl sslP = new ReqSSl(context, BaseResult.class);
		sslP.request(url, params, h);
	}
}
