/*
 * Form screen that gathers conditions (color, buying time, buying type, license city, other notes)
 * for a chosen car and posts them to the server. readIntent takes the car type and model beans
 * from the launching bundle. initView fills the header from them and wires each row to
 * onClickEvent, and initData fetches the colors available for that car type. Each row opens a
 * picker under its own request code (1000 to 1004), and onActivityResult copies the picked value
 * back into a view or field. submitZenteRen validates these values and sends them; on success it
 * broadcasts list refreshes and opens ZenteRenShopOfferActivity.
 */
package com.zendemex.client.zenteren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callback2.TextCallback;

import dalbenor.parser.CarTypeColorResponseParser;

import zenteren.parser.ZenteRenAddParser;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.dalbenor.activity.CarTypeActivity;
import com.zendemex.client.dalbenor.activity.CarTypeColorActivity;
import com.zendemex.client.dalbenor.bean.CarModelsContentBean;
import com.zendemex.client.dalbenor.bean.CarTypeColorBean;
import com.zendemex.client.dalbenor.bean.CarTypeContentBean;
import com.zendemex.client.dalbenor.response.CarTypeColorResponse;
import com.zendemex.client.common.activity.CarsEvaluateActivity;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.network.RequestData;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.login.activity.LoginActivity;
import com.zendemex.client.zenteren.response.ZenteRenAddResponse;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.GetAreaUtils;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 描述:发布比价
 */
public class AddZenteRenActivity extends BaseActivity {

	@ViewInject(R.id.titleview)
	private TitleView titleView;

	@ViewInject(R.id.tv_num)
	private TextView numView;

	@ViewInject(R.id.rl_car)
	private RelativeLayout carLayout;

	@ViewInject(R.id.nwiv_image)
	private NetWorkImageView carImage;

	@ViewInject(R.id.tv_car_name)
	private TextView carNameView;

	@ViewInject(R.id.tv_car_type)
	private TextView carTypeView;

	@ViewInject(R.id.tv_price)
	private TextView priceView;

	@ViewInject(R.id.tv_evaluate)
	private TextView evaluateView;

	@ViewInject(R.id.rl_outside_color)
	private RelativeLayout outsideColorLayout;

	@ViewInject(R.id.tv_outside_color)
	private TextView outsideColorView;

	@ViewInject(R.id.rl_buy_car_time)
	private RelativeLayout buyCarTimeLayout;

	@ViewInject(R.id.tv_buy_car_time)
	private TextView buyCarTimeView;

	@ViewInject(R.id.rl_buy_car_type)
	private RelativeLayout buyCarTypeLayout;

	@ViewInject(R.id.tv_buy_car_type)
	private TextView buyCarTypeView;

	@ViewInject(R.id.rl_license_city)
	private RelativeLayout licenseCityLayout;

	@ViewInject(R.id.tv_license_city)
	private TextView licenseCityView;

	@ViewInject(R.id.rl_other)
	private RelativeLayout otherLayout;

	@ViewInject(R.id.tv_other)
	private TextView otherView;

	@ViewInject(R.id.btn_add_price_parity)
	private Button addButton;

	/**
	 * Supplied by the launcher and only displayed in numView.
	 */
	private String num;
	/**
	 * Current car type and model; set in readIntent and replaced together when request 1004
	 * returns; the header, the color request and the submission all read them.
	 */
	private CarTypeContentBean carTypeContent;
	private CarModelsContentBean carModels;
	/**
	 * Filled asynchronously by loadCarTypeColors and stays null until that request succeeds.
	 */
	private ArrayList<CarTypeColorBean> carTypeColorBeans;
	/**
	 * Code parts of the picked time and type conditions, sent as buyTime and buyType, while the
	 * views show only the label parts.
	 */
	private String buyTime;
	private String buyType;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_add_price_parity);
	}

	@Override
	public void readIntent() {
		// The launcher must put a Bundle under "bundle" with num, a CarTypeContentBean under "key"
		// and a CarModelsContentBean; without that Bundle getString throws, and initView and
		// initData need both beans set here.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		num = bundle.getString("num");
		carTypeContent = (CarTypeContentBean) bundle.getSerializable("key");
		carModels = (CarModelsContentBean) bundle.getSerializable("carModelsContentBean");
	}

	@Override
	public void initView() {
		// Binds every @ViewInject field; each stays null until this runs.
		ViewUtils.inject(this);
		titleView.setTitleLeft(true);
		titleView.setTitle(R.string.price_parity_title);

		// Each registered view has a matching case in onClickEvent keyed by its id.
		this.carLayout.setOnClickListener(this);
		this.evaluateView.setOnClickListener(this);
		this.outsideColorLayout.setOnClickListener(this);
		this.buyCarTimeLayout.setOnClickListener(this);
		this.buyCarTypeLayout.setOnClickListener(this);
		this.licenseCityLayout.setOnClickListener(this);
		this.otherLayout.setOnClickListener(this);
		this.addButton.setOnClickListener(this);

		numView.setText(num);
		carImage.setImageUrl(carTypeContent.image, R.drawable.default_empty);
		// An empty model shows the name alone; otherwise name and model are joined with no
		// separator, so name A and model B read AB.
		if (StringChecks.isEmpty(carModels.carModel))

		{
			carNameView.setText(carModels.name);
		} else

		{
			carNameView.setText(carModels.name + carModels.carModel);
		}
		carTypeView.setText(carTypeContent.content);
		priceView.setText(carTypeContent.price);
		// Pre-filled with the app's current city, so the license city check in submitZenteRen
		// passes unless the text is replaced.
		licenseCityView.setText(SoftApplication.city.city);
	}

	@Override
	public void initData() {
		// Starts the color request when the screen loads, so the color row has data by the time it
		// is tapped.
		loadCarTypeColors();
	}

	@Override
	public void onClickEvent(View v) {
		// A fresh Bundle per click carries the extras; each request code below matches a case in
		// onActivityResult.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
			case R.id.rl_car:
				bundle.clear();
				bundle.putInt("type", 1);
				bundle.putSerializable("key", carModels);
				IntentHelper.startActivityForResultWithBundle(this, CarTypeActivity.class, bundle, 1004);
				break;
			case R.id.tv_evaluate:
				bundle.clear();
				bundle.putString("key", carModels.cartTypeId);
				IntentHelper.startActivityWithBundle(this, CarsEvaluateActivity.class, bundle);
				break;
			case R.id.rl_outside_color:
				// Before loadCarTypeColors succeeds, or when the car type has no colors, the row
				// is filled with "无" instead of opening the picker, and that text then satisfies
				// the color check on submit.
				if (StringChecks.isListEmpty(carTypeColorBeans)) {
					outsideColorView.setText("无");
				} else {
					bundle.clear();
					bundle.putParcelableArrayList("carTypeColorBeans", carTypeColorBeans);
					IntentHelper.startActivityForResultWithBundle(this, CarTypeColorActivity.class, bundle, 1000);
				}
				break;
			case R.id.rl_buy_car_time:
				bundle.clear();
				bundle.putString("title", getString(R.string.price_parity_buy_car_time_c));
				bundle.putInt("code", 1001);
				IntentHelper.startActivityForResultWithBundle(this, ZenteRenConditionActivity.class, bundle, 1001);
				break;
			case R.id.rl_buy_car_type:
				bundle.clear();
				bundle.putString("title", getString(R.string.price_parity_buy_car_type_c));
				bundle.putInt("code", 1002);
				IntentHelper.startActivityForResultWithBundle(this, ZenteRenConditionActivity.class, bundle, 1002);
				break;
			case R.id.rl_license_city:
				selectLicenseCity();
				break;
			case R.id.rl_other:
				bundle.clear();
				bundle.putInt("code", 1003);
				IntentHelper.startActivityForResultWithBundle(this, ZenteRenOtherConditionActivity.class, bundle, 1003);

				break;
			case R.id.btn_add_price_parity:
				clickUtil.filter(v);
				// Submitting needs the user's uId, so signed-out users are sent to LoginActivity
				// instead.
				if (app.isLoggedIn()) {
					submitZenteRen();
				} else {
					IntentHelper.startActivity(this, LoginActivity.class);
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker changes nothing; a successful one must return its values in a Bundle
		// under "bundle".
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getBundleExtra("bundle");
			switch (requestCode) {
				case 1000:
					outsideColorView.setText(bundle.getString("carcolor"));// 车身颜色
					break;
				case 1001:
					// The condition string is "code,label": for "3,Soon", buyTime becomes 3 and
					// the view shows Soon; a string with no comma makes index 1 throw.
					buyTime = bundle.getString("condition").split(",")[0];
					buyCarTimeView.setText(bundle.getString("condition").split(",")[1]);
					break;
				case 1002:
					buyType = bundle.getString("condition").split(",")[0];
					buyCarTypeView.setText(bundle.getString("condition").split(",")[1]);
					break;
				case 1003:
					otherView.setText(bundle.getString("other"));
					break;
				case 1004:
					// Replaces both beans and redraws the header with the same name rule used in
					// initView.
					carTypeContent = (CarTypeContentBean) bundle.getSerializable("key");
					carModels = (CarModelsContentBean) bundle.getSerializable("carModelsContentBean");
					carImage.setImageUrl(carTypeContent.image, R.drawable.default_empty);
					if (carModels.carModel == null) {
						carNameView.setText(carModels.name);
					} else {
						carNameView.setText(carModels.name + carModels.carModel);
					}
					carTypeView.setText(carTypeContent.content);
					priceView.setText(carTypeContent.price);
					break;
			}
		}
	}

	private void selectLicenseCity() {
		GetAreaUtils area = new GetAreaUtils(this);
		area.showDialog();
		// The picked area text goes straight into licenseCityView, which submitZenteRen later
		// reads as cardAddress.
		area.setAreaListener(new TextCallback() {
			@Override
			public void onResult(String result) {
				licenseCityView.setText(result);
			}
		});
	}

	public void submitZenteRen() {
		// Without a network, a toast is shown and no validation or request happens.
		if (!NetUtil.isNetworkAvailable(this)) {
			showToast(R.string.network_is_not_available);
			return;
		}

		String uId = app.getUserInfo().uId;
		String carcolor = outsideColorView.getText().toString().trim();
		String cardAddress = licenseCityView.getText().toString().trim();
		String otherDemand = otherView.getText().toString().trim();
		// cityNo comes from the app's current city, not from the license city the user picked.
		String cityNo = SoftApplication.city.cityNo;
		// Required fields are checked in the order color, time, type, license city; the first
		// empty one shows its toast and nothing is sent, while otherDemand may be empty.
		if (StringChecks.isEmpty(carcolor)) {
			showToast(R.string.price_parity_buy_car_color_empty);
		} else if (StringChecks.isEmpty(buyTime)) {
			showToast(R.string.price_parity_buy_car_time_empty);
		} else if (StringChecks.isEmpty(buyType)) {
			showToast(R.string.price_parity_buy_car_type_empty);
		} else if (StringChecks.isEmpty(cardAddress)) {
			showToast(R.string.price_parity_buy_car_license_city);
		} else {

			HashMap<String, Object> params = new HashMap<>();
			params.put("uId", uId);
			params.put("carcolor", carcolor);
			params.put("buyTime", buyTime);
			params.put("buyType", buyType);
			params.put("cardAddress", cardAddress);
			params.put("otherDemand", otherDemand);
			params.put("cityNo", cityNo);

			// cartTypeName joins name and model the same way as the header; a null model sends the
			// name alone.
			if (carModels.carModel == null) {
				params.put("cartTypeName", carModels.name);
			} else {
				params.put("cartTypeName", carModels.name + carModels.carModel);
			}
			params.put("carName", carTypeContent.content);
			params.put("cartCarId", carTypeContent.cartCarId);
			params.put("cartSubId", carModels.cartSubId);
			params.put("image", carModels.image);
			params.put("guideprice", carTypeContent.price);

			RequestData requestData = RequestFactory.getInstance().buildRequest(params, new ZenteRenAddParser(), ServerInterfaceDefinition.OPT_ADD_PRICE_PARITY);
			showProgressDialog();
			sendRequest(requestData, new RequestTask.ResultCallback<ZenteRenAddResponse>() {

				@Override
				public void onResult(ZenteRenAddResponse result, String originaldata) {
					// The progress dialog is dismissed first, whatever the outcome.
					dismissProgressDialog();
					if (result != null) {
						// A non-zero code or a null result is only written to FileLogger, so the
						// user sees no message.
						if (result.code == 0) {
							// 更新列表
							Intent intent = new Intent();
							intent.setAction("com.zendemex.client.zenteren.activity.ZenteRenActivity");
							sendBroadcast(intent);

							Intent intent2 = new Intent();
							intent2.setAction("com.fragment.mainhome.zenteren");
							sendBroadcast(intent2);

							Bundle bundle = new Bundle();
							// The returned zenteRenBean goes to the offer screen as the string
							// from its setJSONString under "key"; this screen stays open.
							bundle.putString("key", result.zenteRenBean.setJSONString());
							IntentHelper.startActivityWithBundle(AddZenteRenActivity.this, ZenteRenShopOfferActivity.class, bundle);
						} else {
							FileLogger.log("AddZenteRenActivity", 4, getString(R.string.network_request_code) + result.code);
							FileLogger.log("AddZenteRenActivity", 4, getString(R.string.network_request_msg) + result.msg);
						}
					} else {
						FileLogger.log("AddZenteRenActivity", 4, getString(R.string.network_request_error));
					}
				}
			});
		}
	}

	/**
	 * 得到车型颜色数据
	 */
	private void loadCarTypeColors() {
		// No progress dialog is shown for this background load; offline, the list stays null and
		// the color row falls back to its empty case.
		if (!NetUtil.isNetworkAvailable(this)) {
			showToast(R.string.network_is_not_available);
			return;
		}
		HashMap<String, Object> params = new HashMap<>();
		params.put("cartTypeId", carModels.cartTypeId);
		RequestData data = RequestFactory.getInstance().buildRequest(params, new CarTypeColorResponseParser(), ServerInterfaceDefinition.OPT_GET_CAT_TYPE_COLOR);
		sendRequest(data, new RequestTask.ResultCallback<CarTypeColorResponse>() {

			@Override
			public void onResult(CarTypeColorResponse result, String originaldata) {
				if (result != null) {
					if (result.code == 0) {
						// Any failure leaves carTypeColorBeans unchanged and only logs the code
						// and message.
						carTypeColorBeans = result.carTypeColorBeans;
					} else {
						FileLogger.log("AddZenteRenActivity", 4, getString(R.string.network_request_code) + result.code);
						FileLogger.log("AddZenteRenActivity", 4, getString(R.string.network_request_msg) + result.msg);
					}
				} else {
					FileLogger.log("AddZenteRenActivity", 4, getString(R.string.network_request_error));
				}
			}
		});

	}
}
