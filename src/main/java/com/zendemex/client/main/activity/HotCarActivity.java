/*
 * Shows the hot car models for the current city, fetched from the server. loadData shows a loading
 * view and calls requestHotCars, which sends SoftApplication.city's cityNo through the shared
 * RequestFactory with a hot-car parser. The callback hides the loader and binds the list when the
 * code is 0; otherwise it only logs. Tapping a car opens the test-drive booking screen with that
 * car, or the login screen when the user is not logged in.
 */
package com.zendemex.client.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.dalbenor.bean.CarModelsContentBean;
import com.zendemex.client.common.utils.LayoutAnimations;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestData;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.login.activity.LoginActivity;
import com.zendemex.client.main.adapter.MainHotCarAdapter;
import com.zendemex.client.main.bean.MainHotCarBean;
import com.zendemex.client.main.response.MainHotCarResponse;
import com.zendemex.client.testdrive.activity.AddTestDriveActivity;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.widget.CustomListView;

import main.parse.MainHotCarParser;

import java.util.HashMap;
import java.util.List;

/**
 * 热门车型页面
 */
public class HotCarActivity extends BaseActivity {

	@ViewInject(R.id.titleview)
	private TitleView    titleView;
	@ViewInject(R.id.listview)
	private CustomListView  listView;
	@ViewInject(R.id.loading)
	private LinearLayout loadingLayout;
	private MainHotCarAdapter adapter;
	private List<MainHotCarBean>  hotCarList;
	
	@Override
	public void initLayout() {
		setContentView(R.layout.activity_hot_car);
	}

	@Override
	public void initData() {
		// The adapter exists from the start but is attached to the list only after a successful
		// response, so the list stays empty until then.
		adapter = new MainHotCarAdapter(this);
	}

	@Override
	public void initViews() {
		ViewUtils.inject(this);
		
		titleView.setTitleLeft(true);
		titleView.setTitle(R.string.hot_car_title);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Login state is read on each tap, so logging in from the login screen and coming
				// back takes effect without reloading.
				if (app.isLoggedIn()) { // 已登录
					MainHotCarBean mainHotCarBean = (MainHotCarBean) parent.getAdapter().getItem(position);
					if (mainHotCarBean != null) {
						// The bean is converted by writing it to JSON and parsing that as
						// CarModelsContentBean. Fields with matching names carry over, and the
						// rest keep their defaults.
						CarModelsContentBean carModelsContentBean = JSONObject.parseObject(JSONObject.toJSONString(mainHotCarBean), CarModelsContentBean.class);
						Bundle bundle = new Bundle();
						// The booking screen must read the car under this same "key" name.
						bundle.putSerializable("key", carModelsContentBean);
						IntentHelper.startActivityWithBundle(HotCarActivity.this, AddTestDriveActivity.class, bundle);
					}
				}
				else {
					IntentHelper.startActivity(HotCarActivity.this, LoginActivity.class);
				}
			}
			
		});
		listView.setLayoutAnimation(LayoutAnimations.createSlideInFromBottom());
	}

	@Override
	public void loadData() {
		loadingLayout.setVisibility(View.VISIBLE);
		requestHotCars();
	}

	@Override
	public void onClickEvent(View eventView) {
		
	}
	
	/**
	 * 获取热门车型
	 */
	private void requestHotCars() {
		// Without a network no request is sent, and the loading view shown by loadData is
		// hidden.
		if (!NetUtil.isNetworkAvailable(this)) {
			loadingLayout.setVisibility(View.GONE);
			showToastById(R.string.network_is_not_available);
		} else {
			HashMap<String, Object> params = new HashMap<String, Object>();
			
			// SoftApplication.city must be non-null; its cityNo is the number set when a city was
			// chosen on the city page.
			params.put("cityNo", SoftApplication.city.cityNo);
			
			RequestFactory requestFactory = RequestFactory.getInstance();
			RequestData requestTask = requestFactory.buildRequest(
					params,
					new MainHotCarParser(),
					ServerInterfaceDefinition.OPT_GET_MAIN_HOT_CAR);
			
			executeRequest(requestTask, new RequestTask.ResultCallback<MainHotCarResponse>() {

				@Override
				public void onResult(MainHotCarResponse response, String tag) {
					// The loader is hidden first, so it disappears on every outcome, including
					// error codes and a null response.
					loadingLayout.setVisibility(View.GONE);
					
					if (response != null) {
						int code = response.code;
						// 0 means success. Any other code leaves the list as it was and logs the
						// code and message at level 4, with no message to the user.
						if (code == 0) {
							hotCarList = response.mainHotCarBeans;
							adapter.setCars(hotCarList);
							
							//禁止ListView获取焦点
							listView.setFocusable(false);
							listView.setFocusableInTouchMode(false);
							// Each successful load attaches the same adapter again with the new
							// list.
							listView.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						}
						else {
							FileLogger.log("HotCarActivity", 4, getString(R.string.network_request_code) + response.code); 
							FileLogger.log("HotCarActivity", 4, getString(R.string.network_request_msg) + response.msg); 
						}
					}
					else {
						// A null response is only logged, so the user sees an empty list with no
						// toast.
						FileLogger.log("HotCarActivity", 4, getString(R.string.network_request_error));
					}
				}
			});
		}
	}

}
