/*
 * Shows the user's intended cars from the app's user info and lets the user add or delete them.
 * initView hands the list and adapter to the ListView, so it relies on initData having created
 * them. Adding runs from the confirm button, capped at three cars, to CarBrandActivity under
 * request code 1000. onActivityResult builds a bean from the picked model, rejects a cartTypeId
 * already listed, and addWantBuyCar sends it to the server. Deleting starts from the adapter's
 * delete listener and ends in deleteWantBuyCar.
 */
package com.zendemex.client.personinfo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.dalbenor.activity.CarBrandActivity;
import com.zendemex.client.dalbenor.bean.CarModelsContentBean;
import com.zendemex.client.dalbenor.enums.CarBrandEnum;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.network.RequestManager;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.personinfo.adapter.WantBuyCarAdapter;
import com.zendemex.client.personinfo.bean.WantBuyCarBean;
import com.zendemex.client.personinfo.parser.AddWantBuyCarParser;
import com.zendemex.client.personinfo.parser.DeleteWantBuyCarParser;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 意向车acivity
 */
public class WantBuyCarActivity extends BaseActivity{

	@ViewInject(R.id.title_view)
	private TitleView titleView;
	@ViewInject(R.id.lv)
	private ListView listView;
	@ViewInject(R.id.btn_confirm)
	private Button addButton;
	
	/**
	 * Same list object as the user info's wantcar field, not a copy, and the list the adapter
	 * displays.
	 */
	List<WantBuyCarBean> wantBuyCars;
	WantBuyCarAdapter adapter;
	
	@Override
	public void setLayout() {
		setContentView(R.layout.activity_want_buy_car_list);
	}

	@Override
	public void initData() {
		wantBuyCars = app.getUserInfo().wantcar;
		adapter = new WantBuyCarAdapter(this);//意向车适配器
	}

	@Override
	public void initView() {
		ViewUtils.inject(this);
		titleView.setTitleLeft(true);
		titleView.setTitle(R.string.person_info_want_buy_car);
		addButton.setOnClickListener(this);
		adapter.setWantBuyCars(wantBuyCars);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		adapter.setDeleteListener(new AdapterDeleteListener(this));//删除事件监听
	}

	@Override
	public void initListeners() {
		
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		//再加一款
		case R.id.btn_confirm:
			clickUtil.filter(v);//防止添加按钮的重复点击
			// A null list skips the cap and opens the picker; with two cars the picker opens, with
			// three the limit toast is posted instead.
			if(wantBuyCars!=null&&wantBuyCars.size()>=3){//判断是否超过添加上限
				runOnUiThread(new MaxCarsToastTask(this));
			}else{
				//跳转到选择车辆型号界面
				Bundle bundle = new Bundle();
				// The enum travels as its ordinal int under "enumkey"; the reply comes back with
				// request code 1000.
				bundle.putInt("enumkey", CarBrandEnum.RETURN_RESULT_ALL.ordinal());
				gotoActivityForResult(CarBrandActivity.class, bundle, 1000);
			}
			break;
		}
	}

	/**
	 * activity返回值的逻辑处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK with request code 1000 is handled; cancelled picks and other codes fall
		// through and change nothing.
		switch (resultCode) {
		case Activity.RESULT_OK:
			Bundle bundle = data.getBundleExtra("bundle");
			switch (requestCode) {
			case 1000:
				// 处理意向车型
				CarModelsContentBean carModelsContentBean = (CarModelsContentBean) bundle.getSerializable("key");//接收序列化数据

				WantBuyCarBean wantBuyCarBean = new WantBuyCarBean();
				// The display name joins name and carModel with no separator, so "X" and "Y" give
				// "XY".
				wantBuyCarBean.cartTypeName = carModelsContentBean.name + carModelsContentBean.carModel;
				wantBuyCarBean.cartTypeId = carModelsContentBean.cartTypeId;
				wantBuyCarBean.cartTypeImage = carModelsContentBean.image;//获取车的属性信息

				//判断是否添加重复车辆
				List<String> carIds = new ArrayList<String>();
				// With a null or empty list carIds stays empty, so any picked model counts as new.
				if (!StringChecks.isListEmpty(wantBuyCars)) {
					for (WantBuyCarBean carBean : wantBuyCars) {
						carIds.add(carBean.cartTypeId);
					}
				}

				// Duplicates are judged only by cartTypeId, so models with equal names but
				// different ids are both allowed.
				if (carIds.contains(wantBuyCarBean.cartTypeId)) {// 页面添加重复车型的判断
					runOnUiThread(new DuplicateCarToastTask(this));
				} else {// 页面无重复车型情况
					// 添加新的车
					addWantBuyCar(wantBuyCarBean);
				}
				break;
			}
			break;
		}
	}

	/**
	 * 添加意向车
	 */
	private void addWantBuyCar(final WantBuyCarBean wantBuyCarBean) {
		// Offline, the toast is shown and no request is sent, so the picked car is dropped rather
		// than queued.
		if(!NetUtil.isNetworkAvailable(this)){//判断网络连接
			showToast(R.string.no_net);
			return;
		}
		String uId = app.getUserInfo().uId;

		Map<String, String> params = new HashMap<String, String>();
		params.put("uId", uId);
		params.put("cartTypeId", wantBuyCarBean.cartTypeId);
		params.put("cartTypeName", wantBuyCarBean.cartTypeName);
		params.put("cartTypeImage", wantBuyCarBean.cartTypeImage);

		// The callback is handed this activity and the bean, the only link between the reply and
		// the car sent.
		getDataFromServer(RequestManager.getInstance().createRequest(params,
				new AddWantBuyCarParser(),
				ServerInterfaceDefinition.OPT_ADD_WANT_BUY_CAR), new AddWantCarCallback(this,wantBuyCarBean));
	}

	/**
	 * 删除意向车
	 */
	void deleteWantBuyCar(final WantBuyCarBean wantBuyCarBean) {
		// Same offline guard as addWantBuyCar: nothing is sent and the row stays in the list.
		if(!NetUtil.isNetworkAvailable(this)){//判断网络连接
			showToast(R.string.no_net);
			return;
		}
		String uId = app.getUserInfo().uId;

		Map<String, String> params = new HashMap<String, String>();
		params.put("uId", uId);
		// Deletion is keyed by wantcarId, not cartTypeId; beans built in onActivityResult take it
		// from the add reply (AddWantCarCallback).
		params.put("wantcarId", wantBuyCarBean.wantcarId);

		getDataFromServer(RequestManager.getInstance().createRequest(params,
				new DeleteWantBuyCarParser(),
				ServerInterfaceDefinition.OPT_DELETE_WANT_BUY_CAR), new DeleteWantCarCallback(this,wantBuyCarBean));
	}

}
