/*
 * Starts the camera, the gallery picker and the system crop screen for one bound Activity, and
 * routes every result to that Activity's onActivityResult. takePic and choosePic first call
 * newPhotoFile, which rewrites the shared static photoName and photoUri. Callers must therefore
 * read those fields before starting another capture, including from another helper. Avatar crops
 * use a square box of Crop_outputX by Crop_outputY. Background crops keep the same width and
 * derive a 16:9 height through cropBg. All crops funnel into crop, which builds a single Intent
 * shape.
 */
package com.mimevio.dese.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.mimevio.utils.Const;

import java.io.File;

/**
 * 拍照、从相册选图和剪裁：头像（1:1）、个人背景和圈子背景（16:9）。
 * 拍照、选图前定好 photoName，图片（及剪裁结果）写到 Const.ACT_CREATE_PIC_PATH + photoName，
 * photoUri 指向这个文件。结果用 StaticIntegerFlags 的 TAKE_PIC、CHOOSE_PIC 和调用方给的剪裁请求码
 * （CLIPPING_FLAG）回到 Activity 的 onActivityResult；剪裁由系统剪裁（"com.android.camera.action.CROP"）完成。
 */
public class CropHelper {

	/** 当前图片的文件 Uri（Const.ACT_CREATE_PIC_PATH + photoName） */
	public static Uri photoUri;
	/** 当前图片的文件名（不含目录） */
	public static String photoName;

	/**
	 * Action name of the system crop activity that crop starts.
	 */
	private static final String ACTION_CROP = "com.android.camera.action.CROP";
	/** 背景图的宽高比 16:9 */
	private static final int BG_ASPECT_X = 16;
	private static final int BG_ASPECT_Y = 9;

	/**
	 * Every Intent is started from this Activity, except in the overloads that pass another one
	 * in.
	 */
	private final Activity activity;

	private CropHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * @return 绑定到这个 Activity 的 CropHelper，结果回到它的 onActivityResult
	 */
	public static CropHelper getInstance(Activity activity) {
		// Each call creates a new helper; only the static photoName and photoUri are shared
		// between helpers.
		return new CropHelper(activity);
	}

	/**
	 * 拍照，结果请求码 TAKE_PIC，照片写到 photoUri
	 */
	public void takePic() {
		newPhotoFile();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT, the camera writes the full-size photo to this file instead of
		// returning a thumbnail in the result Intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		activity.startActivityForResult(intent, StaticIntegerFlags.TAKE_PIC.flag);
	}

	/**
	 * 拍照（注册时的头像），同 takePic()
	 */
	public void takePic2() {
		takePic();
	}

	/**
	 * 从相册选图，结果请求码 CHOOSE_PIC（data.getData() 是选中的图片）；剪裁结果将写到 photoUri
	 */
	public void choosePic() {
		// The file name is prepared even though the picker does not write to it, so a later crop
		// can use photoUri as its output.
		newPhotoFile();
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		activity.startActivityForResult(intent, StaticIntegerFlags.CHOOSE_PIC.flag);
	}

	/**
	 * 剪裁头像（1:1），uri 剪裁后写回 uri（拍照的图片）
	 */
	public void cropImageUri(Uri uri, int requestCode) {
		// Output overwrites the source file at uri, so the original photo is replaced by the
		// cropped one.
		crop(activity, uri, requestCode, uri, 1, 1, StaticIntegerFlags.Crop_outputX.flag,
				StaticIntegerFlags.Crop_outputY.flag);
	}

	/**
	 * 剪裁头像（1:1），uri 剪裁后写到 outUri（相册选的图片）
	 */
	public void cropImageUri(Uri uri, int requestCode, Uri outUri, Activity activity) {
		// This overload starts the crop from the Activity passed in, not the bound one, so the
		// result goes to that Activity.
		crop(activity, uri, requestCode, outUri, 1, 1, StaticIntegerFlags.Crop_outputX.flag,
				StaticIntegerFlags.Crop_outputY.flag);
	}

	/**
	 * 剪裁个人背景（16:9），uri 剪裁后写回 uri
	 */
	public void cropForUserBg(Uri uri, int requestCode) {
		cropBg(activity, uri, requestCode, uri);
	}

	/**
	 * 剪裁个人背景（16:9），uri 剪裁后写到 outUri
	 */
	public void cropForUserBg(Uri uri, int requestCode, Uri outUri, Activity activity) {
		cropBg(activity, uri, requestCode, outUri);
	}

	/**
	 * 剪裁圈子背景（16:9），uri 剪裁后写回 uri
	 */
	public void cropForSquareBg(Uri uri, int requestCode) {
		// Same 16:9 crop as cropForUserBg; only the name differs.
		cropBg(activity, uri, requestCode, uri);
	}

	/**
	 * 剪裁圈子背景（16:9），uri 剪裁后写到 outUri
	 */
	public void cropForSquareBg(Uri uri, int requestCode, Uri outUri, Activity activity) {
		cropBg(activity, uri, requestCode, outUri);
	}

	private void cropBg(Activity activity, Uri uri, int requestCode, Uri outUri) {
		int outputX = StaticIntegerFlags.Crop_outputX.flag;
		// Height follows from the width and 16:9. With Crop_outputX at 640, outputY = 640 * 9 / 16
		// = 360. The multiply comes before the integer divide, so no precision is lost early.
		crop(activity, uri, requestCode, outUri, BG_ASPECT_X, BG_ASPECT_Y, outputX, outputX * BG_ASPECT_Y / BG_ASPECT_X);
	}

	/**
	 * 新的图片文件名，目录不存在时建好
	 */
	private void newPhotoFile() {
		// Makes sure the target directory exists before any screen is asked to write a file into
		// it.
		File dir = new File(Const.ACT_CREATE_PIC_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// getFileName adds a counter, so two calls in the same millisecond still give different
		// files.
		photoName = FileUtils.getFileName(activity);
		photoUri = Uri.fromFile(new File(Const.ACT_CREATE_PIC_PATH, photoName));
	}

	private void crop(Activity activity, Uri uri, int requestCode, Uri outUri, int aspectX, int aspectY,
			int outputX, int outputY) {
		Intent intent = new Intent(ACTION_CROP);
		// Source image to crop. The extras below are read by the system crop activity, not by this
		// class.
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		// The crop writes its JPEG to outUri. With return-data false, no bitmap comes back in the
		// result Intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		// requestCode comes from the caller, so onActivityResult must match it to tell a finished
		// crop from TAKE_PIC and CHOOSE_PIC results.
		activity.startActivityForResult(intent, requestCode);
	}
}
