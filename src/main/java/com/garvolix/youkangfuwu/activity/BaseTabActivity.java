/*
 * Base for tab pages where leaving takes two back presses within two seconds. The first press
 * shows a toast; a quick second press clears the stored "meid" and "selectIndex" values, finishes
 * and ends the process.
 */
package com.garvolix.youkangfuwu.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.garvolix.youkangfuwu.AppContext;

/**
 * 有底部tab的activity的父类
 * */
public class BaseTabActivity extends BaseActivity {
	/**
	 * Time of the last counted back press in ms; it starts at 0, so the first press always shows
	 * the toast.
	 */
	private long exitTime;
	@Override
	public void onBackPressed() {
		back();
		
	}
	private void back(){
		// Example: a press at 10000 ms records 10000, and a press at 11500 ms is 1500 ms later, so
		// it exits; a press at 12500 ms would show the toast again.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Log.e("haha", "再按一次退出程序");
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			Log.e("haha", "直接退出");
			SharedPreferences sp=getSharedPreferences("youkang", Activity.MODE_PRIVATE);
			sp.edit().putString("meid", "").commit();
			
			mPreferences.edit().putString("selectIndex", "").commit();
			 finish();
			 System.exit(0);
			 AppContext.db.close();
			 //关闭activity相当于取消了页面显示，kill相当于删除了内存中的进程空间
			 android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
	

}
