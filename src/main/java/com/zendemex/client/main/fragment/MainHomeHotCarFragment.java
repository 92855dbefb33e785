/*
 * Lists hot cars for the currently selected city. On every resume it re-reads the selected city
 * from userStore and requests the hot-car list using that city's number, and
 * HotCarResponseListener handles the response. The list view gets an item click listener and a
 * layout animation, and the adapter is created in initData.
 */
package com.zendemex.client.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.utils.AnimationUtil;
import com.zendemex.client.framework.fragment.BaseFragment;
import com.zendemex.client.framework.network.RequestManager;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.main.adapter.MainHotCarAdapter;
import com.zendemex.client.main.bean.CityBean;
import com.zendemex.client.main.bean.MainHotCarBean;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.widget.CustomListView;

import result.MainHotCarListResult;

import java.util.HashMap;
import java.util.List;

/**
 * 首页热门车源Fragment
 */
public class MainHomeHotCarFragment extends BaseFragment {
	
	@ViewInject(R.id.fragment_home_hot_car_list)
	CustomListView hotCarListView;
	/** 热门车源用的当前城市 */
	private CityBean currentCity;
	List<MainHotCarBean> hotCarList;
	MainHotCarAdapter hotCarAdapter;
	
	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_main_home_brand, null);
		return mView;
	}

	@Override
	protected void initData() {
		hotCarAdapter = new MainHotCarAdapter(context);
	}

	@Override
	protected void initView(View view) {
		ViewUtils.inject(this, view);
		hotCarListView.setOnItemClickListener(new HotCarItemClickListener(this));
		hotCarListView.setLayoutAnimation(AnimationUtil.getListLayoutAnimation());
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void onViewClick(View v) {
	}
	
	@Override
	protected void onFragmentResume() {
		super.onFragmentResume();
		// The selected city JSON must parse to an object, because loadHotCars reads its cityNo
		// without a check.
		currentCity = JSONObject.parseObject(userStore.getSelectedCityJson(), CityBean.class);
		loadHotCars();
	}
	
	/**
	 * 加载热门车源列表
	 */
	private void loadHotCars(){
		// With no network, only a toast is shown; the list keeps what it had and no retry is
		// scheduled.
		if (!NetUtil.isNetworkAvailable(context)) {
			showToast(R.string.net_error_info);
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		// The city number is the only request parameter.
		params.put("cityNo", currentCity.cityNo);
		sendRequest(RequestManager.getInstance().createRequest(params, new MainHotCarListResult(),
				ServerInterfaceDefinition.OPT_GET_MAIN_HOT_CAR), new HotCarResponseListener(this));
	}
}
