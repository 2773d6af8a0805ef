/*
 * Maps exact screen pixel sizes to layout heights and text sizes using a fixed divisor or ratio
 * per known size, with a default for any other value. Results are truncated to int. It also holds
 * a shared static pager reference.
 */
package com.garvolix.youkangfuwu.util;

import com.garvolix.youkangfuwu.widget.CustomedViewPager;

public class CommonUtils {
	
	/**
	 * Shared static reference; it starts null.
	 */
	public  static  CustomedViewPager viewPager = null;
	/**
	 * 根据屏幕高度获取对应高度
	 * @param icoViewHeight
	 * @return
	 */
	public static int getOperatorHeight(int icoViewHeight){
		int heigh=0;
		if(icoViewHeight==800){
			// Example: 800/4.7 = 170.2, truncated to 170; an unlisted 720 uses 4.3, giving 167.
			heigh=(int) ((icoViewHeight)/4.7);
		}else if(icoViewHeight==960){
			heigh=(int) ((icoViewHeight)/4.4);
		}else if(icoViewHeight==1080){
			heigh=(int) ((icoViewHeight)/4.1);
		}else if(icoViewHeight==1280){
			heigh=(int) ((icoViewHeight)/4.5);
		}else if(icoViewHeight==1920){
			heigh=(int) ((icoViewHeight)/3.9);
		}else{
			heigh=(int) ((icoViewHeight)/4.3);
		}
		return heigh;
	}
	
	public static int getOneOperatorHeight(int icoViewHeight){
		int heigh=0;
		if(icoViewHeight==800){
			heigh=(int) ((icoViewHeight)/2.2);
		}else if(icoViewHeight==960){
			heigh=(int) ((icoViewHeight)/2.2);
		}else if(icoViewHeight==1080){
			heigh=(int) ((icoViewHeight)/2.2);
		}else if(icoViewHeight==1280){
			// Example: 1280/2.4 = 533.3, giving 533; 854 has its own divisor, 854/2.1 = 406.7,
			// giving 406.
			heigh=(int) ((icoViewHeight)/2.4);
		}else if(icoViewHeight==1920){
			heigh=(int) ((icoViewHeight)/2.2);
		}else if(icoViewHeight==854){
			heigh=(int) ((icoViewHeight)/2.1);
		}else{
			heigh=(int) ((icoViewHeight)/2.2);
		}
		return heigh;
	}
	/**
	 * 根据屏幕宽度获取其文字的相应字体大小
	 * @param screenWidth
	 * @return
	 */
	public static int getTextSize(int screenWidth){
		int rate=0;
		if(screenWidth==480){
			// Example: 480*8/320 = 12; 720 gives 720*7/320 = 15.75, so 15; 1080 gives 1080*6/440 =
			// 14.7, so 14.
			rate=(int) (screenWidth*8.0f/320.0f);
		}else if(screenWidth==540){
			rate=(int) (screenWidth*8.0f/320.0f);
		}else if(screenWidth==720){
			rate=(int) (screenWidth*7.0f/320.0f);
		}else if(screenWidth==640){
			rate=(int) (screenWidth*6.0f/320.0f);
		}else if(screenWidth==1080){
			rate=(int) (screenWidth*6.0f/440.0f);
		}else{
			rate=(int) (screenWidth*8.0f/320.0f);
		}
		return rate;
	}
}
