/*
 * Shows the signed-in user's profile and lets each field be edited in place. Nickname, hobby and
 * signature are edited in child screens; sex, driving age and area through dialogs; and the head
 * photo through the camera or album followed by a crop. Each accepted edit first changes the
 * displayed text. saveUserInfo then rebuilds the whole profile from those TextViews, plus any
 * cropped bitmap, and uploads it in one request. A success response is stored through UserInfoDao
 * and refreshes the photo URLs. Photo state survives recreation through PhotoHelper's saved state
 * and the restored photoBean.
 */
package com.zendemex.client.personinfo.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendemex.client.personinfo.parser.PersonInfoParser;

import app.callback2.DialogChoiceListener;
import app.callback2.MessageCallback;
import app.callback2.TextCallback;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.common.activity.LookBigImage;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.network.RequestData;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.framework.uploadimage.UploadFile;
import com.zendemex.client.framework.uploadimage.UploadManager;
import com.zendemex.client.login.bean.UserInfoBean;
import com.zendemex.client.login.db.UserInfoDao;
import com.zendemex.client.personinfo.response.PersonInfoResponse;
import com.zendemex.client.util.DialogUtil;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.GetAreaUtils;
import com.zendemex.client.util.ImageUtil;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.PhotoHelper;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.util.bean.CommonDialogBean;
import com.zendemex.client.util.bean.GetPhotoBean;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 个人信息 界面
 */
public class PersonInfoActivity extends BaseActivity
{

	@ViewInject(R.id.titleview)
	private TitleView	          titleView;				//标题栏
	@ViewInject(R.id.rl_head_photo)
	private RelativeLayout	      headPhotoLayout;			//头像布局
	@ViewInject(R.id.nwiv_head_photo)
	private NetWorkImageView      headPhotoView;			//头像框
	@ViewInject(R.id.rl_nickname)
	private RelativeLayout	      nicknameLayout;			//昵称布局
	@ViewInject(R.id.tv_nickname)
	private TextView	          nicknameText;				//昵称
	@ViewInject(R.id.rl_sex)
	private RelativeLayout	      sexLayout;				//性别布局
	@ViewInject(R.id.tv_sex)
	private TextView	          sexText;					//性别
	@ViewInject(R.id.rl_area)
	private RelativeLayout	      areaLayout;				//地区布局
	@ViewInject(R.id.tv_area)
	private TextView	          areaText;					//地区
	@ViewInject(R.id.rl_year_limit)
	private RelativeLayout        yearLimitLayout;			//驾龄布局
	@ViewInject(R.id.tv_year_limit)
	private TextView	          yearLimitText;			//驾龄
	@ViewInject(R.id.rl_hobby)
	private RelativeLayout        hobbyLayout;				//爱好布局
	@ViewInject(R.id.tv_hobby)
	private TextView	          hobbyText;				//爱好
	@ViewInject(R.id.rl_personality_sign)
	private RelativeLayout        signLayout;				//个性签名布局
	@ViewInject(R.id.tv_personality_sign)
	private TextView	          signText;					//个性签名
	/**
	 * Both this and photoName are taken from the current photo bean in the camera and crop
	 * results. photoName is also the file name given to the uploaded photo part.
	 */
	private String	              photoFilePath	   = null;	//头像本地路径
	private String	              photoName	  	   = null;	//头像名称
	private Uri	                  photoUri;				    //头像地址
	/**
	 * Cropped bitmap loaded in the crop result. saveUserInfo uploads it only while it is non-null
	 * and not recycled, and each new camera or crop result recycles the previous one first.
	 */
	private Bitmap                headBitmap;				//头像图片
	/**
	 * Opened in LookBigImage when the head image is tapped. It starts from userInfo in initView
	 * and is replaced by the server's value after a successful save.
	 */
	private String	              bigPhotoUrl;				//大头像地址
	/**
	 * Restored in onCreate and used as a fallback whenever PhotoHelper's current bean has a null
	 * photoFilePath.
	 */
	private GetPhotoBean          photoBean;				//拍照/相册获取的图片bean
	private UserInfoBean          userInfo;                     // 用戶

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// 还原照相时拍照信息
		if(null != savedInstanceState) {
			// After recreation, this restored bean lets the camera and crop cases still find the
			// photo file path.
			photoBean = (GetPhotoBean) savedInstanceState.getSerializable("EXTRA_RESTORE_PHOTO");
		}
	}

	@Override
	public void initLayout()
	{
		setContentView(R.layout.activity_person_info);
	}

	@Override
	public void initData()
	{
		// Every value shown by initView comes from this object, so initData has to run before
		// initView.
		userInfo = app.getUserInfo();
	}

	@Override
	public void initView()
	{
		ViewUtils.inject(this);
		
		titleView.setTitleLeft(true);
		titleView.setTitle(R.string.mine_personinfo);
		headPhotoView.setOnClickListener(this);
		headPhotoLayout.setOnClickListener(this);
		nicknameLayout.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		signLayout.setOnClickListener(this);
		hobbyLayout.setOnClickListener(this);
		areaLayout.setOnClickListener(this);
		yearLimitLayout.setOnClickListener(this);
		
		headPhotoView.setImageUrl(userInfo.photo,R.drawable.default_header_icon);
		nicknameText.setText(userInfo.name);
		// Sex is stored as "0" or "1", and any other value leaves sexText as it is; saveUserInfo
		// maps the labels back the same way.
		if ("0".equals(userInfo.sex)) {
			sexText.setText("男");
		} else if ("1".equals(userInfo.sex)) {
			sexText.setText("女");
		}
		areaText.setText(userInfo.city);
		if (!StringChecks.isEmpty(userInfo.driveAge))
		{
			yearLimitText.setText(userInfo.getDriveAge(userInfo.driveAge));
		}
		hobbyText.setText(userInfo.hobby);
		signText.setText(userInfo.sign);
		// The line count is only known after the TextView is laid out, so the check is posted. A
		// signature that wraps is left-aligned, and a single line is right-aligned.
		signText.post(new Runnable()
		{

			@Override
			public void run()
			{
				if (signText.getLineCount() > 1)
				{
					signText.setGravity(Gravity.LEFT);
				}
				else
				{
					signText.setGravity(Gravity.RIGHT);
				}
			}
		});
		
		bigPhotoUrl = userInfo.bigphoto;
	}

	@Override
	public void initListener()
	{

	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		// 存储信息以便恢复
		PhotoHelper.getInstance().saveInstanceState(outState);
	}

	@Override
	public void onClickEvent(View v)
	{
		// One Bundle is shared by all branches; each branch that starts a screen clears it and
		// puts only the key that screen reads.
		Bundle _Bundle = new Bundle();
		switch (v.getId())
		{
			// With an empty large-photo URL, tapping the image does nothing.
			case R.id.nwiv_head_photo:
				// 点击头像 , 显示大图
				if (!StringChecks.isEmpty(bigPhotoUrl)) {
					_Bundle.clear();
					_Bundle.putString("key", bigPhotoUrl);
					IntentHelper.startActivityWithBundle(this, LookBigImage.class, _Bundle);
				}
				break;
			case R.id.rl_nickname:
				// 点击昵称 , 跳到修改昵称界面
				_Bundle.clear();
				_Bundle.putString("content", nicknameText.getText().toString().trim());
				// Request code 1000 is matched in onActivityResult, which reads the "nickname"
				// extra NickNameActivity returns. Codes 1001 and 1002 below pair the same way with
				// the hobby and signature screens.
				IntentHelper.startActivityForResultWithBundle(this, NickNameActivity.class, _Bundle, 1000);
				break;
			case R.id.rl_sex:
				// 点击性别 , 显示性别对话框
				showSexDialog();
				break;
			case R.id.rl_area:
				// 点击地区 , 显示地区对话框
				showAreaDialog();
				break;
			case R.id.rl_head_photo:
				// 点击头像布局 , 显示拍照/从相册获取 对话框
				showPhotoChoiceDialog();
				break;
			case R.id.rl_year_limit:
				// 点击驾龄 , 显示驾龄对话框
				showDriveAgeDialog();
				break;
			case R.id.rl_hobby:
				// 点击爱好 , 跳到兴趣爱好界面
				_Bundle.clear();
				_Bundle.putString("hobby", hobbyText.getText().toString().trim());
				IntentHelper.startActivityForResultWithBundle(this, HobbyActivity.class, _Bundle, 1001);
				break;
			case R.id.rl_personality_sign:
				_Bundle.clear();
				// The signature goes out under "sign" but is read back under "personalitySign".
				_Bundle.putString("sign", signText.getText().toString().trim());
				// 点击个性签名 , 跳到修改个性签名界面
				IntentHelper.startActivityForResultWithBundle(this, PersonalitySignActivity.class, _Bundle, 1002);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Any result other than OK is ignored, such as a child screen closed through its cancel
		// dialog, so no field changes and nothing is uploaded.
		if (resultCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{
			// The TextView is updated before saving because saveUserInfo reads every field from
			// the screen, not from the returned extra.
			case 1000:
				// 修改昵称 , 刷新昵称
				nicknameText.setText(data.getStringExtra("nickname"));
				saveUserInfo();
				break;
			case 1001:
				// 修改爱好 , 刷新爱好
				hobbyText.setText(data.getStringExtra("hobby"));
				saveUserInfo();
				break;
			case 1002:
				// 修改签名 , 刷新签名
				signText.setText(data.getStringExtra("personalitySign"));
				saveUserInfo();
				break;
			case 100:
				// 相机拍照
				try
				{
					GetPhotoBean _PhotoBean = PhotoHelper.getInstance().getPhotoBean();
					// PhotoHelper's bean can lack a path after recreation, and the copy restored
					// in onCreate is used instead.
					if (null == _PhotoBean.photoFilePath && null != photoBean)
					{
						_PhotoBean = photoBean;
					}
					photoFilePath = _PhotoBean.photoFilePath;
					// 释放上次使用所分配的内存空间
					if (null != headBitmap && !headBitmap.isRecycled())
					{
						// The old bitmap is freed before cropping; if no crop result follows,
						// headBitmap stays recycled and later saves carry no photo.
						headBitmap.recycle();
						System.gc();
					}
					Uri _Uri = Uri.fromFile(new File(photoFilePath));
					PhotoHelper.getInstance().cropPhoto(this, _Uri, 1, 1, 480, 480);

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				break;
			case 101:
				// 从图库中选取
				photoUri = data.getData();
				if (photoUri != null)
				{
					// A URI with an authority is cropped only when a query for its DATA column
					// returns at least one row; a null or empty cursor skips the crop silently. A
					// URI without an authority is cropped directly. The cursor is closed in
					// finally, even after an exception.
					String path = photoUri.getAuthority();
					if (!TextUtils.isEmpty(path))
					{
						Cursor cursor = null;
						try
						{
							cursor = getContentResolver().query(photoUri, new String[]
								{ MediaStore.Images.ImageColumns.DATA }, null, null, null);
							if (null == cursor)
							{

							}
							else
							{
								if (cursor.moveToFirst())
								{
									PhotoHelper.getInstance().cropPhoto(this, photoUri, 1, 1, 480, 480);
								}
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						finally
						{
							if (null != cursor)
							{
								cursor.close();
							}
						}
					}
					else
					{
						PhotoHelper.getInstance().cropPhoto(this, photoUri, 1, 1, 480, 480);
					}
				}
				break;
			case 102:
				// 截取完图片	
				try
				{
					// 释放上次使用所分配的内存空间
					if (null != headBitmap && !headBitmap.isRecycled())
					{
						// Freed before loading, so only one head bitmap is held at a time; if
						// loading throws, the field keeps the recycled object.
						headBitmap.recycle();
						System.gc();
					}
					GetPhotoBean _PhotoBean = PhotoHelper.getInstance().getPhotoBean();
					if (null == _PhotoBean.photoFilePath && null != photoBean)
					{
						_PhotoBean = photoBean;
					}
					photoFilePath = _PhotoBean.photoFilePath;
					photoName = _PhotoBean.photoName;
					// 获取Bitmap对象
					headBitmap = ImageUtil.loadBitmap(app, photoFilePath, photoName);
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}
				
				// This runs even after a FileNotFoundException. headBitmap is then recycled or
				// null, so only the text fields are uploaded.
				saveUserInfo();
				
				break;
			}
		}
	}

	/**
	 * 显示照片选择对话框
	 */
	private void showPhotoChoiceDialog() {
		final DialogUtil photoDialog = new DialogUtil(this);
		photoDialog.showPhotoDialog();
		photoDialog.setPhotoListener(new DialogChoiceListener()
		{

			@Override
			public void onChoice(int position)
			{
				// Position 0 takes a photo and position 1 picks from the album; any other position
				// only closes the dialog.
				photoDialog.dismissDialog();
				switch (position)
				{
					case 0:
						// 拍照
						PhotoHelper.getInstance().takePhoto(PersonInfoActivity.this);
						break;
					case 1:
						// 相册中获取
						PhotoHelper.getInstance().selectFromAlbum(PersonInfoActivity.this);
						break;
				}
			}
		});
	}

	/**
	 * 弹出性别选择框
	 */
	private void showSexDialog() {
		CommonDialogBean _DialogBean = new CommonDialogBean();
		_DialogBean.title = getResources().getString(R.string.choose);
		List<String> list = new ArrayList<String>();
		// These labels must equal the ones saveUserInfo maps to "0" and "1", because the chosen
		// text is shown as-is and later read back.
		list.add("男");
		list.add("女");
		final DialogUtil dialog = new DialogUtil(this);
		dialog.setDialogBean(_DialogBean);
		dialog.showListDialog(list);
		dialog.setItemListener(new MessageCallback()
		{

			@Override
			public void onMessage(String result)
			{
				dialog.dismissDialog();
				sexText.setText(result);
				saveUserInfo();
			}
		});
	}
	
	/**
	 * 弹出驾龄选择框
	 */
	private void showDriveAgeDialog() {
		CommonDialogBean _DialogBean = new CommonDialogBean();
		_DialogBean.title = getResources().getString(R.string.choose);
		List<String> list = new ArrayList<String>();
		// saveUserInfo matches each label exactly: 无驾照 sends -1, 1年 to 5年 send 1 to 5, 6-10年 sends
		// 6 and 10年以上 sends 7. Renaming a label here needs the same change there.
		list.add("无驾照");
		list.add("1年");
		list.add("2年");
		list.add("3年");
		list.add("4年");
		list.add("5年");
		list.add("6-10年");
		list.add("10年以上");
		final DialogUtil dialog = new DialogUtil(this);
		dialog.setDialogBean(_DialogBean);
		dialog.showListDialog(list);
		dialog.setItemListener(new MessageCallback()
		{

			@Override
			public void onMessage(String result)
			{
				dialog.dismissDialog();
				yearLimitText.setText(result);
				saveUserInfo();
			}
		});
	}

	/**
	 * 弹出地区选择框
	 */
	private void showAreaDialog()
	{
		GetAreaUtils _GetAreaUtils = new GetAreaUtils(this);
		_GetAreaUtils.showDialog();
		_GetAreaUtils.setAreaListener(new TextCallback()
		{

			@Override
			public void onResult(String result)
			{
				// The area text is shown exactly as GetAreaUtils returns it and uploaded as the
				// city.
				areaText.setText(result);
				saveUserInfo();
			}
		});
	}

	
	// 保存用户信息至服务器
	private void saveUserInfo() {
		
		// When offline, the edited text stays on screen but is not sent unless a later save
		// succeeds.
		if (!NetUtil.isNetworkAvailable(this)) {
			showToast(R.string.network_is_not_available);
			return;
		}
		
		String userId = app.getUserInfo().uId;
		
		// Each save sends the whole profile rebuilt from the on-screen text, not only the field
		// just edited.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("id", userId);
		map.put("name", nicknameText.getText().toString().trim());
		// For example, sexText "女" sends sex "1", and text that is neither label sends an empty
		// string.
		if ("男".equals(sexText.getText().toString().trim())) {
			map.put("sex", "0");
		} else if ("女".equals(sexText.getText().toString().trim())) {
			map.put("sex", "1");
		} else {
			map.put("sex", "");
		}
		map.put("city", areaText.getText().toString().trim());
		map.put("sign", signText.getText().toString().trim());
		// If no label matches, for example an empty drive-age text, driveAge is left out of the
		// map entirely.
		if ("无驾照".equals(yearLimitText.getText().toString().trim())) {
			map.put("driveAge", "-1");
		} else if ("1年".equals(yearLimitText.getText().toString().trim())) {
			map.put("driveAge", "1");
		} else if ("2年".equals(yearLimitText.getText().toString().trim())) {
			map.put("driveAge", "2");
		} else if ("3年".equals(yearLimitText.getText().toString().trim())) {
			map.put("driveAge", "3");
		} else if ("4年".equals(yearLimitText.getText().toString().trim())) {
			map.put("driveAge", "4");
		} else if ("5年".equals(yearLimitText.getText().toString().trim())) {
			map.put("driveAge", "5");
		} else if ("6-10年".equals(yearLimitText.getText().toString().trim())) {
			map.put("driveAge", "6");
		} else if ("10年以上".equals(yearLimitText.getText().toString().trim())) {
			map.put("driveAge", "7");
		}
		map.put("hobby", hobbyText.getText().toString().trim());
		
		UploadFile _UploadFile = null;
		
		// A photo part is attached only for a live bitmap; otherwise _UploadFile stays null and
		// only the fields go out.
		if (null != headBitmap && !headBitmap.isRecycled()) {
			
			// 将bitmap转换成流
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The JPEG is encoded at quality 100. The logged size uses integer division, so 3,500
			// bytes logs as 3kb.
			headBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			
			// 打印Bitmap的大小
			FileLogger.log("PersonInfoActivity", 4, "head_bitmap的大小" + baos.size() / 1024 + "kb");
			
			ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
			_UploadFile = new UploadFile("photo", isBm, photoName);
		}
		
		RequestData _RequestData = RequestFactory.getInstance().buildRequest(map, new PersonInfoParser(), ServerInterfaceDefinition.OPT_UPDATE_USERINFO);
		
		UploadManager _UploadManager = UploadManager.getInstance(this);
		_UploadManager.uploadImage(_RequestData, _UploadFile, new UploadManager.SingleUploadCallback<PersonInfoResponse>()
		{

			@Override
			public void onSuccess(PersonInfoResponse result)
			{

				// A null result is only logged, with no toast; the user sees nothing.
				if (null != result)
				{
					PersonInfoActivity.this.showToast(result.msg);
					// 更新用户信息缓存
					if (result.code == 0)
					{
						// Only code 0 counts as success. The returned bean is stored,
						// SoftApplication's static cached copy is cleared, and the head image and
						// large-photo URL switch to the server's values. A DbException while
						// storing is printed, and the view updates still run.
						UserInfoDao _UserInfoDao = UserInfoDao.getInstance(getApplicationContext());
						try
						{
							_UserInfoDao.saveUserInfo(result.userInfoBean);
							// 将缓存的用户信息置为null
							SoftApplication.userInfo = null;
						}
						catch (DbException e)
						{
							e.printStackTrace();
						}

						headPhotoView.setImageUrl(result.userInfoBean.photo, R.drawable.default_header_icon);
						bigPhotoUrl = result.userInfoBean.bigphoto;
					} else {
						FileLogger.log("PersonInfoActivity", 4, getResources().getString(R.string.network_request_code)+result.code);
						FileLogger.log("PersonInfoActivity", 4, getResources().getString(R.string.network_request_msg)+result.msg);
					}
				} else {
					FileLogger.log("PersonInfoActivity", 4, getResources().getString(R.string.network_request_error));
				}

			}

			// runOnUiThread posts the failure toast to the UI thread, whichever thread calls
			// onFailure.
			@Override
			public void onFailure()
			{
				// 提示修改失败
				PersonInfoActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						PersonInfoActivity.this.showToast(R.string.modify_fail);
					}
				});
			}
		});
	}
}
