/*
 * Shows the types of one series in a tabbed ViewPager. The series comes as a serializable "key"
 * and an int "type" inside the launching intent's "bundle" extra. loadData shows the loading view
 * and calls requestTypes, which asks for types by the series' cartTypeId. On success it builds a
 * CarTypeFragmentAdapter from the series, the returned types, a count and the caller's type, and
 * binds the tab indicator to the pager.
 */
package com.zendemex.client.dalbenor.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import dalbenor.parser.CarTypeResponseParser;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.dalbenor.adapter.CarTypeFragmentAdapter;
import com.zendemex.client.dalbenor.bean.CarModelsContentBean;
import com.zendemex.client.dalbenor.response.CarTypeResponse;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.widget.TabPage.TabPageIndicator;

import java.util.HashMap;

/**
 * 车型选择界面
 */
public class CarTypeActivity extends BaseActivity {
	@ViewInject(R.id.titleview)
	private TitleView titleView;

	@ViewInject(R.id.loading)
	private LinearLayout loadingLayout;

	@ViewInject(R.id.tpi)
	private TabPageIndicator tabIndicator;

	@ViewInject(R.id.viewpager)
	private ViewPager viewPager;

	private CarModelsContentBean selectedModel;

	private CarTypeFragmentAdapter typeAdapter;

    private int type;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_car_type);
        setSwipeEnabled(false);
	}

	@Override
	public void getIntentData() {
		Bundle bundle = getIntent().getBundleExtra("bundle");
		// Cast without a check; the caller must put a CarModelsContentBean under "key".
		selectedModel = (CarModelsContentBean) bundle
				.getSerializable("key");
        // The brand screen sends 0 for plain browsing and 1 when it waits for a result;
        // Bundle.getInt gives 0 if the key is missing.
        type = bundle.getInt("type");
	}

	@Override
	public void initView() {
		ViewUtils.inject(this);
		titleView.setTitleLeft(true);
		titleView.setTitle(R.string.car_type);
	}

	@Override
	public void loadData() {
		loadingLayout.setVisibility(View.VISIBLE);
		requestTypes();
	}

	@Override
	public void onClickEvent(View v) {
	}

	/**
	 * 请求车型
	 */
	private void requestTypes() {
		if (!NetUtil.isNetworkAvailable(this)) {
			loadingLayout.setVisibility(View.GONE);
			showToast(R.string.network_is_not_available);
		} else {
			HashMap<String, Object> params = new HashMap<String, Object>();
            // Sent as the string "1", not a number.
            params.put("isnormal", "1");
			params.put("cartTypeId", selectedModel.cartTypeId);
			executeRequest(RequestFactory.getInstance().buildRequest(params,
					new CarTypeResponseParser(),
					ServerInterfaceDefinition.OPT_GET_CAT_TYPE),
					new RequestTask.ResultCallback<CarTypeResponse>() {

						@Override
						public void onResult(CarTypeResponse response,
								String tag) {
							// Hidden first, so the loading view clears on every callback path.
							loadingLayout.setVisibility(View.GONE);
							if (response != null) {
								if (response.code == 0) {
									// A new adapter is built on each success, using the support
									// fragment manager for the type pages.
									typeAdapter = new CarTypeFragmentAdapter(
                                            getSupportFragmentManager(), context);
									typeAdapter.setModelsBean(selectedModel);
									typeAdapter
											.setCarTypes(response.carTypeBeans);
									typeAdapter.setNum(response.num);
                                    // The caller's type is passed through unchanged, and the
                                    // adapter's pages act on it.
                                    typeAdapter.setType(type);
									viewPager.setAdapter(typeAdapter);
									// Bound after setAdapter, starting on the first tab.
									tabIndicator.setViewPager(viewPager, 0);
									// The tab strip is shown only on success, so it stays hidden
									// on errors or with no network.
									tabIndicator.setVisibility(View.VISIBLE);
									typeAdapter.notifyDataSetChanged();
								} else {
									// For a non-zero code only the two label strings are logged,
									// without the code or message values, and nothing is shown to
									// the user.
									FileLogger
											.log("CarTypeActivity",
													Log.INFO,
													getResources()
															.getString(
																	R.string.network_request_code));
									FileLogger
											.log("CarTypeActivity",
													Log.INFO,
													getResources()
															.getString(
																	R.string.network_request_msg));

								}
							} else {
								FileLogger
										.log("CarTypeActivity",
												Log.INFO,
												getResources().getString(
														R.string.network_request_error));
							}
						}
					});
		}
	}

}
