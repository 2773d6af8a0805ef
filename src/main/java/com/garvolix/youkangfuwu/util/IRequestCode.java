/*
 * Request codes for activity results, plus the two photo source choices.
 */
package com.garvolix.youkangfuwu.util;

public interface IRequestCode {
	/**
	 * 分享请求码
	 */
	int SHARE_REQUEST = 0;
	// 相机拍摄
	int REQUEST_CODE_GETIMAGE_BYCAMERA = 3;
	// 本地相册
	int REQUEST_CODE_GETIMAGE_BYSDCARD = 4;
	// 裁剪
	int REQUEST_CODE_GETIMAGE_BYCROP = 5;

	/**
	 * 选择类型请求码
	 */
	int SELECT_TYPE_REQUEST = 6;

	/**
	 * Source selectors passed to ImageProduce.setActon.
	 */
	int FROM_CAMERA = 7;
	int FROM_ALBUM = 6;
}
