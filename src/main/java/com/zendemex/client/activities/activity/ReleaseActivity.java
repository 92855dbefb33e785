/*
 * Collects the fields of a new activity post (title, time, destination, meeting place, cost type,
 * gender limit, head count, car and description), checks them, and uploads them in one request
 * together with the images in the shared SelectedImages.selected list. Clicks on rows open choice
 * dialogs, a date-time dialog or other screens started for a result. onActivityResult writes the
 * returned place, car or description back into the form by request code (222, 333, 0, 3). The car
 * row's state lives in carState and selectedCar, which showChoiceDialog, onActivityResult and
 * onResume read or reset. The static image list is cleared on destroy and after every upload
 * outcome.
 */
package com.zendemex.client.activities.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.parse.SubBaseResponseParser;

import app.callback2.MessageCallback;

import com.baidu.mapapi.search.core.PoiInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.dalbenor.activity.CarBrandActivity;
import com.zendemex.client.dalbenor.bean.CarModelsContentBean;
import com.zendemex.client.dalbenor.enums.CarBrandEnum;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.bean.SubBaseResponse;
import com.zendemex.client.framework.network.RequestData;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.framework.uploadimage.UploadFile;
import com.zendemex.client.framework.uploadimage.UploadManager;
import com.zendemex.client.map.activity.MapActivity;
import com.zendemex.client.util.DialogUtil;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.DateTimeDialog;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.util.bean.CommonDialogBean;
import com.zendemex.client.widget.albumSelection.util.ImageItem;
import com.zendemex.client.widget.albumSelection.util.SelectedImages;
import location.AppPreferences;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发布
 */
public class ReleaseActivity extends BaseActivity {
	
	// 整个标题栏
	@ViewInject(R.id.titleview)
	private TitleView titleView;
	// 活动主题
	@ViewInject(R.id.et_active_title)
	private EditText titleEdit;
	// 找妹纸
	@ViewInject(R.id.tv_findgirl)
	private TextView findGirlText;
	// 郊游
	@ViewInject(R.id.tv_jiaoyou)
	private TextView friendText;
	// 搭车
	@ViewInject(R.id.tv_dache)
	private TextView carRideText;
	// 试驾
	@ViewInject(R.id.tv_shijia)
	private TextView testDriveText;
	// 顺风车
	@ViewInject(R.id.tv_shunfengche)
	private TextView carShareText;
	// 看电影
	@ViewInject(R.id.tv_kandianying)
	private TextView watchMovieText;
	// 结婚
	@ViewInject(R.id.tv_jiehun)
	private TextView marriageText;
	// 时间
	@ViewInject(R.id.rl_time)
	private RelativeLayout timeLayout;
	@ViewInject(R.id.tv_time)
	private TextView timeText;
	// 目的地
	@ViewInject(R.id.rl_mudidi)
	private RelativeLayout destinationLayout;
	@ViewInject(R.id.tv_mudidi)
	private TextView destinationText;
	// 集合地
	@ViewInject(R.id.rl_jihedi)
	private RelativeLayout gatheringLayout;
	@ViewInject(R.id.tv_jihedi)
	private TextView gatheringText;
	// 类型
	@ViewInject(R.id.rl_leixing)
	private RelativeLayout typeLayout;
	@ViewInject(R.id.tv_leixing)
	private TextView typeText;
	// 对象
	@ViewInject(R.id.rl_duixiang)
	private RelativeLayout objectLayout;
	@ViewInject(R.id.tv_duixiang)
	private TextView objectText;
	// 名额
	@ViewInject(R.id.rl_minge)
	private RelativeLayout peopleLayout;
	@ViewInject(R.id.tv_minge)
	private EditText peopleEdit;
	// 说明
	@ViewInject(R.id.rl_shuoming)
	private LinearLayout descriptionLayout;
	@ViewInject(R.id.tv_shuoming)
	private TextView descriptionText;
	// 车辆
	@ViewInject(R.id.rl_selectcar)
	private RelativeLayout carLayout;
	@ViewInject(R.id.tv_selectcar)
	private TextView carText;
	// 提交
	@ViewInject(R.id.bt_upload)
	private Button uploadButton;
	
	/**
	 * Starts as an empty bean so submitRelease can read its fields without a null check; name
	 * stays null until a car comes back from the brand screen, and both onResume and cartTypeName
	 * rely on that.
	 */
	private CarModelsContentBean selectedCar; // 被选中的车
	private String carState; // 车辆状态：0为需要车，1为提供车，2为无所谓
	/**
	 * Filled in initView. These strings are also compared literally in showChoiceDialog and
	 * submitRelease, so changing any option text means changing it in every place.
	 */
	private ArrayList<String> typeOptions; // 存放所有类型选项数据
	private ArrayList<String> objectOptions; // 存放所有对象选项数据
	private ArrayList<String> carOptions; // 存放所有车辆选项数据
	
	
	@Override
	public void initLayout() {
		setContentView(R.layout.activity_release);
	}
	
	@Override
	public void initData() {
		typeOptions = new ArrayList<String>();
		objectOptions = new ArrayList<String>();
		carOptions = new ArrayList<String>();
		selectedCar = new CarModelsContentBean();
	}

	@Override
	public void initView() {
		// Injection must come before any use of the view fields below. The option lists filled
		// later were created in initData, so this method relies on initData having already run.
		ViewUtils.inject(this);
		// 初始化标题栏
		titleView.setTitleLeft(true);
		titleView.setTitle(R.string.activity_release);
		// 注册监听
		timeLayout.setOnClickListener(this);
		destinationLayout.setOnClickListener(this);
		gatheringLayout.setOnClickListener(this);
		typeLayout.setOnClickListener(this);
		objectLayout.setOnClickListener(this);
		peopleLayout.setOnClickListener(this);
		descriptionLayout.setOnClickListener(this);
		carLayout.setOnClickListener(this);
		uploadButton.setOnClickListener(this);
		findGirlText.setOnClickListener(this);
		friendText.setOnClickListener(this);
		carRideText.setOnClickListener(this);
		testDriveText.setOnClickListener(this);
		carShareText.setOnClickListener(this);
		watchMovieText.setOnClickListener(this);
		marriageText.setOnClickListener(this);
		// 活动类型选项
		typeOptions.add("我买单");typeOptions.add("你请客");typeOptions.add("AA");
		// 活动对象选项
		objectOptions.add("不限");objectOptions.add("限女生");objectOptions.add("限男生");
		// 所需车辆选项
		carOptions.add("我需要车");carOptions.add("我提供车");carOptions.add("无所谓,有车就行");
		// 默认值
		typeText.setText("我买单");
		// With these defaults the type and object checks in submitRelease pass without opening the
		// dialogs; an untouched form sends costState 0 and isLimit 0.
		objectText.setText("不限");
	}
	
	@Override
	public void initListener() {
		
	}

	@Override
	public void onClickEvent(View view) {
		// Used only by the branches that start another screen.
		Bundle bundle = new Bundle();
		switch (view.getId()) {
		// 提交
		case R.id.bt_upload:
			clickUtil.filter(view);
			submitRelease();
			break;
		// 标签-找妹纸
		case R.id.tv_findgirl:
			// Each tag chip replaces the whole title rather than appending to it.
			titleEdit.setText("找妹纸");
			break;
		// 标签-郊游
		case R.id.tv_jiaoyou:
			titleEdit.setText("去郊游");
			break;
		// 标签-搭车
		case R.id.tv_dache:
			titleEdit.setText("求搭车");
			break;
		// 标签-试驾
		case R.id.tv_shijia:
			titleEdit.setText("求试驾");
			break;
		// 标签-顺风车
		case R.id.tv_shunfengche:
			titleEdit.setText("顺风车");
			break;
		// 标签-看电影
		case R.id.tv_kandianying:
			titleEdit.setText("约你看电影");
			break;
		// 标签-结婚
		case R.id.tv_jiehun:
			titleEdit.setText("我要结婚，求豪车阵容");
			break;
		// 时间
		case R.id.rl_time:
			// The dialog writes the chosen time straight into timeText, which submitRelease later
			// sends as activityTime.
			DateTimeDialog dialog = new DateTimeDialog(this, "");
			dialog.showDialog(timeText, "");
			break;
		// 目的地
		case R.id.rl_mudidi:
			bundle.clear();
			// The map screen gets the stored coordinates, and the picked place comes back to
			// onActivityResult under request 222.
			bundle.putString("lat", AppPreferences.getInstance(getApplicationContext()).getLatitude());
			bundle.putString("lon", AppPreferences.getInstance(getApplicationContext()).getLongitude());
			IntentHelper.startActivityForResultWithBundle(this, MapActivity.class, bundle, 222);
			break;
		// 集合地
		case R.id.rl_jihedi:
			bundle.clear();
			bundle.putString("lat", AppPreferences.getInstance(getApplicationContext()).getLatitude());
			bundle.putString("lon", AppPreferences.getInstance(getApplicationContext()).getLongitude());
			// Same map screen as the destination, but request 333 routes the result only to the
			// meeting place.
			IntentHelper.startActivityForResultWithBundle(this, MapActivity.class, bundle, 333);
			break;
		// 类型
		case R.id.rl_leixing:
			showChoiceDialog(typeOptions, 1);
			break;
		// 对象
		case R.id.rl_duixiang:
			showChoiceDialog(objectOptions, 2);
			break;
		// 说明
		case R.id.rl_shuoming:
			bundle.clear();
			// The current description is passed so the editor opens with it; the edited text
			// returns under request 3 as the extra shuoming.
			bundle.putString("content", descriptionText.getText().toString().trim());
			IntentHelper.startActivityForResultWithBundle(this, ActivityDescriptionActivity.class, bundle, 3);
			break;
		// 选择车辆
		case R.id.rl_selectcar:
			// Choosing need car or provide car here goes on to start CarBrandActivity from
			// showChoiceDialog.
			showChoiceDialog(carOptions, 3);
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Android delivers onActivityResult before onResume, so when the brand screen returns a
		// car, selectedCar.name is already set by this point. If the user came back without a car
		// after choosing need car or provide car, the label is cleared so that submitRelease
		// reports 请选择车辆. The any-car choice (carState 2) keeps its label with no car.
		if (selectedCar.name == null && !"2".equals(carState)) {
			carText.setText("");
		}
	}
	
	@Override
	protected void onDestroy() {
		// The images picked for this post live in a static list; clearing it here stops them from
		// carrying over to the next screen that reads the list.
		SelectedImages.selected.clear();
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored, and the form stays as it was.
		if (resultCode == RESULT_OK) {
			String content = null;
			PoiInfo poiInfo;
			switch (requestCode) {
			// 目的地
			case 222:
				// MapActivity returns the place as a PoiInfo inside a bundle extra; the label is
				// the address followed directly by the name.
				poiInfo = data.getBundleExtra("bundle").getParcelable("key");
				destinationText.setText(poiInfo.address+poiInfo.name);
				// A destination also fills an empty meeting place, but it never overwrites one the
				// user already chose.
				if (StringChecks.isEmpty(gatheringText.getText().toString().trim())) {
					gatheringText.setText(poiInfo.address+poiInfo.name);
				}
				break;
			// 集合地
			case 333:
				poiInfo = data.getBundleExtra("bundle").getParcelable("key");
				gatheringText.setText(poiInfo.address+poiInfo.name);
				break;
			// 车辆选择返回
			case 0:
				Bundle bundle = data.getBundleExtra("bundle");
				// The car is stored but not shown. carText keeps the option label set in
				// showChoiceDialog, and the car's fields are read from selectedCar on submit.
				CarModelsContentBean carBean = (CarModelsContentBean) bundle.getSerializable("key");
				selectedCar = carBean;
				break;
			// 活动说明返回
			case 3:
				content = data.getStringExtra("shuoming");
				descriptionText.setText(content);
				break;
			}
		}
	}
	
	/**
	 * 显示弹出框,1为活动类型选项,2为活动对象选项,3为车辆选项
	 * @param options
	 * @param choiceType
	 */
	private void showChoiceDialog(ArrayList<String> options, final int choiceType) {
		// choiceType routes the picked string: 1 to typeText, 2 to objectText and 3 to the car
		// row. The dialog is dismissed after each pick.
		final DialogUtil dialog = new DialogUtil(this);
		CommonDialogBean bean = new CommonDialogBean();
		bean.title = this.getResources().getString(R.string.choose);
		dialog.setDialogBean(bean);
		dialog.showListDialog(options);
		dialog.setItemListener(new MessageCallback() {
			@Override
			public void onMessage(String option) {
				if (choiceType == 1) {
					typeText.setText(option);
				} else if (choiceType == 2) {
					objectText.setText(option);
				} else if (choiceType == 3) {
					Bundle bundle = new Bundle();
					// Need car and provide car both set carState and open the brand list with
					// request code 0. The label is set at once, and onResume clears it again if no
					// car comes back.
					if ("我需要车".equals(option)) {
						carState = "0";
						bundle.clear();
						bundle.putInt("enumkey", CarBrandEnum.RETURN_RESULT_ALL.ordinal());
						IntentHelper.startActivityForResultWithBundle(ReleaseActivity.this, CarBrandActivity.class, bundle, 0);
						carText.setText(option);
					} else if ("我提供车".equals(option)) {
						carState = "1";
						bundle.clear();
						bundle.putInt("enumkey", CarBrandEnum.RETURN_RESULT_ALL.ordinal());
						IntentHelper.startActivityForResultWithBundle(ReleaseActivity.this, CarBrandActivity.class, bundle, 0);
						carText.setText(option);
					} else {
						// The third option resets selectedCar so that no car fields are sent, and
						// its carState 2 makes onResume keep the label.
						carState = "2";
						selectedCar = new CarModelsContentBean();
						carText.setText(option);
					}
				}
				dialog.dismissDialog();
			}
		});
	}
	
	/**
	 * 提交发布
	 */
	private void submitRelease() {
		if (!NetUtil.isNetworkAvailable(this)){
			showToastRes(R.string.network_is_not_available);
		} else {
			// 收集发送数据
			String title = titleEdit.getText().toString().trim();
			String timeStr = timeText.getText().toString().trim();
			String destination = destinationText.getText().toString().trim();
			String gathering = gatheringText.getText().toString().trim();
			String people = peopleEdit.getText().toString().trim();
			String car = carText.getText().toString().trim();
			String type = typeText.getText().toString().trim();
			String object = objectText.getText().toString().trim();
			String description = descriptionText.getText().toString().trim();
			String lon = AppPreferences.getInstance(getApplicationContext()).getLongitude(); // 经度
			String lat = AppPreferences.getInstance(getApplicationContext()).getLatitude(); // 纬度
			
			// Checks run in this order, and only the first failing one is shown; with both title
			// and time empty, only the title message appears. Meeting place and description are
			// not required.
			if (StringChecks.isEmpty(title)) {
				showToast("请先输入活动主题");
			} else if (StringChecks.isEmpty(timeStr)) {
				showToast("请先选择活动时间");
			} else if (StringChecks.isEmpty(destination)) {
				showToast("请先选择活动目的地");
			} else if (StringChecks.isEmpty(type)) {
				showToast("请选择类型");
			} else if (StringChecks.isEmpty(object)) {
				showToast("请选择对象");
			} else if (StringChecks.isEmpty(people) || people.equals("0")) {
				showToast("请先选择活动名额(至少1人)");
			} else if (StringChecks.isEmpty(car)) {
				showToast("请选择车辆");
			} else {
				// 判断是否存在没有被裁切的文件
				for (ImageItem item : SelectedImages.selected) {
					if (StringChecks.isEmpty(item.uploadPath)) {
						showToast("请裁切图片");
						return;
					}
				}
				String uId = app.getUserInfo().uId;
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("uId", uId);
				params.put("title", title);
				params.put("activityTime", timeStr);
				params.put("utype", "0");
				params.put("destination", destination);
				params.put("venue", gathering);
				params.put("peoplenum", people);
				// 活动对象是否限制(0为不限，1为限女性，2为限男性)
				if ("不限".equals(object)) {
					params.put("isLimit", "0");
				} else if ("限女生".equals(object)) {
					params.put("isLimit", "1");
				} else if ("限男生".equals(object)) {
					params.put("isLimit", "2");
				}
				// 车辆状态
				if ("我需要车".equals(car)) {
					params.put("carState", carState);
				} else if ("我提供车".equals(car)) {
					params.put("carState", carState);
				} else if ("无所谓,有车就行".equals(car)) {
					params.put("carState", carState);
				}
				// 判断费用方式（0：我买单，1：你请客；2：AA）
				if ("我买单".equals(type)) {
					params.put("costState", "0");
				} else if ("你请客".equals(type)) {
					params.put("costState", "1");
				} else if ("AA".equals(type)) {
					params.put("costState", "2");
				}
				params.put("content", description);
				// With no car chosen, these values come from the empty bean. cartTypeName is null
				// unless a car was returned; otherwise it is carModel followed directly by name.
				params.put("cartTypeId", selectedCar.cartTypeId);
				params.put("cartTypeName", selectedCar.name == null ? null : selectedCar.carModel+selectedCar.name);
				params.put("cartImage", selectedCar.image);
				params.put("lon", lon);
				params.put("lat", lat);
				params.put("cityNo", SoftApplication.city.cityNo);
				
				// 准备文件列表
				List<UploadFile> uploadFiles = new ArrayList<UploadFile>();
				// Each image is sent as a part named photo, with a file name made from the current
				// time in milliseconds plus .png.
				for (ImageItem imageItem : SelectedImages.selected) {
					if (!StringChecks.isEmpty(imageItem.uploadPath)) {
						FileInputStream fileInput = null;
						try {
							fileInput = new FileInputStream(imageItem.uploadPath);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						UploadFile file = new UploadFile("photo", fileInput, System.currentTimeMillis()+".png");
						uploadFiles.add(file);
					}
				}
				// The form params and the files go in one request to OPT_ADD_ACTIVE, and the reply
				// is parsed as a SubBaseResponse.
				RequestData request = RequestFactory.getInstance().buildRequest(params, new SubBaseResponseParser(), ServerInterfaceDefinition.OPT_ADD_ACTIVE);
				// 开始上传任务
				UploadManager.getInstance(this).uploadImages(request, uploadFiles, new UploadManager.ListUploadCallback<SubBaseResponse>(){
					@Override
					public void onSuccess(SubBaseResponse result) {
						showToast(result.msg);
						// Code 0 means success: the app opens MyActivityActivity and closes this
						// screen. In every case the server message is shown and the selection is
						// cleared, so a retry needs the images picked again.
						if (result.code == 0) {
							SelectedImages.selected.clear();
							IntentHelper.startActivity(ReleaseActivity.this, MyActivityActivity.class);
							ReleaseActivity.this.finish();
						} else {
							SelectedImages.selected.clear();
						}
					}
					@Override
					public void onFailure() {
						// The toast is posted to the UI thread, and the image selection is cleared
						// on failure as well.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showToast("服务器错误，上传失败！");
							}
						});
						SelectedImages.selected.clear();
					}
				});
			}
		}
	}
	
}
