/*
 * Gets a square image either from the album with cropping or from the camera. checkBeforeAction
 * must run first, because it makes the folder and sets the timestamped original and crop URIs the
 * other methods use. After a camera result the caller runs startActionCrop to crop origUri into
 * cropUri. getCorpPath then returns where the crop is written. context must be an Activity, since
 * every launch casts it.
 */
package com.garvolix.youkangfuwu.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 图片获取类：相册、拍摄、裁剪
 */
public class ImageProduce {
	private Uri cropUri = null;
	private static final String DIR = "youkang/images/";
	/**
	 * Side length in pixels used when no crop size is given.
	 */
	private static final int DEFAULT_CORP_SIZE = 300;
	private Context context;
	private int corpSize;
	private File protraitFile;
	private String protraitPath;
	private Uri origUri;
	private ImageView imageView;

	/**
	 * 圖片信息獲取
	 * 
	 * @param context
	 *            上下文
	 * @param corpSize
	 *            剪切的大小
	 */
	public ImageProduce(Context context, int corpSize) {
		this.context = context;
		this.corpSize = corpSize;
	}

	/**
	 * 圖片信息獲取
	 * 
	 * @param context
	 *            上下文
	 */
	public ImageProduce(Context context) {
		this(context, DEFAULT_CORP_SIZE);
	}

	/**
	 * 图片选择：SD卡、裁剪
	 * 
	 * @return 是否SD卡存在
	 */
	public boolean checkBeforeAction() {
		boolean isOk = true;
		if (FileUtils.isSDCardExist()) {
			FileUtils.createSDDir(DIR);
			// Timestamps have one-second resolution, so two calls in the same second reuse the
			// same file names.
			String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
					.format(new Date());
			String origFileName = "image_" + timeStamp + ".jpg";
			String cropFileName = "image_crop_" + timeStamp + ".jpg";
			// Original and cropped files share one timestamp so each pair belongs together.
			protraitPath = FileUtils.sdpath + DIR + cropFileName;
			protraitFile = new File(protraitPath);
			origUri = Uri.fromFile(new File(FileUtils.sdpath + DIR,
					origFileName));
			cropUri = Uri.fromFile(protraitFile);
		} else {
			// Without mounted storage the URIs are left unchanged, null before any successful
			// call, so check the result before setActon.
			isOk = false;
		}
		return isOk;
	}

	public void setActon(int acton) {
		// Any value other than FROM_ALBUM (6) or FROM_CAMERA (7) does nothing.
		if (acton == IRequestCode.FROM_ALBUM) {
			startActionPickCrop(cropUri);
		} else if (acton == IRequestCode.FROM_CAMERA) {
			startActionCamera(origUri);
		}
	}

	/**
	 * 從相冊選擇圖片裁剪後返回
	 * 
	 * @param output 裁剪結果保存位置
	 */
	private void startActionPickCrop(Uri output) {
		Intent intent = new Intent("android.intent.action.PICK");
		intent.setType("image/*");
		// The picker is asked to crop to a 1:1 square of corpSize pixels and write it to output.
		// The result returns with REQUEST_CODE_GETIMAGE_BYSDCARD.
		intent.putExtra("output", output);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", corpSize);
		intent.putExtra("outputY", corpSize);
		((Activity) context).startActivityForResult(
				Intent.createChooser(intent, "选择图片"),
				IRequestCode.REQUEST_CODE_GETIMAGE_BYSDCARD);
	}

	/**
	 * 拍摄
	 */
	private void startActionCamera(Uri output) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera save the full image to origUri instead of returning a
		// small thumbnail.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		((Activity) context).startActivityForResult(intent,
				IRequestCode.REQUEST_CODE_GETIMAGE_BYCAMERA);
	}

	/*
	 * 裁剪
	 */
	public void startActionCrop() {
		Intent intent = new Intent("com.android.camera.action.CROP");
		// Reads origUri, so this is useful only after the camera has written there.
		intent.setDataAndType(origUri, "image/*");
		intent.putExtra("output", cropUri);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", corpSize);
		intent.putExtra("outputY", corpSize);
		((Activity) context).startActivityForResult(intent,
				IRequestCode.REQUEST_CODE_GETIMAGE_BYCROP);
	}

	public Uri getCorpPath() {
		// Crop destination set by checkBeforeAction; null if that never succeeded.
		return this.cropUri;
	}

}
