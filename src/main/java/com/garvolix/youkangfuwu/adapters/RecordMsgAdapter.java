/*
 * Lists health messages for one account, each row showing the message text, its time, a read
 * marker, and the account holder's nickname and round avatar. The user record is looked up from
 * AppContext.db by account on every getView call, so all rows show the same name and picture.
 * Messages can be put at the front with addBean or at the end with addListBean.
 */
package com.garvolix.youkangfuwu.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.entity.HealthMsgBean;
import com.garvolix.youkangfuwu.service_hall.user_info.UserInfo;
import com.garvolix.youkangfuwu.util.ImageTool;

import java.io.File;
import java.util.List;

public class RecordMsgAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<HealthMsgBean.Data> beanList;
	private Context context;
	/**
	 * Holds only the most recently decoded avatar, because each row decodes its own copy.
	 */
	private Bitmap mBitmap;
	String account;
	

	
	

	public RecordMsgAdapter(Context context, List<HealthMsgBean.Data> beanList,
			String account) {
		super();
		this.context = context;
		this.beanList = beanList;
		this.account = account;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return beanList.size();
	}

	@Override
	public Object getItem(int position) {
		return beanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HealthMsgBean.Data data=beanList.get(position);
		ViewHolder holder ;
		if (convertView==null) {
			holder=new ViewHolder();
			convertView = inflater.inflate(R.layout.record_msg_item, null);
			holder.msgContentTv=(TextView) convertView.findViewById(R.id.msg_content_tv);
			holder.msgTimeTv=(TextView) convertView.findViewById(R.id.msg_time_tv);
			holder.nickNameTv=(TextView) convertView.findViewById(R.id.nick_name_tv);
			holder.avatarIv=(ImageView) convertView.findViewById(R.id.msg_icon_iv);
			holder.isReadIv=(ImageView) convertView.findViewById(R.id.is_read_iv);

		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// This runs for both new and recycled rows, so a freshly inflated row is tagged before it
		// is returned.
		convertView.setTag(holder);
		holder.msgContentTv.setText(data.getMsgContent());
		holder.msgTimeTv.setText(data.getFcd());
		// Message state "0" hides the read icon, and any other state shows it.
		if (data.getMsgState().equals("0")) {
			holder.isReadIv.setVisibility(View.GONE);
		}else {
			holder.isReadIv.setVisibility(View.VISIBLE);
			holder.isReadIv.setImageResource(R.drawable.read_msg_icon);
		}
		UserInfo.User userData=AppContext.db.getUserInfo(account);
		if (userData!=null) {
			holder.nickNameTv.setText(userData.getNickName());
			// The avatar is a local file path; it is decoded and cropped round only when the path
			// is non-empty and the file exists, and otherwise the default avatar is shown.
			if (userData.getAvatarUrl()!=null&&!userData.getAvatarUrl().equals("")) {
				File filePic = new File(userData.getAvatarUrl());
				if (filePic.exists()) {
					mBitmap=	BitmapFactory.decodeFile(userData.getAvatarUrl());
					mBitmap=	ImageTool.toRoundBitmap(mBitmap);
					holder.avatarIv.setImageBitmap(mBitmap);
				}else {
					holder.avatarIv.setImageResource(R.drawable.lboss_info_avatar);
				}
			}else {
				holder.avatarIv.setImageResource(R.drawable.lboss_info_avatar);
			}

		}else {
			// With no stored user, the account string is shown as the nickname.
			holder.nickNameTv.setText(account);
			holder.avatarIv.setImageResource(R.drawable.lboss_info_avatar);
		}

		return convertView;
	}
    class  ViewHolder{
    	TextView msgContentTv;
    	TextView msgTimeTv;
    	TextView nickNameTv;
    	ImageView avatarIv;
    	ImageView isReadIv;
    }

	public void addListBean(List<HealthMsgBean.Data> datas) {
		beanList.addAll(datas);
	}
	public void addBean(HealthMsgBean.Data datas) {
		// Inserts at index 0, so the added message becomes the first row.
		beanList.add(0,  datas);
	}
}
