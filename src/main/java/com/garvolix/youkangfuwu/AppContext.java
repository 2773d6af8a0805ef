/*
 * Keeps process-wide static state for the app: the database, the shared image loader, login and
 * bind flags, unread message counts, the cart count and received pushes. onCreate builds the
 * database and initializes the image loader once per process, so code that reads db or imageLoader
 * must not run before the Application has been created. getDisplayImage builds the display options
 * the image loader is used with.
 */
package com.garvolix.youkangfuwu;

import android.app.Application;

import com.garvolix.youkangfuwu.db.SqlDataBase;
import com.garvolix.youkangfuwu.entity.MessageBean;
import com.garvolix.youkangfuwu.entity.Push;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用：全局的数据库、图片加载和登录、消息状态
 */
public class AppContext extends Application {

	/** 分类图片服务器的地址：设置项 image_host（系统属性），默认为原地址 */
	public static final String IMAGE_HOST = System.getProperty("image_host", "http://203.0.113.10:9100");
	/** 应用内广播的接收权限（signature 级），别的应用发不进来 */
	public static final String BROADCAST_PERMISSION = "com.garvolix.youkangfuwu.permission.BROADCAST";
	/**
	 * Null until onCreate runs; set once per process.
	 */
	public static SqlDataBase db;
	/**
	 * The library singleton; usable for display calls only after the init in onCreate.
	 */
	public static ImageLoader imageLoader;
	/** 各类未读消息数 */
	public static MessageBean.MessageData messageBean = new MessageBean().new MessageData();
	/** 未登录 */
	public static boolean needLogin = true;
	/** 已绑定乐融宝 */
	public static boolean isBindLRB = false;
	/**
	 * Unread counts kept per message kind; the numbers 1, 4 and 5 are kept as named.
	 */
	public static int messageCount1;
	public static int messageCount4;
	public static int messageCount5;
	/** 有新推送的消息 */
	public static boolean isInformation = false;
	public static boolean pushDialogSHow = false;
	/** 购物车商品数 */
	public static int shopcount;
	public static List<Push> pushList = new ArrayList<Push>();
	/** 正在更新版本 */
	public static boolean isUpdate = false;
	public static boolean isFirst = false;

	@Override
	public void onCreate() {
		super.onCreate();
		db = new SqlDataBase(this);
		imageLoader = ImageLoader.getInstance();
		// init has to come before any image is displayed through this loader, which is why it runs
		// here in Application.onCreate.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * 图片显示选项：加载中、地址为空、加载失败时显示的图片
	 */
	public static DisplayImageOptions getDisplayImage(int loading, int empty, int fail) {
		// Each call builds a new options object, with images kept in both the memory cache and the
		// disk cache so they are not fetched again.
		return new DisplayImageOptions.Builder().showImageOnLoading(loading).showImageForEmptyUri(empty)
				.showImageOnFail(fail).cacheInMemory(true).cacheOnDisk(true).build();
	}
}
