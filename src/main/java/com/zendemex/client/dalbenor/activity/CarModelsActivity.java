/*
 * Lists the series of one brand, whose id arrives as the string "cartId" in the launching intent's
 * "bundle" extra, and returns the tapped series to the caller. loadData shows the loading view and
 * calls requestModels. That request's callback flattens each series group into a title row
 * followed by its content rows and hands them to the adapter created in getIntentData. A tap on a
 * content row sets the result and finishes.
 */
package com.zendemex.client.dalbenor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import dalbenor.parser.CarModelsResponseParser;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.dalbenor.adapter.CarModelsAdapter;
import com.zendemex.client.dalbenor.bean.CarModelsBean;
import com.zendemex.client.dalbenor.bean.CarModelsContentBean;
import com.zendemex.client.dalbenor.bean.CarModelsTitleBean;
import com.zendemex.client.dalbenor.response.CarModelsRespone;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.widget.pinnedlistview.PinnedSectionListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 车系界面
 */
public class CarModelsActivity extends BaseActivity {
	@ViewInject(R.id.titleview)
	private TitleView titleView;

	@ViewInject(R.id.pslv_list)
	private PinnedSectionListView modelsListView;

	@ViewInject(R.id.loading)
	private LinearLayout loadingLayout;

	private List<CarModelsBean> modelsBeans;

	private CarModelsAdapter modelsAdapter;

	private List<Object> modelItems;

	private String cartId;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_car_models);
	}

	@Override
	public void getIntentData() {
		Bundle bundle = getIntent().getBundleExtra("bundle");
		// Bundle.getString yields null when "cartId" is absent, and that value is sent as the
		// request parameter as it is.
		cartId = bundle.getString("cartId");
		// Created here, before initView, and reused when the response arrives.
		modelsAdapter = new CarModelsAdapter(this);
	}

	@Override
	public void initView() {
		ViewUtils.inject(this);
		titleView.setTitleLeft(true);
		titleView.setTitle(R.string.car_models_title);
		modelsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Object object = parent.getAdapter().getItem(position);
				// Only content rows return a result; title rows are ignored.
				if (object instanceof CarModelsContentBean) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("key", (CarModelsContentBean) object);
					// Same result shape as the brand screen: the chosen series under "key" inside
					// a "bundle" extra.
					intent.putExtra("bundle", bundle);
					setResult(RESULT_OK, intent);
					finish();
				}

			}
		});
	}

	@Override
	public void loadData() {
		loadingLayout.setVisibility(View.VISIBLE);
		requestModels();
	}

	@Override
	public void onClickEvent(View v) {
	}

	/**
	 * 查询车系
	 */
	private void requestModels() {
		if (!NetUtil.isNetworkAvailable(this)) {
			// With no network the list stays empty and only a toast is shown.
			showToast(R.string.network_is_not_available);
			loadingLayout.setVisibility(View.GONE);
		} else {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("cartId", cartId);
			executeRequest(RequestFactory.getInstance().buildRequest(params,
					new CarModelsResponseParser(),
					ServerInterfaceDefinition.OPT_GET_CAR_MODELS),
					new RequestTask.ResultCallback<CarModelsRespone>() {

						@Override
						public void onResult(CarModelsRespone response,
								String tag) {
							// Hidden first, so every callback branch clears the loading view.
							loadingLayout.setVisibility(View.GONE);
							if (response != null) {
								if (response.code == 0) {
									modelsBeans = response.carModelsBeans;
									// A null list leaves the screen empty with no message.
									if (modelsBeans != null) {
										// For groups of 3 and 2 types this builds seven rows:
										// title, 3 contents, title, 2 contents.
										modelItems = new ArrayList<Object>();
										for (CarModelsBean modelsBean : modelsBeans) {
											CarModelsTitleBean titleBean = new CarModelsTitleBean();
											titleBean.id = modelsBean.id;
											titleBean.name = modelsBean.name;
											modelItems.add(titleBean);

											for (CarModelsContentBean contentBean : modelsBean.carttype) {
												modelItems.add(contentBean);
											}

										}
										modelsAdapter.setItems(modelItems);
										modelsListView.setAdapter(modelsAdapter);
										modelsAdapter.notifyDataSetChanged();
									}
								} else {
									// Non-zero codes show the server's message and log both the
									// code and the message.
									showToast(response.msg);
									FileLogger.log("CarModelsActivity",
											Log.INFO,
											getString(R.string.network_request_code)
													+ response.code);
									FileLogger.log(
											"CarModelsActivity",
											Log.INFO,
											getString(R.string.network_request_msg)
													+ response.msg);
								}
							} else {
								FileLogger.log("CarModelsActivity", Log.INFO,
										getString(R.string.network_request_error));
							}
						}
					});

		}
	}

}
