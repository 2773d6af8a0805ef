/*
 * Shows a full-screen splash page for five seconds, then opens FirstStartActivity on first login
 * or MainActivity otherwise. While the page is up, it does three things in parallel. It requests a
 * one-off AMap network location: onLocationChanged keeps the fix in aMapLocation and stops
 * updates, and the animation-end listener later reads the city from it. It asks the server for the
 * current splash image date through AuthorizeReq.checkNewImage; the handler passes that date to
 * checkNewImage, which may start mMyThread to download a density-sized image. That image is read
 * by showLoadImage only on a later launch. The animation listener interrupts the download thread
 * if it is still running when the page leaves.
 */
package com.garvolix.youkangfuwu.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.entity.NewImage;
import com.garvolix.youkangfuwu.login.AuthorizeReq;
import com.garvolix.youkangfuwu.util.PicUtil;
import com.garvolix.youkangfuwu.util.SharedPrefUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.SimpleDateFormat;

public class WelcomeActivity extends Activity implements AMapLocationListener{
	private static final String TAG = "WelcomeActivity";
	private AMapLocation aMapLocation = null;
	private LocationManagerProxy mLocationManagerProxy;

	/**
	 * Filled by a separate inflation of the welcome layout, so this tree is not the one passed to
	 * setContentView and shown on screen.
	 */
	public static View loadView;
	private final String IMAGE_NAME = "welcome.jpg";
	private ImageView imageView;
	/**
	 * Alpha goes from 1.0 to 1.0, so the logo never visibly changes; the animation only acts as a
	 * five-second timer whose end triggers navigation.
	 */
	private AlphaAnimation aa = new AlphaAnimation(1.0f, 1.0f);
	private RelativeLayout rlLogo;
	
	private Thread mMyThread;
	
	private String newCity;
	
	private DisplayMetrics metrics;
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, otherwise Android throws, so
		// this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		loadView = getLayoutInflater().inflate(R.layout.welcome, null);
		setContentView(R.layout.welcome);
		// 友盟在线参数
		MobclickAgent.updateOnlineConfig(this);
		imageView = (ImageView) findViewById(R.id.welcome_image);
		rlLogo = (RelativeLayout) findViewById(R.id.rlLogo);
		rlLogo.setBackgroundResource(R.drawable.white_drawable);
		// Location is requested before the timer starts, giving the fix up to five seconds to
		// arrive before onAnimationEnd reads aMapLocation.
		init();
		showLoadImage();
		aa.setDuration(5000);
		rlLogo.startAnimation(aa);
		aa.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				SharedPreferences sp = WelcomeActivity.this.getSharedPreferences("youkang_info", MODE_PRIVATE);
				SharedPreferences.Editor ed = sp.edit();
				// A first login stores newCity, city and district and goes to FirstStartActivity;
				// later logins only refresh newCity and go to MainActivity.
				if (SharedPrefUtil.isFistLogin(WelcomeActivity.this)) {
					if(aMapLocation!=null&&aMapLocation.getCity()!=null&&!aMapLocation.getCity().equals("")){
						// Keeps the first two characters, e.g. "北京市" becomes "北京"; a city name
						// shorter than two characters would make substring throw.
						ed.putString("newCity",aMapLocation.getCity().substring(0,2));//获取城市名称
						ed.putString("city",aMapLocation.getCity().substring(0,2));//获取城市名称
						ed.putString("district", aMapLocation.getDistrict());
						ed.commit();
					}
					// While AppContext.isUpdate is true, no navigation happens here and this page
					// stays open.
					if(!AppContext.isUpdate){
						Intent intent = new Intent();
						intent.setClass(WelcomeActivity.this,FirstStartActivity.class);
						WelcomeActivity.this.startActivity(intent);
						WelcomeActivity.this.overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
						WelcomeActivity.this.finish();						
					}
				} else {
					if(aMapLocation!=null&&aMapLocation.getCity()!=null&&!aMapLocation.getCity().equals("")){
						ed.putString("newCity",aMapLocation.getCity().substring(0,2));//获取城市名称
						ed.commit();						
					}
					if(!AppContext.isUpdate){
						// Forwards the launching intent's "message_type" extra to MainActivity as
						// "isMessage"; it is null when the extra is absent.
						String type = getIntent().getStringExtra("message_type");
						Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
						intent.putExtra("isMessage", type);
						startActivity(intent);
						WelcomeActivity.this.finish();
					}
					
				}
				// interrupt only sets the thread's flag; whether the download actually stops
				// depends on PicUtil.getNetBitmap.
				if(mMyThread!=null&&mMyThread.isAlive()){// 结束线程
					mMyThread.interrupt();
				}
			}
		});
		AuthorizeReq.checkNewImage(this, handler);
	}
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// stopLocation checks for null, so it also works after onLocationChanged has already
		// stopped updates.
		stopLocation();
		super.onDestroy();
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// what 0 is treated as success; msg.obj must then be a NewImage with at least one data
			// entry, or get(0) throws.
			if (msg.what == 0) {
				NewImage newImage = (NewImage) msg.obj;
				checkNewImage(newImage.getData().get(0).getLmd());
			}
		}
	};
	
	/**
	 * 获取服务器端image的时间
	 * 跟sharedpreferance的时间作比较， 是否需要更新图片
	 * @param date
	 */
	private void checkNewImage(String date) {
		SharedPreferences preferences = getSharedPreferences("youkang_info", MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		String custom_date = preferences.getString("welcome_date", "");
		//如果时间不相同或者没有找到image文件夹下面的图片就下载
		if (!custom_date.equals(date) || !PicUtil.hasImageFile(this, IMAGE_NAME)) {
			Log.e(TAG, "has new image");
			// The old file is deleted and the new date saved before downloading. The image on
			// screen is unaffected; the new one appears on the next launch.
			PicUtil.deleteImageFile(this, IMAGE_NAME);
			editor.putString("welcome_date", date);
			editor.commit();
			// 开启一个新线程用于下载图片
			mMyThread = new Thread(new Runnable() {

				@Override
				public void run() {
					// Runs off the main thread because fetching the bitmap is network I/O.
					File file = new File(PicUtil.getPath(WelcomeActivity.this), IMAGE_NAME);
					PicUtil.getNetBitmap(returnURl(), file, WelcomeActivity.this);
				}
			});
			mMyThread.start();// 线程启动
		}
	}
	
	private String returnURl(){
		metrics = new DisplayMetrics();   
		getWindowManager().getDefaultDisplay().getMetrics(metrics);   
		int dpi = metrics.densityDpi; 
		String size = "";
		// Density buckets: up to 240 dpi picks "480", 241 to 479 picks "720", and 480 or more
		// picks "1280". For example, 320 dpi gives "720".
		if(dpi <= 240){
			size = "480";
		}else if(dpi > 240 && dpi < 480){
			size = "720";
		}else if(dpi >= 480){
			size = "1280";
		}
		Log.e(TAG, "imageURL = " + "http://www.media.example/app_image/text/android" + size + ".jpg");
		return "http://www.media.example/app_image/test/android"+size+".jpg";
	}
	
	/**
	 * 如果本地有图片就显示
	 */
	private void showLoadImage() {
		// Falls back to the bundled R.drawable.welcome both when no file exists and when the file
		// cannot be decoded into a bitmap.
		if (PicUtil.hasImageFile(this, IMAGE_NAME)) {
			Bitmap bitmap = PicUtil.getLocalBitmap(this, IMAGE_NAME);
			if (bitmap != null) {
				Log.e(TAG, "has local image");
				imageView.setImageBitmap(bitmap);
			} else {
				imageView.setImageResource(R.drawable.welcome);
			}
		} else {
			imageView.setImageResource(R.drawable.welcome);
		}
	}
	
	/**
	 * 初始化定位
	 */
	private void init() {
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		// Uses the "lbs" provider with at least 20000 ms and 15 m between updates; GPS is
		// disabled, so positioning uses network sources.
		mLocationManagerProxy.requestLocationUpdates("lbs", 20000, 15,
				this);
		mLocationManagerProxy.setGpsEnable(false);
	}
	/**
	 * These four android.location callbacks are required by the listener interface but left empty;
	 * only the AMapLocation overload below does work.
	 */
	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	
	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	/**
	 * 定位监听
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		// The first non-null fix is kept and updates are stopped at once, making this a one-shot
		// lookup; the string built below is used only for logging.
		if (location != null) {
			aMapLocation = location;
			Double geoLat = location.getLatitude();
			Double geoLng = location.getLongitude();
			String cityCode = "";
			String desc = "";
			Bundle locBundle = location.getExtras();
			if (locBundle != null) {
				cityCode = locBundle.getString("citycode");
				desc = locBundle.getString("desc");
			}
			String str = ("定位成功:(" + geoLng + "," + geoLat
					+ ")" + "\n精    度    :" + location.getAccuracy()
					+ "米" + "\n定位方式:" + location.getProvider() + "\n定位时间:" + new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss").format((location.getTime()))
					+ "\n城市编码:" + cityCode + "\n位置描述:" + desc + "\n省:"
					+ location.getProvince() + "\n市:" + location.getCity()
					+ "\n区(县):" + location.getDistrict() + "\n区域编码:"
					+ location.getAdCode());
			Log.i("aaaa", str);
			stopLocation();
		}		
	}
	private void stopLocation() {
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destory();
		}
		// Cleared unconditionally, so a second call finds null and skips removeUpdates and
		// destory.
		mLocationManagerProxy = null;
	}
}
