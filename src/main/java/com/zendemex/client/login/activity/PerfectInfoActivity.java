/*
 * Collects a head photo, nickname, sex, area, an unchecked invite code and a wanted car model,
 * then sends them in one upload request. Clicks go through onClickEvent either to dialogs or to
 * child screens started for a result. onActivityResult then writes each returned value into a
 * field and its view, chosen by request code. The photo passes from PhotoHelper through a crop
 * step into photoBitmap, and submitInfo sends its JPEG bytes along with the form. After an
 * accepted response the user is logged into the chat client and stored locally, and the returned
 * isnormal flag picks what happens next.
 */
package com.zendemex.client.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import location.AppPreferences;

import app.callback2.DialogButtonListener;
import app.callback2.DialogChoiceListener;
import app.callback2.MessageCallback;
import app.callback2.TextCallback;

import login.parse.PerfectInfoParser;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.chat.ChatManager;
import com.zendemex.client.chat.bean.UserBean;
import com.zendemex.client.dalbenor.activity.CarBrandActivity;
import com.zendemex.client.dalbenor.bean.CarModelsContentBean;
import com.zendemex.client.dalbenor.enums.CarBrandEnum;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.network.RequestData;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.framework.uploadimage.UploadFile;
import com.zendemex.client.framework.uploadimage.UploadManager;
import com.zendemex.client.login.db.UserInfoDao;
import com.zendemex.client.login.response.PerfectInfoResponse;
import com.zendemex.client.util.DialogUtil;
import com.zendemex.client.util.GetAreaUtils;
import com.zendemex.client.util.ImageUtil;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.PhotoHelper;
import com.zendemex.client.util.ScreenUtil;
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
 * 完善信息页
 */
public class PerfectInfoActivity extends BaseActivity {

	@ViewInject(R.id.title_left)
	private RelativeLayout titleLeftLayout;
	@ViewInject(R.id.nwiv_head_photo)
	private NetWorkImageView headPhotoView;
	@ViewInject(R.id.et_nickname)
	private TextView nicknameView;
	@ViewInject(R.id.tv_sex)
	private TextView sexView;
	@ViewInject(R.id.tv_area)
	private TextView areaView;
	@ViewInject(R.id.et_invite_code)
	private TextView inviteCodeView;
	@ViewInject(R.id.rl_buy_car)
	private RelativeLayout buyCarLayout;
	@ViewInject(R.id.rl_nickname)
	private RelativeLayout nicknameLayout;
	@ViewInject(R.id.rl_sex)
	private RelativeLayout sexLayout;
	@ViewInject(R.id.rl_area)
	private RelativeLayout areaLayout;
	@ViewInject(R.id.rl_code)
	private RelativeLayout codeLayout;
	@ViewInject(R.id.tv_car_name)
	private TextView carNameView;
	@ViewInject(R.id.img_car_logo)
	private NetWorkImageView carLogoView;
	@ViewInject(R.id.tv_confirm)
	private TextView confirmView;
	@ViewInject(R.id.loading)
	private LinearLayout loadingLayout;

	/**
	 * Uri taken from the request 101 result intent and passed on to the crop step.
	 */
	private Uri photoUri;
	/**
	 * Set from the PhotoHelper bean in both case 100 and case 102.
	 */
	private String photoFilePath = null; // 相机拍照返回的地址
	/**
	 * File name of the loaded crop result, reused as the upload file name in submitInfo.
	 */
	private String photoName = null;
	/**
	 * Bean read back from saved state in onCreate. It is the fallback when PhotoHelper's own bean
	 * has no file path.
	 */
	private GetPhotoBean photoBean;
	/**
	 * Cropped head image. submitInfo refuses to send while it is null or recycled.
	 */
	private Bitmap photoBitmap;
	/**
	 * Set only by the request 200 result. submitInfo validates this field, not the text shown in
	 * nicknameView.
	 */
	private String nickname; // 昵称
	/**
	 * Stays null unless the request 201 result set it. It is sent as it is because no check covers
	 * it.
	 */
	private String inviteCode; // 邀请码

	/**
	 * Set by the request 1000 result. Its cartTypeId goes into the request parameters.
	 */
	private CarModelsContentBean selectedCarModel; // 选中的车型对象

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The photo bean is read back so that later photo results can still find their file after
		// the activity is recreated.
		super.onCreate(savedInstanceState);

		// -> 恢复数据
		if (savedInstanceState != null) {
			// restore the stored photo
			photoBean = (GetPhotoBean) savedInstanceState
					.getSerializable("EXTRA_RESTORE_PHOTO");
		}
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_perfect_info);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initViews() {
		// Binds the annotated view fields, so every listener registration below depends on this
		// call running first.
		ViewUtils.inject(this);

		// Each tappable area reports to this activity, and onClickEvent then dispatches by view
		// id.
		titleLeftLayout.setOnClickListener(this);
		headPhotoView.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		areaLayout.setOnClickListener(this);
		buyCarLayout.setOnClickListener(this);
		confirmView.setOnClickListener(this);
		nicknameLayout.setOnClickListener(this);
		codeLayout.setOnClickListener(this);
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void onClickEvent(View v) {

		// Request codes 200, 201 and 1000 started here are matched by the same numbers in
		// onActivityResult.
		switch (v.getId()) {
		case R.id.title_left: // 点击左上角返回
			showExitDialog();
			break;

		case R.id.tv_confirm: // 点击确认按钮
			submitInfo();
			break;

		case R.id.nwiv_head_photo:
			showPhotoDialog();
			break;

		case R.id.rl_nickname: // 昵称
			Bundle n = new Bundle();
			IntentHelper.startActivityForResultWithBundle(this,
					LoginNameActivity.class, n, 200);
			break;

		case R.id.rl_sex:
			showSexDialog();
			break;

		case R.id.rl_area:
			showAreaDialog();
			break;

		case R.id.rl_code:
			Bundle b = new Bundle();
			IntentHelper.startActivityForResultWithBundle(this,
					LoginInvitationActivity.class, b, 201);
			break;

		case R.id.rl_buy_car: // 点击添加一辆想买的车
			Bundle bundle = new Bundle();
			// Only the enum's ordinal is passed, so the receiving screen has to map the int back
			// using the same enum order.
			bundle.putInt("enumkey", CarBrandEnum.RETURN_RESULT_ALL.ordinal());
			IntentHelper.startActivityForResultWithBundle(this,
					CarBrandActivity.class, bundle, 1000);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// PhotoHelper writes its pending photo state into the bundle so it can survive the
		// activity being destroyed.
		super.onSaveInstanceState(outState);
		// save the configuration
		PhotoHelper.getInstance().saveInstanceState(outState);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = false;

		// Back is consumed on key-down and shows the exit dialog instead of closing the page. Its
		// key-up and all other keys get the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				showExitDialog();
				flag = true;
				break;
			default:
				flag = super.dispatchKeyEvent(event);
				break;
			}
		} else {
			flag = super.dispatchKeyEvent(event);
		}

		return flag;
	}

	/**
	 * 返回键对话框提示关闭页面
	 */
	private void showExitDialog() {
		CommonDialogBean bean = new CommonDialogBean();
		bean.title = getString(R.string.reminder);
		bean.content = "请先完善资料";
		bean.button01 = getString(R.string.cancel);
		bean.button02 = getString(R.string.confirm);

		final DialogUtil dialogUtil = new DialogUtil(this);
		dialogUtil.setDialogBean(bean);
		dialogUtil.showTwoButtonDialog();
		// Cancel only dismisses the dialog. Confirm finishes every tracked activity, then wipes
		// the stored user and wanted-car rows, the login flag, the phone number and the password.
		dialogUtil.setButton02Listener(new DialogButtonListener() {
			@Override
			public void onButton02Click() {
				for (Activity activity : SoftApplication.activities) {
					if (activity != null)
						activity.finish();
				}
				UserInfoDao userInfoDao = UserInfoDao
						.getInstance(getApplicationContext());
				try {
					userInfoDao.clearUserInfo();
					userInfoDao.clearWantBuyCarList();

				} catch (DbException e) {
					// A database failure is only printed, and the preference reset below still
					// runs.
					e.printStackTrace();
				}
				AppPreferences.getInstance(getApplicationContext()).saveLogin(
						false);
				AppPreferences.getInstance(getApplicationContext())
						.savePhoneNumber("");
				AppPreferences.getInstance(getApplicationContext())
						.savePassword("");
				SoftApplication.userInfo = null;
				// The list is cleared after the loop, so it is not changed while it is being
				// iterated.
				SoftApplication.activities.clear();
			}

			@Override
			public void onButton01Click() {
				dialogUtil.dismissDialog();
			}
		});
	}

	/**
	 * 头像照片对话框
	 */
	private void showPhotoDialog() {
		final DialogUtil dialogUtil = new DialogUtil(this);
		dialogUtil.showPhotoDialog();
		dialogUtil.setPhotoListener(new DialogChoiceListener() {
			@Override
			public void onChoice(int index) {
				dialogUtil.dismissDialog();
				// Index 0 calls takePhoto and index 1 calls selectFromAlbum. Any other index only
				// closes the dialog.
				switch (index) {
				case 0:
					PhotoHelper.getInstance().takePhoto(PerfectInfoActivity.this);
					break;

				case 1:
					PhotoHelper.getInstance().selectFromAlbum(PerfectInfoActivity.this);
					break;
				}
			}
		});
	}

	// 回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results other than RESULT_OK are ignored, so values picked earlier stay in place.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				try {
					GetPhotoBean _PhotoBean = PhotoHelper.getInstance().getPhotoBean();
					// When PhotoHelper's bean has lost its path, the bean restored in onCreate is
					// used instead.
					if (null == _PhotoBean.photoFilePath && null != photoBean) {
						_PhotoBean = photoBean;
					}
					photoFilePath = _PhotoBean.photoFilePath;
					Uri u = Uri.fromFile(new File(photoFilePath));
					PhotoHelper.getInstance()
							.cropPhoto(PerfectInfoActivity.this, u, 1, 1, 480, 480);
				} catch (Exception e) {
					// Any failure here, including a null path reaching new File, is only printed
					// and no crop is started.
					e.printStackTrace();
				}
				break;

			case 101:
				photoUri = data.getData();
				if (photoUri != null) {
					String authority = photoUri.getAuthority();
					// A Uri with an authority is first queried for the image DATA column. The crop
					// starts only when the query returns at least one row.
					if (!TextUtils.isEmpty(authority)) {
						Cursor cursor = null;
						try {
							cursor = getContentResolver().query(photoUri,
									new String[] { MediaStore.Images.ImageColumns.DATA },
									null,
									null,
									null);
							// A null cursor leaves onActivityResult at once. The finally block
							// still runs but has nothing to close.
							if (null == cursor) {
								// error, invalid uri
								return;
							}
							if (cursor.moveToFirst()) {
								PhotoHelper.getInstance().cropPhoto(
										PerfectInfoActivity.this, photoUri, 1, 1, 480,
										480);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (null != cursor) {
								cursor.close();
							}
						}
					} else {
						// A Uri without an authority is sent to the crop step directly, with no
						// query.
						PhotoHelper.getInstance().cropPhoto(PerfectInfoActivity.this,
								photoUri, 1, 1, 480, 480);
					}
				}
				break;

			case 102:
				try {
					// The previous head bitmap is recycled before the crop result replaces it. If
					// loading then throws FileNotFoundException, photoBitmap stays null and
					// submitInfo treats it as no photo.
					if (photoBitmap != null) {
						if (!photoBitmap.isRecycled()) {
							// 回收
							photoBitmap.recycle();
							System.gc();
						}
						photoBitmap = null;
					}
					GetPhotoBean _PhotoBean = PhotoHelper.getInstance().getPhotoBean();
					if (null == _PhotoBean.photoFilePath && null != photoBean) {
						_PhotoBean = photoBean;
					}
					photoFilePath = _PhotoBean.photoFilePath;
					photoName = _PhotoBean.photoName;

					// The app field is inherited from BaseActivity. The bitmap is loaded from the
					// crop result's path and name.
					photoBitmap = ImageUtil.loadBitmap(app,
							photoFilePath, photoName);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This runs even after an exception, so the view can be set to a null bitmap.
				headPhotoView.setImageBitmap(photoBitmap);
				break;

			case 200:
				nickname = data.getStringExtra("name");
				nicknameView.setText(nickname);
				break;
			case 201:
				inviteCode = data.getStringExtra("inviteCode");
				inviteCodeView.setText(inviteCode);
				break;

			case 1000: // 返回品牌车系车型后的界面
				Bundle b = data.getBundleExtra("bundle");
				CarModelsContentBean t = (CarModelsContentBean) b
						.getSerializable("key");
				selectedCarModel = t;
				// Name and carModel are joined with no separator. submitInfo's car check reads
				// this label, not selectedCarModel.
				carNameView.setText(t.name + t.carModel);
				// The logo gets a quarter of the screen width and a 16:9 height, using integer
				// steps. For a 1080 px screen the width is 270 and the height is 270*9/16 = 151.
				carLogoView.getLayoutParams().width = ScreenUtil
						.getScreenWidth(this) / 4;
				carLogoView.getLayoutParams().height = ScreenUtil
						.getScreenWidth(this) / 4 * 9 / 16;
				carLogoView.loadImage(t.image,
						R.drawable.default_empty);
				break;

			default:
				break;
			}

		}

	}

	/**
	 * 选择性别对话框
	 */
	private void showSexDialog() {
		CommonDialogBean bean = new CommonDialogBean();
		bean.title = getResources().getString(R.string.choose);

		List<String> sexlist = new ArrayList<String>();
		sexlist.add("男");
		sexlist.add("女");

		final DialogUtil dialogUtil = new DialogUtil(this);
		dialogUtil.setDialogBean(bean);
		dialogUtil.showListDialog(sexlist);
		dialogUtil.setItemListener(new MessageCallback() {
			@Override
			public void onMessage(String msg) {
				dialogUtil.dismissDialog();
				sexView.setText(msg);
			}
		});
	}

	/**
	 * 选择地区对话框
	 */
	private void showAreaDialog() {
		final GetAreaUtils getAreaUtils = new GetAreaUtils(this);
		getAreaUtils.showDialog();
		getAreaUtils.setAreaListener(new TextCallback() {
			@Override
			public void onResult(String area) {
				areaView.setText(area);
			}
		});
	}

	/**
	 * 提交信息
	 */
	private void submitInfo() {
		if (!NetUtil.isNetworkAvailable(this)) { // 无网络
			showToastRes(R.string.network_is_not_available);
		} else {
			String uId = app.getUserInfo().uId;
			// The visible label is mapped to a code: 男 becomes "0", 女 becomes "1", and anything
			// else becomes "", which the sex check further down rejects.
			String sex = null;
			if ("男".equals(sexView.getText().toString().trim())) {
				sex = "0";
			} else if ("女".equals(sexView.getText().toString().trim())) {
				sex = "1";
			} else {
				sex = "";
			}
			String city = areaView.getText().toString().trim();

			// The photo is checked before the text fields, so a missing photo is reported first.
			if (photoBitmap == null || (photoBitmap != null && photoBitmap.isRecycled())) {
				showToast("请上传头像");
				return;
			}

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The image is compressed as JPEG at quality 100 into memory and wrapped as the
			// "photo" part of the upload.
			photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			// Integer division rounds the size down, so 153600 bytes are logged as 150kb.
			FileLogger.log("PerfectInfoActivity", Log.INFO, "head_bitmap的大小" + baos.size()
					/ 1024 + "kb");
			ByteArrayInputStream inputStream = new ByteArrayInputStream(baos.toByteArray());
			UploadFile uploadFile = new UploadFile("photo", inputStream, photoName);

			// Checks run in this fixed order and only the first missing field is reported. The
			// invite code is never checked.
			if (StringChecks.isEmpty(nickname)) {
				showToast("请填写昵称");
			} else if (StringChecks.isEmpty(sex)) {
				showToast("请选择性别");
			} else if (StringChecks.isEmpty(city)) {
				showToast("请选择城市");
			} else if (StringChecks.isEmpty(carNameView.getText().toString())) {
				showToast("请添加一辆想买的车");
			} else {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("id", uId);
				params.put("name", nickname);
				params.put("sex", sex);
				params.put("city", city);
				params.put("inviteCode", inviteCode);
				params.put("cartTypeId", selectedCarModel.cartTypeId);
				params.put("type", "1");

				RequestData requestData = RequestFactory.getInstance().buildRequest(params,
						new PerfectInfoParser(), ServerInterfaceDefinition.OPT_UPDATE_PERFECT_INFO);

				// The loading overlay shown here is hidden on every exit below: chat login success
				// or error, a non-zero code, a null response and an upload failure.
				loadingLayout.setVisibility(View.VISIBLE);
				UploadManager uploadManager = UploadManager.getInstance(this);
				uploadManager.uploadImage(requestData, uploadFile,
						new UploadManager.SingleUploadCallback<PerfectInfoResponse>() {
							@Override
							public void onSuccess(final PerfectInfoResponse response) {
								if (response != null) {
									// Code 0 means the profile was accepted. The user is then
									// logged into the chat client with the returned uId, and all
									// local storage waits for that login to succeed.
									if (response.code == 0) {
										EMClient.getInstance().login(response.userInfoBean.uId,
												"CHAT_PASSWORD_PLACEHOLDER", new EMCallBack() {
													@Override
													public void onSuccess() {
														// View changes inside the chat callbacks are posted
														// with runOnUiThread.
														runOnUiThread(new Runnable() {

															@Override
															public void run() {
																showToast(response.msg);
																loadingLayout.setVisibility(View.GONE);
															}
														});
														UserInfoDao userInfoDao = UserInfoDao
																.getInstance(getApplicationContext());
														try {
															// The returned profile is saved, and the wanted-car
															// list is saved only when it is not empty.
															userInfoDao
																	.saveUserInfo(response.userInfoBean);
															if (!StringChecks
																	.isListEmpty(response.userInfoBean.wantcar)) {
																userInfoDao
																		.saveWantBuyCarList(response.userInfoBean.wantcar);
															}
															SoftApplication.userInfo = null;
														} catch (DbException e) {
															e.printStackTrace();
														}
														// The login flag and uId are written to preferences
														// even if the database save above failed.
														AppPreferences.getInstance(
																getApplicationContext())
																.saveLogin(true);
														AppPreferences.getInstance(
																getApplicationContext())
																.saveUId(response.userInfoBean.uId);
														UserBean userBean = new UserBean();
														userBean.uId = response.userInfoBean.uId;
														userBean.nickName = response.userInfoBean.name;
														userBean.avatar = response.userInfoBean.photo;
														ChatManager.getInstance().onLogin();
														// Walks down from the end and stops above index 0,
														// so the first tracked activity stays open. With
														// three entries, indexes 2 and then 1 are finished
														// and removed.
														for (int i = SoftApplication.activities
																.size() - 1; i > 0; i--) {
															SoftApplication.activities.get(i)
																	.finish();
															SoftApplication.activities.remove(i);
														}

														// isnormal picks the outcome. "-2" and "1" only show
														// a toast, "-1" opens a fresh copy of this page, and
														// "0" goes on to home.
														if ("-2".equals(response.userInfoBean.isnormal)) { // 没有注册
															runOnUiThread(new Runnable() {

																@Override
																public void run() {
																	showToast("该用户还没有注册");
																}
															});
														} else if ("-1"
																.equals(response.userInfoBean.isnormal)) { // 未完善资料
															IntentHelper
																	.startActivity(
																			PerfectInfoActivity.this,
																			PerfectInfoActivity.class);

														} else if ("0"
																.equals(response.userInfoBean.isnormal)) { // 正常
															// The main home screen is signalled through a local
															// broadcast with the action com.show.mainhome, and
															// then this page closes.
															Intent intent = new Intent(
																	"com.show.mainhome");
															LocalBroadcastManager.getInstance(PerfectInfoActivity.this).sendBroadcast(intent);
															finish();
														} else if ("1"
																.equals(response.userInfoBean.isnormal)) { // 已禁用
															runOnUiThread(new Runnable() {

																@Override
																public void run() {
																	showToast("该用户已被禁用");
																}
															});
														}
													}

													@Override
													public void onProgress(int progress, String status) {

													}

													@Override
													public void onError(int code, final String message) {
														runOnUiThread(new Runnable() {

															@Override
															public void run() {
																loadingLayout
																		.setVisibility(View.GONE);
																showToast("登录失败");
															}
														});

													}
												});
									} else { // 获取失败
										// A non-zero code hides the overlay, shows the server
										// message, and logs both the code and the message.
										loadingLayout.setVisibility(View.GONE);
										showToast(response.msg);
										FileLogger.log("PerfectInfoActivity", Log.INFO,
												getString(R.string.network_request_code)
														+ response.code);
										FileLogger.log("PerfectInfoActivity", Log.INFO,
												getString(R.string.network_request_msg)
														+ response.msg);
									}
								} else {
									// A null response is treated as a request error, with a
									// generic toast and a log entry.
									loadingLayout.setVisibility(View.GONE);
									// 服务器请求异常
									showToastRes(R.string.network_request_error);
									FileLogger.log("PerfectInfoActivity", Log.INFO,
											getString(R.string.network_request_error));
								}
							}

							@Override
							public void onFailure() {
								// An upload failure only hides the overlay and shows the
								// modify-failed message, which is posted to the UI thread.
								PerfectInfoActivity.this.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										loadingLayout.setVisibility(View.GONE);
										showToastRes(R.string.modify_fail);
									}
								});
							}
						});
			}
		}
	}

}
