/*
 * Lists the account's recordings, plays one when its row asks for it, and returns a tapped
 * recording to the caller. The adapter gets a Handler that reads a row index from arg1; it marks
 * that row selected, unmarks the previous one and starts asynchronous playback. The player's
 * prepared and completion callbacks then start the sound and clear the mark. Tapping a row returns
 * its VoiceInfo as extra "voice" with result code 4. A single MediaPlayer is reused for every clip
 * and released in onDestroy.
 */
package com.garvolix.youkangfuwu.service_hall.voice_remind;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.KeyInvalidActivty;
import com.garvolix.youkangfuwu.adapters.VoiceListAdapter;
import com.garvolix.youkangfuwu.util.SharedPrefUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

public class VoiceSelectActivity extends KeyInvalidActivty {
	private ImageView titleLeftBtn;
	private TextView tv_title;
	private ListView listView;
	private LinearLayout layout_loading;

	/**
	 * Row currently marked as playing, -1 until the first play request. The completion callback
	 * and startPlay both index voiceList with it.
	 */
	private int selectedIndex = -1;
	private MediaPlayer mediaPlayer;
	private VoiceListAdapter adapter;
	private ArrayList<GetVoiceList.VoiceInfo> voiceList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remind_voice_select);
		initView();
		setListener();
		initData();
	}

	private void initView() {
		titleLeftBtn = (ImageView) findViewById(R.id.title_left);
		titleLeftBtn.setVisibility(View.VISIBLE);

		tv_title = (TextView) findViewById(R.id.title_title);
		tv_title.setText("提醒父母选择");

		listView = (ListView) findViewById(R.id.remind_voice_select_listview);
		layout_loading = (LinearLayout) findViewById(R.id.progress_bar_layout);
	}

	private void setListener() {
		titleLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initData() {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// Clears the mark on the row that just finished, so the list stops showing it as playing.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				voiceList.get(selectedIndex).setSelected(false);
				adapter.notifyDataSetChanged();
			}
		});
		// prepareAsync in startPlay returns at once; playback starts only here, once the data
		// source is ready.
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mediaPlayer.start();
			}
		});

		Handler handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Unmarks the previous row first, so only the newly chosen row stays marked.
				if (selectedIndex != -1)
					voiceList.get(selectedIndex).setSelected(false);
				selectedIndex = msg.arg1;
				voiceList.get(selectedIndex).setSelected(true);
				adapter.notifyDataSetChanged();
				startPlay();
				return true;
			}
		});

		// Created after the player callbacks that use it; those callbacks run only later, once
		// items exist.
		voiceList = new ArrayList<GetVoiceList.VoiceInfo>();
		adapter = new VoiceListAdapter(this, voiceList, handler);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// The cast to Serializable selects the Serializable overload of putExtra.
				intent.putExtra("voice", (Serializable) voiceList.get(position));
				setResult(4, intent);
				finish();
			}
		});

		getVoiceList();
	}

	private void getVoiceList() {
		layout_loading.setVisibility(View.VISIBLE);
		Handler handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				layout_loading.setVisibility(View.GONE);
				if (msg.what == 0) {
					GetVoiceList response = (GetVoiceList) msg.obj;
					voiceList.addAll(response.getVoices());
					adapter.notifyDataSetChanged();
				}
				return true;
			}
		});

		// Same credentials as the alert screen; the recording list needs no meid.
		String key = mPreferences.getString("key", "");
		String account = SharedPrefUtil.getPhone(getApplication(), "phoneLogin");

		RemindReq.getVoiceAll(this, handler, key, account);
	}

	//资源释放
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the native player resources; nulling the field marks the player as gone.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	private void startPlay() {
		try {
			if (mediaPlayer != null) {
				// reset then returns the player to idle, where setDataSource is allowed, so the
				// same player can load the newly selected row's file_url.
				mediaPlayer.stop();
			}
			mediaPlayer.reset();
			mediaPlayer.setDataSource(voiceList.get(selectedIndex).getFile_url());
			mediaPlayer.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
