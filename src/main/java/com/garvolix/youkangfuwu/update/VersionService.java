/*
 * Shows download progress as an ongoing notification by polling the static
 * editionUpdate.loading_process until it passes 99. onCreate runs the handler once directly. Each
 * handler pass either finishes (cancels notification 0 and stops the service) or refreshes the
 * notification when progress has risen. It then starts a thread that posts one message back, so
 * the handler runs again. old_process and isFirstStart carry state between passes.
 */
package com.garvolix.youkangfuwu.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.garvolix.youkangfuwu.R;

public class VersionService extends Service {
	private NotificationManager notificationMrg;
	/**
	 * Last progress value seen; the notification is redrawn only when progress climbs above it.
	 */
	private int old_process = 0;
	/**
	 * True from onCreate until the first polling thread runs; while true, the notification also
	 * sounds and vibrates.
	 */
	private boolean isFirstStart = false;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		isFirstStart = true;
		notificationMrg = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		System.out.println(editionUpdate.loading_process + "==");
		// Calling handleMessage directly runs the first poll inside onCreate instead of queuing
		// it.
		mHandler.handleMessage(new Message());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			// Anything above 99, i.e. 100, counts as done; id 0 is the same id
			// displayNotificationMessage posts under.
			if (editionUpdate.loading_process > 99) {
				// 下载完成，取消通知并停止服务
				notificationMrg.cancel(0);
				stopSelf();
			} else {
				// Example: old 40, now 42, so the notification shows 42%; a later pass still at 42
				// skips the redraw.
				if (editionUpdate.loading_process > old_process) {
					displayNotificationMessage(editionUpdate.loading_process);
				}
				// 继续发送消息以轮询下载进度
				new Thread() {
					public void run() {
						isFirstStart = false;
						// The posted message makes the handler run again on its own thread,
						// closing the polling loop; no delay is set between passes.
						Message msg = mHandler.obtainMessage();
						mHandler.sendMessage(msg);
					}
				}.start();
				// Stored after the comparison so the next pass compares against this value.
				old_process = editionUpdate.loading_process;
			}
		}
	};

	/**
	 * Displays a notification in the notification bar
	 * 
	 * @param num 当前进度
	 */
	private void displayNotificationMessage(int num) {
		Intent notificationIntent = new Intent(this, getClass());
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);
		Notification notification = new Notification(R.drawable.ic_launcher,
				"会员卡版本更新",System.currentTimeMillis() );
			// 首次显示或即将下载完成时发出声音和震动
		if (isFirstStart || editionUpdate.loading_process > 97) {

			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		}
		// Ongoing flag keeps the notification from being swiped away while downloading.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;

		RemoteViews contentView = new RemoteViews(getPackageName(),
				R.layout.notification_version);
		
		contentView.setTextViewText(R.id.n_title, "升级提示");
		contentView.setTextViewText(R.id.n_text, "当前进度：" + num + "% ");
		// Max is 100, so num is read as a percentage.
		contentView.setProgressBar(R.id.n_progress, 100, num, false);
		notification.contentView = contentView;
		notification.contentIntent = contentIntent;
		// Posting under the fixed id 0 replaces the previous progress notification instead of
		// adding another.
		notificationMrg.notify(0, notification);
	}
}
