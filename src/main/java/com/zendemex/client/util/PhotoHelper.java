package com.zendemex.client.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.zendemex.client.util.bean.GetPhotoBean;

import java.io.File;

import app.storage.AppPaths;

/**
 * Takes a photo, picks one from the album and crops it. Results come back to the activity's
 * onActivityResult with request code 100 (camera), 101 (album) or 102 (crop); the camera and crop
 * write to the file that getPhotoBean names.
 */
public class PhotoHelper {

	public static final int REQUEST_CAMERA = 100;
	public static final int REQUEST_ALBUM = 101;
	public static final int REQUEST_CROP = 102;

	private static PhotoHelper instance;

	private GetPhotoBean photoBean = new GetPhotoBean();

	public static synchronized PhotoHelper getInstance() {
		if (instance == null) {
			instance = new PhotoHelper();
		}
		return instance;
	}

	public GetPhotoBean getPhotoBean() {
		return photoBean;
	}

	/** Points the photo bean at a new file in the photo dir and returns its uri. */
	private Uri newPhotoFile() {
		File dir = new File(AppPaths.photoDir);
		dir.mkdirs();
		GetPhotoBean bean = new GetPhotoBean();
		bean.uri = dir.getAbsolutePath();
		bean.photoName = System.currentTimeMillis() + ".jpg";
		bean.photoFilePath = new File(dir, bean.photoName).getAbsolutePath();
		photoBean = bean;
		return Uri.fromFile(new File(bean.photoFilePath));
	}

	public void takePhoto(Activity activity) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, newPhotoFile());
		activity.startActivityForResult(intent, REQUEST_CAMERA);
	}

	public void selectFromAlbum(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_ALBUM);
	}

	/** Crops source at aspectX:aspectY to outputX x outputY pixels into a new photo file. */
	public void cropPhoto(Activity activity, Uri source, int aspectX, int aspectY, int outputX, int outputY) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(source, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, newPhotoFile());
		activity.startActivityForResult(intent, REQUEST_CROP);
	}

	public void saveInstanceState(Bundle outState) {
		outState.putSerializable("EXTRA_RESTORE_PHOTO", photoBean);
	}
}
