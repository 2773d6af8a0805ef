package com.garvolix.youkangfuwu.receiver;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.BarPushMessageHandleActivity;
import com.garvolix.youkangfuwu.activity.MainActivity;
import com.garvolix.youkangfuwu.db.SqlOpenHelper;
import com.garvolix.youkangfuwu.entity.MessageBean;
import com.garvolix.youkangfuwu.entity.Push;
import com.garvolix.youkangfuwu.message.MessageCenterActivity;
import com.garvolix.youkangfuwu.message.MessageOneDetailActivity;
import com.garvolix.youkangfuwu.net.ReqSSl;
import com.garvolix.youkangfuwu.service_hall.locate.LocateActivity;
import com.garvolix.youkangfuwu.util.CountShowUtil;
import com.garvolix.youkangfuwu.util.SharedPrefUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPushReceiver extends BroadcastReceiver {
	private static final String TAG = "YoukangPushReceiver";
	private Context context;
	private static final String CUSTEM_OPEN_NOTIFI_ACTION = "com.garvolix.youkangfuwu.receiver.opennotification";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Kept in a field because initMessageCount, setTotalMessage and the dialog callbacks use
		// it after onReceive has passed it as a parameter.
		this.context = context;
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_UNREGISTER.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "接收UnRegistration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			Log.d("xixi", "进来了吧");
			
			SharedPreferences locatePreference = context.getSharedPreferences("youkang", Context.MODE_PRIVATE);
			// The setting defaults to true when missing. In that case every custom message goes to
			// sendNotification, and only an explicit false sends "location" titles to sendLocate.
			boolean islocate = locatePreference.getBoolean("isLocate", true);
			AppContext.isInformation = true;
			if (islocate) {
				sendNotification(context, bundle);
			} else {
				if ("location".equals(bundle.getString(JPushInterface.EXTRA_TITLE))) {
					sendLocate(context, "locate", bundle);
				} else {
					Log.d(TAG, "执行更新操作");
					sendNotification(context, bundle);
				}
			}

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "接收到推送下来的通知的ID: " + notifactionId);
			String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			// If extra is not JSON or has no "title", the exception is swallowed and the
			// notification takes the generic path below. A "sayHi" title skips counting and the
			// dialog.
			try{
				JSONObject jsonObject = new JSONObject(extra);
				String title = jsonObject.getString("title");
				if(title.equals("sayHi")){
					context.sendBroadcast(new Intent("com.garvolix.youkangfuwuceshi.action.HI_MESSAGE_ACTION"));
					initMessageCount();
					return;
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			
			
			Log.d(TAG, "接收到推送下来的通知的extra: " + extra);
			
			// Both this notification path and the opened path store the meid under "meid",
			// overwriting the previous one.
			String meid = getMEID(extra);
			AppContext.isInformation = true;
			getSendTime(extra);
			// Each received notification adds one to this counter and one entry to pushList.
			// Neither is reduced in this class.
			AppContext.messageCount1 ++;
			Push push = new Push(); 
			push.setMeid(meid);
			push.setContent(bundle.getString(JPushInterface.EXTRA_ALERT));
			AppContext.pushList.add(push);
			context.getSharedPreferences("youkang", Context.MODE_PRIVATE).edit().putString("meid", meid).commit();
			initMessageCount();
			// Only one dialog is shown at a time. The flag is set right after show() and cleared
			// by both buttons and the dismiss listener, so it must be reset on every exit path or
			// no dialog will appear again.
			if(!AppContext.pushDialogSHow){
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("温馨提示");
				builder.setMessage("您有新消息推送");
				builder.setNegativeButton("忽略", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AppContext.pushDialogSHow = false;
						dialog.dismiss();
						context.sendBroadcast(new Intent("com.youkang.action.hasReadNotify2"));
					}
				});
				builder.setPositiveButton("去查看", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AppContext.pushDialogSHow = false;
						dialog.dismiss();
						Intent i = new Intent(context, BarPushMessageHandleActivity.class);
						bundle.putString(JPushInterface.EXTRA_ALERT, bundle.getString( JPushInterface.EXTRA_ALERT));
						i.putExtra("bundle", bundle);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.putExtra("open", true);
						context.startActivity(i);
					}
				});
				AlertDialog dialog = builder.create();
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface d) {
						AppContext.pushDialogSHow = false;
					}
				});
				// The receiver's context is not an Activity, so the dialog needs a system alert
				// window type to get a window token. Without it, show() fails with a bad token
				// error.
				dialog.getWindow().setType((WindowManager.LayoutParams.TYPE_SYSTEM_ALERT));
				dialog.show();
				AppContext.pushDialogSHow = true;
			}

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "用户点击打开了通知");

			String extra_extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			String extra_alter = bundle.getString(JPushInterface.EXTRA_ALERT);
			String extra_title = bundle.getString(JPushInterface.EXTRA_TITLE);
			
			Log.d(TAG, "用户点击打开了通知extra_extra   " + extra_extra);
			Log.d(TAG, "用户点击打开了通知extra_alter  " + extra_alter);
			Log.d(TAG, "用户点击打开了通知extra_title  " + extra_title);
			
			try{
				JSONObject jsonObject = new JSONObject(extra_extra);
				String title = jsonObject.getString("title");
				if(title.equals("sayHi")){
					Intent i = new Intent(context, MainActivity.class);
					context.getSharedPreferences("youkang", Context.MODE_PRIVATE).edit().putBoolean("isHiMsg", true).commit();
					i.putExtra("type", "sayHi");
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					context.startActivity(i);
					return;
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			
			// "locate" matches the type string sendLocate puts in EXTRA_EXTRA. An alert of "404"
			// marks a failed location and opens nothing here.
			if (extra_extra.equals("locate") && !extra_alter.equals("404")) {
				SharedPreferences locatePreference = context.getSharedPreferences("youkang", Context.MODE_PRIVATE);
				// 执行定位操作
				Intent intentLocate = new Intent(context, LocateActivity.class);
				intentLocate.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intentLocate.putExtra("location", extra_alter);
				intentLocate.putExtra("type", "LRBAPP");
				intentLocate.putExtra("meid", locatePreference.getString("lmeid", ""));
				context.startActivity(intentLocate);
			} else if (extra_extra.contains("uuid")) {
				try {
					JSONObject jsonObject = new JSONObject(extra_extra);
					String uuid = jsonObject.getString("uuid");
					String msg_type = jsonObject.getString("msg_type");
					Log.e("xixihaha", "msg_type:" + msg_type);
					if(msg_type.equals("1")){
						AppContext.messageCount5--;
						Log.e("xixihaha1", "AppContext.messageCount5:" + AppContext.messageCount5);
					}else if(msg_type.equals("2")){
						AppContext.messageCount4--;
						Log.e("xixihaha2", "AppContext.messageCount4:" + AppContext.messageCount4);
					}
					CountShowUtil.showOrhidden();
					Log.d(TAG, "用户点击打开了通知uuid  " + uuid);
					// When the app is in front, the message center opens directly. Otherwise the
					// welcome screen is launched, unless isProcess is set. isProcess is then
					// cleared, so it takes effect once.
					if (isTopActivity(context)) {
						Log.d(TAG, "进来哎哎哎·1·");
						Intent i = new Intent(context, MessageCenterActivity.class);
						i.putExtra("bundle", bundle);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(i);
						context.sendBroadcast(new Intent("com.youkang.action.hasReadNotify"));
					} else {
						SharedPreferences mPreferences = context.getSharedPreferences("youkang", Context.MODE_PRIVATE);
						if (!mPreferences.getBoolean("isProcess", false)) {
							Intent intent1 = new Intent();
							intent1.setAction("android.intent.action.MAIN");
							intent1.addCategory("android.intent.category.LAUNCHER");
							intent1.setComponent(new ComponentName("com.garvolix.youkangfuwu", "com.garvolix.youkangfuwu.activity.WelcomeActivity"));
							intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
							intent1.putExtra("message_type", "main_launcher");
							context.startActivity(intent1);
						} else {
							Intent i = new Intent(context, MessageCenterActivity.class);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							
							context.startActivity(i);
							mPreferences.edit().putBoolean("isProcess", false).commit();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Log.d(TAG, "进来哎哎哎··");
				String meid = getMEID(extra_extra);
				System.out.println("--------- orin meid:" + meid);
				context.getSharedPreferences("youkang", Context.MODE_PRIVATE).edit().putString("meid", meid).commit();
				try {
					if (isTopActivity(context)) {
						Log.d(TAG, "进来哎哎哎·1·");
						Intent i = new Intent(context, MessageCenterActivity.class);
						i.putExtra("bundle", bundle);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(i);
						context.sendBroadcast(new Intent("com.youkang.action.hasReadNotify"));
					} else {
						Log.d(TAG, "进来哎哎哎·2·");
						Intent i = new Intent("android.intent.action.MAIN");
						i.addCategory("android.intent.category.LAUNCHER");
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.putExtra("fromPushMessage",true);
						i.putExtra("bundle", bundle);
						i.setComponent(new ComponentName("com.garvolix.youkangfuwu", "com.garvolix.youkangfuwu.activity.WelcomeActivity"));
						// This setFlags replaces the flags set above, so the final flags are
						// NEW_TASK plus RESET_TASK_IF_NEEDED.
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						i.putExtra("message_type", "main_launcher");
						context.startActivity(i);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	
		
		else if (CUSTEM_OPEN_NOTIFI_ACTION.equals(intent.getAction())) {
			Log.d(TAG, "用户点击打开了通知");
			
			String extra_extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			String extra_alter = bundle.getString(JPushInterface.EXTRA_ALERT);
			String extra_title = bundle.getString(JPushInterface.EXTRA_TITLE);
			
			Log.d(TAG, "用户点击打开了通知extra_extra   " + extra_extra);
			Log.d(TAG, "用户点击打开了通知extra_alter  " + extra_alter);
			Log.d(TAG, "用户点击打开了通知extra_title  " + extra_title);
			
			if (extra_extra.equals("locate") && !extra_alter.equals("404")) {
				SharedPreferences locatePreference = context.getSharedPreferences("youkang", Context.MODE_PRIVATE);
				// 执行定位操作
				Intent intentLocate = new Intent(context, LocateActivity.class);
				intentLocate.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intentLocate.putExtra("location", extra_alter);
				intentLocate.putExtra("type", "LRBAPP");
				intentLocate.putExtra("meid", locatePreference.getString("lmeid", ""));
				context.startActivity(intentLocate);
			}
			else if (extra_extra.contains("uuid")) {
				try {
					JSONObject jsonObject = new JSONObject(extra_extra);
					String uuid = jsonObject.getString("uuid");
					
					Log.d(TAG, "用户点击打开了通知uuid  " + uuid);
					
					Intent intent1 = new Intent();
					intent1.setClass(context, MessageOneDetailActivity.class);
					intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent1.putExtra("uuid", uuid);
					intent1.putExtra("id", "1");// 按 uuid 从服务器取消息详情
					context.startActivity(intent1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Log.d(TAG, "进来哎哎哎··");
				String meid = getMEID(extra_extra);
				System.out.println("--------- orin meid:" + meid);
				context.getSharedPreferences("youkang", Context.MODE_PRIVATE).edit().putString("meid", meid).commit();
				try {
					
					if (isTopActivity(context)) {
						Log.d(TAG, "进来哎哎哎·1·");
						Intent i = new Intent(context, MessageCenterActivity.class);
						i.putExtra("bundle", bundle);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(i);
						context.sendBroadcast(new Intent("com.youkang.action.hasReadNotify"));
					} else {
						Log.d(TAG, "进来哎哎哎·2·");
						Intent i = new Intent("android.intent.action.MAIN");
						i.addCategory("android.intent.category.LAUNCHER");
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.putExtra("fromPushMessage",true);
						i.putExtra("bundle", bundle);
						ComponentName cn = new ComponentName("com.garvolix.youkangfuwu", MainActivity.class.getName());  
						i.setComponent(cn);
						// The finish broadcast is sent before MainActivity is started again.
						context.sendBroadcast(new Intent("com.youkang.action.finishMain"));
						context.startActivity(i);
						
					}
				} catch (Exception e) {
				}
				
				
			}
			
		}
		
		
		
		else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else {
			Log.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * Only the top task is examined. A SecurityException from getRunningTasks leaves the result
	 * false, which sends callers down the relaunch path.
	 */
	private boolean isTopActivity(Context context) {
		boolean result = false;
		try {
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
			if (runningTaskInfos.size() > 0) {
				String cmpNameTemp = "com.garvolix.youkangfuwu";
				if (cmpNameTemp.equals(runningTaskInfos.get(0).topActivity.getPackageName())) {
					result = true;
				}
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return result;
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// The notification id is stored as an int, so it is read with getInt. Any other non-string
		// value logs as null.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	
	
	/**
	 * Routes by title. "location" only broadcasts the result and posts nothing. "sayHi" posts
	 * through sendLocate. JSON extras update counters. Any other text is shown as is.
	 */
	private void sendNotification(Context context, Bundle bundle) {
		initMessageCount();
		
		Log.e(TAG, "==========" + bundle);
		
		SharedPrefUtil.setIsAll(context, false);
		
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		String text = bundle.getString(JPushInterface.EXTRA_EXTRA);
		if ("location".equals(bundle.getString(JPushInterface.EXTRA_TITLE))) {
			getNotification(context, bundle);
		} else if ("sayHi".equals(bundle.getString(JPushInterface.EXTRA_TITLE))) {
			sendLocate(context, "sayHi", bundle);
			context.sendBroadcast(new Intent("com.garvolix.youkangfuwuceshi.action.HI_MESSAGE_ACTION"));
		} else if(text.contains("{") && text.contains("}")){
			try {
				JSONObject jsonObject = new JSONObject(text);
				String msgType = jsonObject.getString("msg_type");
				String msgTitle = jsonObject.getString("msg_title");
				String fcd = jsonObject.getString("fcd");
				
				int intMsgType = Integer.parseInt(msgType);
				switch (intMsgType) {
				case 1:
					AppContext.messageCount5 ++;
					Log.e("xixi1", "AppContext.messageCount5:" + AppContext.messageCount5);
					break;
				case 2:
					AppContext.messageCount4 ++;
					Log.e("xixi2", "AppContext.messageCount4:" + AppContext.messageCount4);
					break;
				default:
					break;
				}
				SharedPreferences sharedPreferences = context.getSharedPreferences("youkang", Context.MODE_PRIVATE);
				// When isOpenNoticefy is true, the counter above has still been incremented, but
				// no system notification is posted.
				boolean isOpenNoticefy = sharedPreferences.getBoolean("isOpenNoticefy", false);
				if (!isOpenNoticefy) {
					Notification notification = new Notification(R.drawable.ic_launcher,msgTitle+"    "+fcd, System.currentTimeMillis());
					Log.d("xixi",msgTitle+"    "+fcd);
					notification.defaults = Notification.DEFAULT_SOUND;
					notification.flags = Notification.FLAG_AUTO_CANCEL;
					// Reuses JPush's opened action, so a tap is handled by the opened branch
					// above, provided this receiver is registered for that action.
					Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
					intent.putExtra(JPushInterface.EXTRA_ALERT,msgTitle+"    "+fcd);
					intent.putExtra(JPushInterface.EXTRA_EXTRA, bundle.getString(JPushInterface.EXTRA_EXTRA));
					// Every notification built here and in sendLocate uses request code 1 with
					// FLAG_UPDATE_CURRENT, so they share one PendingIntent. A newer notification
					// overwrites the extras of the older one.
					PendingIntent pi = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
					notification.setLatestEventInfo(context,context.getResources().getString(R.string.app_name), msgTitle+"    "+fcd, pi);
					// Every notification posted by this receiver uses id 2014, so each new one
					// replaces the previous one instead of stacking.
					nm.notify(2014, notification);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Notification notification = new Notification(R.drawable.ic_launcher, text, System.currentTimeMillis());
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
			intent.putExtra(JPushInterface.EXTRA_ALERT, text);
			intent.putExtra(JPushInterface.EXTRA_EXTRA, bundle.getString(JPushInterface.EXTRA_EXTRA));
			intent.putExtra("MEID", getMEID(bundle.getString(JPushInterface.EXTRA_EXTRA)));
			PendingIntent pi = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(context,context.getResources().getString(R.string.app_name), text, pi);
			nm.notify(2014, notification);
		}
	}

	/**
	 * Returns "" when extra is not a JSON object or has no "MEID" key. Callers store that empty
	 * value as is.
	 */
	private String getMEID(String extra) {
		String meid = "";
		try {
			JSONObject object = new JSONObject(extra);
			if (object.has("MEID")) {
				meid = object.getString("MEID");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return meid;

	}

	private String getSendTime(String extra) {
		String meid = "";
		try {
			JSONObject object = new JSONObject(extra);
			if (object.has("send_time")) {
				meid = object.getString("send_time");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return meid;

	}

	// 获取定位信息
	private void getNotification(Context context, Bundle bundle) {
		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		Intent msgIntent;
		// A message of "404" means the location request failed. Only real coordinates are
		// forwarded in the broadcast.
		if (message.equals("404")) {
			msgIntent = new Intent("com.youkang.ucan.MESSAGE_LOCATION_ERRO_ACTION");
		} else {
			msgIntent = new Intent("com.youkang.ucan.MESSAGE_LOCATION_ACTION");
			msgIntent.putExtra("message", message);
		}
		context.sendBroadcast(msgIntent);
	}

	/**
	 * type is "locate" or "sayHi". Any other type leaves the text empty but still posts a
	 * notification.
	 */
	private void sendLocate(Context context, String type, Bundle bundle) {
		Log.d(TAG, "sendLocate");
		String notificationText = "";
		String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
		if (type.equals("locate")) {
			if (!message.equals("404")) {
				// split drops trailing empty strings, so a message made only of '+' and '_' (for
				// example "+_+" becomes "_", which splits to an empty array) returns here and
				// shows no notification. An empty message still splits to one element and carries
				// on.
				String[] str = message.replaceAll("\\+", "").split("_");
				if (str.length <= 0)	return;
				notificationText = context.getResources().getString(R.string.receiver_location);
			} else {
				notificationText = context.getResources().getString(R.string.receiver_location_timeout);
			}
		} else if (type.equals("sayHi")) {
			notificationText = message;
		}
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.ic_launcher, notificationText, System.currentTimeMillis());
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		Intent intent = new Intent();
		// The custom action sends the tap to the CUSTEM_OPEN_NOTIFI_ACTION branch, with the type
		// carried in EXTRA_EXTRA.
		intent.setAction(CUSTEM_OPEN_NOTIFI_ACTION);
		intent.putExtra(JPushInterface.EXTRA_ALERT, message);
		intent.putExtra(JPushInterface.EXTRA_EXTRA, type);

		PendingIntent pi = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		notification.setLatestEventInfo(context, context.getResources().getString(R.string.app_name), notificationText, pi);
		nm.notify(2014, notification);
	}
	
	/**
	 * 初始化消息数量
	 */
	private void initMessageCount() {
		// The no-argument Handler binds to the calling thread's looper. onReceive runs on the main
		// thread, so the result is handled there. A result with what other than 0 is ignored.
		Handler msgHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if (msg.what == 0) {
					MessageBean messageBean = (MessageBean) msg.obj;
					if (messageBean != null) {
						MessageBean.MessageData data = messageBean.getData();
						if (data != null) {
							Log.d(TAG, "获取记录数字" + data.getNOTICEMESSAGE_COUNT() + data.getSYSMESSAGE_COUNT()+ data.getSTATUSMESSAGE_COUNT());
							setTotalMessage(data);
						}
					}
				}
			}
		};
		HashMap<String, Object> params = new HashMap<String, Object>();
		String meid = SharedPrefUtil.getMeid(context, "meidLogin");// 加载绑定设备
		SharedPreferences mPreferences = context.getSharedPreferences("youkang", Context.MODE_PRIVATE);
		params.put("meid", meid);
		// When login is needed, only the notice and coupon times are sent, with no device or
		// account fields.
		if (!AppContext.needLogin) {
			String fenceLastRead = getLastRecordTime(
					1, meid,
					mPreferences.getString("account_id", ""), context);
			String lowLastRead = getLastRecordTime(
					2, meid,
					mPreferences.getString("account_id", ""), context);
			String statusLastRead = getLastRecordTime(
					3, meid,
					mPreferences.getString("account_id", ""), context);
			String sysLastRecordTime = getShopLastRecordTime(
					6, context,
					mPreferences.getString("account_id", ""));
			params.put("fence_time", fenceLastRead);
			params.put("lowPower_time", lowLastRead);
			params.put("status_time", statusLastRead);
			params.put("sys_time", sysLastRecordTime);
			params.put("account_id", mPreferences.getString("account", ""));
			// lrb_account_id is sent empty when no device is bound, so the server gets no account
			// without a meid.
			if (!meid.equals("")) {
				params.put("lrb_account_id",
						mPreferences.getString("lboss_user_name", ""));
			} else {
				params.put("lrb_account_id", "");
			}
		}
		
		String noticeLastRead = getSysLastRecordTime(4, context);
		String couponLastRead = getSysLastRecordTime(5, context);
		params.put("notice_time", noticeLastRead);
		params.put("coupon_time", couponLastRead);
		
		
		new ReqSSl(context, MessageBean.class).request("https://api.msgcenter.example:8202/1/msgcenter/getNewMsgCount", params, msgHandler);
	}
	
	/**
	 * 获取数据库记录的时间
	 * 
	 * @param type
	 * @param meid
	 * @param account_id
	 * @param context
	 * @return
	 */
	public static String getLastRecordTime(int type, String meid, String account_id, Context context) {
		// This default is returned when no Msg row matches. Only the first matching row is read.
		String time = "2000-01-01 00:00:00";
		SqlOpenHelper helper = new SqlOpenHelper(context);
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query("Msg", null, "meid=? and type=? and account_id=?", new String[] { meid, type + "", account_id }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				time = cursor.getString(cursor.getColumnIndex("last_record_time"));
			}
			cursor.close();
		}
		// Each call opens and closes its own helper, so the three lookups in initMessageCount open
		// the database separately.
		helper.close();
		return time;
	}
	
	/**
	 * 获取数据库记录的时间系统消息和公告使用
	 * 
	 * @param type
	 * @param context
	 * @return
	 */
	public static String getSysLastRecordTime(int type, Context context) {
		String time = "2000-01-01 00:00:00";
		SqlOpenHelper helper = new SqlOpenHelper(context);
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query("Msg", null, "type=?", new String[] { type + "" }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				time = cursor
						.getString(cursor.getColumnIndex("last_record_time"));
			}
			cursor.close();
		}
		helper.close();
		return time;
	}
	
	/**
	 * 获取数据库记录的时间
	 * 
	 * @param type
	 * @param context
	 * @param account_id
	 * @return
	 */
	public static String getShopLastRecordTime(int type, Context context,String account_id) {
		String time = "2000-01-01 00:00:00";
		SqlOpenHelper helper = new SqlOpenHelper(context);
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query("Msg", null, "type=? and account_id=?", 
				new String[] { type + "", account_id }, null, null, null);
		
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				time = cursor.getString(cursor.getColumnIndex("last_record_time"));
			}
			cursor.close();
		}
		helper.close();
		return time;
	}
	
	private void setTotalMessage(MessageBean.MessageData data) {
		AppContext.messageBean = data;
		// This counts only device messages, for example 2 fence + 1 low power + 0 status + 3 LRB =
		// 6, sent as "6". Notice and system counts are not included.
		int lrbCount = data.getFENCEMESSAGE_COUNT()
				+ data.getLOWPOWERMESSAGE_COUNT()
				+ data.getSTATUSMESSAGE_COUNT()
				+ data.getLRB_MSG_COUNT();
		context.sendBroadcast(new Intent("com.youkang.action.initMessage"));
		CountShowUtil.showOrhidden();
		// The shop count broadcast goes out only when a device is bound. The general refresh above
		// is always sent.
		if (AppContext.isBindLRB) {
			Intent intent = new Intent("com.youkang.action.shopNum");
			intent.putExtra("lrb_num", String.valueOf(lrbCount));
			context.sendBroadcast(intent);
			context.sendBroadcast(new Intent("com.youkang.action.hasReadNotify2"));
		}
	}
}
