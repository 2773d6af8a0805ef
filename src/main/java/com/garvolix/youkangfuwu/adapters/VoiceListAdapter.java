/*
 * Binds a list of VoiceInfo items to rows that show a name and a play or pause icon, and reports
 * taps on the icon to the caller's Handler. The icon follows each item's isSelected flag, so a
 * change to that flag appears only after the list is redrawn with notifyDataSetChanged. Each tap
 * sends a message with what set to 0 and arg1 set to the row position.
 */
package com.garvolix.youkangfuwu.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.service_hall.voice_remind.GetVoiceList.VoiceInfo;

import java.util.ArrayList;

/**
 * 提醒语音选择adapter：点击播放按钮时把位置(msg.arg1)发给handler
 */
public class VoiceListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<VoiceInfo> voiceList;
	private Handler handler;

	/**
	 * The list is kept by reference, not copied, so changes the caller makes to it appear after
	 * notifyDataSetChanged.
	 */
	public VoiceListAdapter(Context context, ArrayList<VoiceInfo> voiceList, Handler handler) {
		this.voiceList = voiceList;
		this.handler = handler;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return voiceList.size();
	}

	@Override
	public Object getItem(int position) {
		return voiceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a new row inflates the layout and looks up its two views; a recycled row reuses the
		// ViewHolder stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_voice_list, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.voice_name_tv);
			viewHolder.iv_play = (ImageView) convertView.findViewById(R.id.voice_play_iv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		VoiceInfo voice = voiceList.get(position);
		viewHolder.tv_name.setText(voice.getVoice_name());
		// 正在播放的显示暂停图标
		viewHolder.iv_play.setImageResource(voice.isSelected() ? android.R.drawable.ic_media_pause
				: android.R.drawable.ic_media_play);
		// A new listener is set on every bind because a recycled row can be showing another
		// position, and the captured position must match the current row.
		viewHolder.iv_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// what is 0, arg1 is the position and arg2 is unused; for example, tapping the
				// third row sends arg1 = 2.
				handler.obtainMessage(0, position, 0).sendToTarget();
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView tv_name;
		ImageView iv_play;
	}
}
