/*
 * Edits an activity description and its pictures, then returns the text to the caller under the
 * result key shuoming. Pictures are held in the static list SelectedImages.selected, which
 * outlives this screen; a tap just past the last picture opens the add dialog. New pictures come
 * from the camera (request 100, then crop 102) or from the album. Tapping a picked but uncropped
 * picture copies it and sends the copy to crop, with cropPosition recording which entry the crop
 * result updates. Saving first checks that every picture has an uploadPath and offers to drop
 * those that do not.
 */
package com.zendemex.client.activities.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import app.storage.AppPaths;

import app.callback2.DialogButtonListener;
import app.callback2.DialogChoiceListener;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.activities.adapter.ActivityDescriptionAdapter;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.util.DialogUtil;
import com.zendemex.client.util.ImageUtil;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.PhotoHelper;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.util.bean.CommonDialogBean;
import com.zendemex.client.util.bean.GetPhotoBean;
import com.zendemex.client.widget.albumSelection.activity.AlbumActivity;
import com.zendemex.client.widget.albumSelection.activity.GalleryActivity;
import com.zendemex.client.widget.albumSelection.util.ImageItem;
import com.zendemex.client.widget.albumSelection.util.SelectedImages;
import com.zendemex.client.widget.xgridview.XGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 活动说明
 * 
 */
public class ActivityDescriptionActivity extends BaseActivity {
	@ViewInject(R.id.titleview)
	private TitleView titleView;// 顶部标题
	@ViewInject(R.id.et_shuomimg)
	private EditText descriptionEdit;// 说明
	@ViewInject(R.id.gv_image)
	private XGridView imageGridView;// 图片控件
	private ActivityDescriptionAdapter imageAdapter;// 图片适配器
	private String descriptionText;// 说明
	// 裁剪
	private GetPhotoBean photoBean;
	// 照片的Uri
	private Uri photoUri;
	// 重新选择的图片的位置
	private int cropPosition = -1;
	// 裁剪后的照片的文件
	private List<File> croppedFiles = new ArrayList<File>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 恢复数据
		if (savedInstanceState != null) {
			photoBean = (GetPhotoBean) savedInstanceState
					.getSerializable("EXTRA_RESTORE_PHOTO");
		}
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_activity_description);
	}

	@Override
	public void initData() {
		imageAdapter = new ActivityDescriptionAdapter(this);
		// The release screen hands the current text on under "content".
		descriptionText = getIntent().getBundleExtra("bundle").getString("content");
	}

	@Override
	public void initViews() {
		ViewUtils.inject(this);
		// 标题
		titleView.setTitleLeft(true);
		titleView.setTitle(R.string.activity_my_activity_explain);
		titleView.setTitleRight(true);
		titleView.setRightContent(R.string.save, getResources()
				.getDimension(R.dimen.font5));
		titleView.setOnTitleRightListener(new TitleView.TitleRightListener() {
			@Override
			public void onRightClick() {
				// Saving is held back while any selected picture still lacks an uploadPath. With
				// no pictures, or with all of them cropped, the text is saved at once.
				if (SelectedImages.selected.size() > 0) {
					boolean hasNotCroped = false;
					for (ImageItem item : SelectedImages.selected) {
						if (StringChecks.isEmpty(item.uploadPath)) {
							hasNotCroped = true;
							break;
						}
					}
					if (hasNotCroped) {
						showNoCropReminder();
					} else {
						saveDescription();
					}
				} else {
					saveDescription();
				}
			}
		});
		// If the caller sent no content, getString yields null and the box is left empty.
		descriptionEdit.setText(descriptionText);

		// A transparent selector hides the grid's default press highlight.
		imageGridView.setSelector(new ColorDrawable(0));
		imageGridView.setAdapter(imageAdapter);

		// 监听图片区
		imageGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 添加按钮
						if (position == SelectedImages.selected.size()) {
							// A tap one past the last picture is the add cell. For example, with 3
							// pictures, position 3 opens the source dialog and positions 0 to 2
							// open a picture.
							showPhotoSourceDialog();
						} else {
							ImageItem item = SelectedImages.selected
									.get(position);
							// Cropped pictures open in GalleryActivity at their index, and
							// uncropped ones are sent to crop instead.
							if (item.isCrop) {
								// 启动图片预览
								Intent intent = new Intent(
										ActivityDescriptionActivity.this,
										GalleryActivity.class);
								intent.putExtra("position", "1");
								intent.putExtra("ID", position);
								startActivity(intent);
								overridePendingTransition(R.anim.right_in,
										R.anim.right_out);
							} else {
								// 点击未裁剪的照片，进行裁剪
								try {
									// Pictures without an imagePath are ignored. Any failure while
									// copying or cropping is only printed and leaves cropPosition
									// unchanged.
									if (StringChecks.isNotEmpty(item.imagePath)) {
										// The picture is copied to a new time-named png in
										// AppPaths.photoDir, so cropping works on the copy rather
										// than the source file.
										Bitmap originalBitmap = ImageUtil
												.loadBitmap(
														ActivityDescriptionActivity.this,
														item.imagePath,
														System.currentTimeMillis()
																+ ".png");

										String path = AppPaths.photoDir
												+ "/"
												+ System.currentTimeMillis()
												+ ".png";
										// 把Bitmap存入临时文件，再调用系统进行裁剪
										ImageUtil.saveBitmap(path,
												originalBitmap);
										// 释放原始缩小后的图资源片
										if (originalBitmap != null
												&& !originalBitmap
														.isRecycled()) {
											// The bitmap is recycled as soon as it has been
											// written, since cropping only needs the file.
											originalBitmap.recycle();
											System.gc();
										}

										File file = new File(path);
										photoUri = Uri.fromFile(file);
										PhotoHelper
												.getInstance()
												.cropPhoto(ActivityDescriptionActivity.this,
														photoUri, 16, 9, 720,
														1280);
										// cropPosition and the copied file are recorded only after
										// cropPhoto returns. The 102 result then updates this
										// entry rather than adding a new one.
										cropPosition = position;
										croppedFiles.add(file);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}
					}
				});
	}

	@Override
	protected void onResume() {
		// Refreshing on resume picks up any changes made to the static picture list while this
		// screen was hidden.
		super.onResume();
		// 刷新图片
		if (imageAdapter != null)
			imageAdapter.notifyDataSetChanged();
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void onClickEvent(View v) {

	}

	// 保存去退出
	private void saveDescription() {
		// Only the trimmed text is returned in the result; the pictures stay in
		// SelectedImages.selected.
		String content = descriptionEdit.getText().toString().trim();
		Intent intent = new Intent();
		intent.putExtra("shuoming", content);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than OK are ignored, so a cancelled crop leaves cropPosition as it was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 拍照
			case 100:
				// A camera photo is always a new image.
				cropPosition = -1;
				// The camera file path comes from PhotoHelper's photo bean and is passed straight
				// to cropping.
				Uri uriWithCamera = Uri.fromFile(new File(PhotoHelper.getInstance()
						.getPhotoBean().photoFilePath));
				// 裁剪图片
				PhotoHelper.getInstance().cropPhoto(this, uriWithCamera, 16, 9, 720,
						1280);
				break;
			// 裁剪
			case 102:
				try {
					// 已经裁好的照片
					String photoPath = PhotoHelper.getInstance().getPhotoBean().photoFilePath;
					// 裁剪后的path和文件名相同，只需覆盖
					ImageUtil.saveBitmap(
							photoPath,
							ImageUtil.loadBitmap(this,
									photoPath,
									PhotoHelper.getInstance().getPhotoBean().photoName));
					// After use, cropPosition goes back to -1, so a later crop that did not start
					// from a tapped entry appends a new picture instead.
					if (cropPosition != -1) {
						SelectedImages.selected.get(cropPosition).uploadPath = photoPath;
						SelectedImages.selected.get(cropPosition).isCrop = true;
						cropPosition = -1;// 重置
					} else {
						// A new entry gets the cropped path as uploadPath and isCrop set, but no
						// imagePath.
						ImageItem item = new ImageItem();
						item.uploadPath = photoPath;
						item.isCrop = true;
						SelectedImages.selected.add(item);
					}

					imageAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			}
		}
	}

	/**
	 * 选择照片选择对话框，相机or相册
	 */
	private void showPhotoSourceDialog() {
		final DialogUtil dialog = new DialogUtil(this);
		dialog.showPhotoDialog();
		dialog.setPhotoListener(new DialogChoiceListener() {

			@Override
			public void onItemSelected(int which) {
				// Choice 0 takes a photo, 1 opens the album with an empty bundle and 2 only closes
				// the dialog. Each case dismisses the dialog itself.
				switch (which) {
				case 0:
					PhotoHelper.getInstance().takePhoto(
							ActivityDescriptionActivity.this);
					// 关闭对话框
					dialog.dismissDialog();
					break;
				case 1:
					IntentHelper.startActivityWithBundle(
							ActivityDescriptionActivity.this,
							AlbumActivity.class, new Bundle());
					// 关闭对话框
					dialog.dismissDialog();
					break;
				case 2:
					dialog.dismissDialog();
					break;
				}
			}
		});
	}

	/**
	 * 提示有照片未裁剪，是否放弃该照片，取消or确定
	 */
	private void showNoCropReminder() {
		CommonDialogBean commonDialogBean = new CommonDialogBean();
		commonDialogBean.title = getResources().getString(
				R.string.reminder);
		commonDialogBean.content = getResources().getString(
				R.string.no_crop_photo);
		commonDialogBean.button01 = getResources().getString(
				R.string.cancel);
		commonDialogBean.button02 = getResources().getString(
				R.string.confirm);
		final DialogUtil dialog = new DialogUtil(this);
		dialog.setDialogBean(commonDialogBean);
		dialog.showTwoButtonDialog();
		dialog.setButton02Listener(new DialogButtonListener() {

			@Override
			public void onButton02Click() {
				dialog.dismissDialog();
				// 因为ArrayList相关移除不能在增强for循环中实现，所以用临时的list
				List<ImageItem> list = new ArrayList<ImageItem>();
				if (SelectedImages.selected.size() > 0) {
					for (ImageItem item : SelectedImages.selected) {
						if (StringChecks.isEmpty(item.uploadPath)) {
							// 清除已添加未裁剪照片
							list.add(item);
						}
					}
				}
				// Confirm removes every entry whose uploadPath is empty, then saves. For example,
				// with three pictures of which one is uncropped, two remain and the text is
				// returned.
				SelectedImages.selected.removeAll(list);
				saveDescription();
			}

			@Override
			public void onButton01Click() {
				// Cancel only closes the dialog and keeps all pictures, so they can be cropped
				// before saving again.
				dialog.dismissDialog();
			}
		});
	}
}
