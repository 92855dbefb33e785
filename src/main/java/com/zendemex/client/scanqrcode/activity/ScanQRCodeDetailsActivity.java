/*
 * Shows the details of a car order reached by scanning a code and lets the user pay its amount
 * through one of three payment channels. initData reads the order id, and initListener fetches the
 * order with it. The fetched order is stored in orderDetails, and each pay method takes the order
 * number, and for two channels also the amount, from it. Each pay method asks the server for
 * channel data and passes it to the matching payer helper. onActivityResult handles two request
 * codes, either opening a follow-up screen or showing a toast.
 */
package com.zendemex.client.scanqrcode.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.network.RequestData;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.login.activity.LoginActivity;
import com.zendemex.client.order.activity.NewBuyCarOrderActivity;
import com.zendemex.client.order.activity.PaySuccessActivity;
import com.zendemex.client.order.bean.BuyCarOrderDetailsBean;
import com.zendemex.client.order.response.PayOrderDetailsResponse;
import com.zendemex.client.payment.response.PayCashierAlipayResponse;
import com.zendemex.client.payment.response.PayCashierUnionResponse;
import com.zendemex.client.payment.response.PayCashierWechatResponse;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;
import order.PayOrderDetailsParser;
import pay.AlipayPayer;
import pay.WechatPayer;
import payment.PayCashierAlipayParser;
import payment.PayCashierUnionParser;
import payment.PayCashierWechatParser;
import unionpay.UnionPayHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 扫码付款
 */
public class ScanQRCodeDetailsActivity extends BaseActivity{
	
	// 标题栏
	@ViewInject(R.id.titleview) private TitleView titleView;
	// 加载中
	@ViewInject(R.id.loading) private LinearLayout loadingLayout;
	/*****************车辆信息***************************/
	// 订单号
	@ViewInject(R.id.tv_order_num) private TextView orderNumView;
	// 车品牌型号
	@ViewInject(R.id.tv_car_name) private TextView carNameView;
	// 车类型
	@ViewInject(R.id.tv_car_type) private TextView carTypeView;
	/*****************门店信息***************************/
	// 门店名称
	@ViewInject(R.id.tv_shop) private TextView shopView;
	// 门店地址
	@ViewInject(R.id.tv_address) private TextView addressView;
	// 展车
	@ViewInject(R.id.tv_name) private TextView nameView;
	// 首付款
	@ViewInject(R.id.tv_final_price) private TextView finalPriceView;
	/*****************支付方式***********************/
	// 支付宝
	@ViewInject(R.id.rl_zhifubao) private RelativeLayout alipayLayout;
	@ViewInject(R.id.rb_zhifubao) private RadioButton alipayRadio;
	// 银联
	@ViewInject(R.id.rl_yinlian) private RelativeLayout unionLayout;
	@ViewInject(R.id.rb_yinlian) private RadioButton unionRadio;
	// 微信
	@ViewInject(R.id.rl_wechat) private RelativeLayout wechatLayout;
	@ViewInject(R.id.rb_wechat) private RadioButton wechatRadio;
	// 支付金额
	@ViewInject(R.id.tv_deposit) private TextView depositView;
	// 支付按钮
	@ViewInject(R.id.btn_pay) private Button payButton;
	/**
	 * Holds the three radio buttons so selectPayRadio can uncheck the ones not chosen; filled in
	 * initView.
	 */
	private List<RadioButton> payRadios;
	
	private String carSpecialOrderId; //订单id
	/**
	 * Stays null until the details request returns code 0; onClickEvent checks it before any pay
	 * method reads orderNum or payMoney from it.
	 */
	private BuyCarOrderDetailsBean orderDetails;
	
	@Override
	public void initLayout() {
		setContentView(R.layout.activity_scan_details);
	}

	@Override
	public void initData() {
		// The same id is sent back under the key "carspecialorderId" when loadOrderDetails builds
		// its request.
		carSpecialOrderId = getIntent().getBundleExtra("bundle").getString("carspecialorderId");
		
	}

	@Override
	public void initView() {
		// Fills every @ViewInject field, so it must run before any of the views below are touched.
		ViewUtils.inject(this);
		
		titleView.setTitleLeft(true);
		titleView.setTitle(R.string.pay_deposit);
		payButton.setOnClickListener(this);
		// The list order (alipay, union, wechat) does not matter; selectPayRadio only compares by
		// identity.
		payRadios = new ArrayList<RadioButton>();
		payRadios.add(alipayRadio);
		payRadios.add(unionRadio);
		payRadios.add(wechatRadio);
		alipayLayout.setOnClickListener(this);
		unionLayout.setOnClickListener(this);
		wechatLayout.setOnClickListener(this);
		
	}

	@Override
	public void initListener() {
		// The loading layout is hidden again at the start of the details callback, whatever the
		// result.
		loadingLayout.setVisibility(View.VISIBLE);
		loadOrderDetails();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		// 支付宝
		case R.id.rl_zhifubao:
			selectPayRadio(alipayRadio);
			break;
		// 银联
		case R.id.rl_yinlian:
			selectPayRadio(unionRadio);
			break;
		// 微信
		case R.id.rl_wechat:
			selectPayRadio(wechatRadio);
			break;
		// 支付
		case R.id.btn_pay:
			clickUtil.filter(v);
			// Login is checked before any payment; a logged-out user is sent to LoginActivity and
			// no request is made.
			if (app.isLoggedIn()) {
				if (orderDetails == null) {
					// the order details have not come: there is nothing to pay yet
				} else if (alipayRadio.isChecked()) {
					payByAlipay();
				} else if (unionRadio.isChecked()) {
					payByUnion();
				} else if (wechatRadio.isChecked()) {
					payByWechat();
				} else {
					// Reached when no radio is checked, which selectPayRadio allows by unchecking
					// a tapped radio that was already checked.
					showToast("请选择一种支付方式");
				}
			} else {
				IntentHelper.startActivity(this, LoginActivity.class);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 选中支付方式
	 * @param selectedRadio
	 */
	private void selectPayRadio(RadioButton selectedRadio) {
		// Tapping a checked row unchecks it, so zero or one radio is checked. For example, with
		// alipay checked, tapping the union row checks union and unchecks alipay and wechat.
		// Tapping union again leaves none checked.
		if (selectedRadio.isChecked()) {
			selectedRadio.setChecked(false);
		} else {
			selectedRadio.setChecked(true);
			// 取消选择其他支付方式
			for (int i = 0; i < payRadios.size(); i++) {
				if (selectedRadio != payRadios.get(i)) {
					payRadios.get(i).setChecked(false);
				}
			}
		}
	}
	
	/**
	 * 获取订单详情信息
	 */
	private void loadOrderDetails() {
		// Without a network no request is sent and orderDetails stays null.
		if (!NetUtil.isNetworkAvailable(this)) {
			showToast(R.string.network_is_not_available);
		} else {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("carspecialorderId", carSpecialOrderId);
			
			RequestData requestData = RequestFactory.getInstance().buildRequest(map, new PayOrderDetailsParser(), ServerInterfaceDefinition.OPT_GET_PAY_ORDER_DETAILS);
			
			executeRequest(requestData, new RequestTask.ResultCallback<PayOrderDetailsResponse>() {

				@Override
				public void onResult(PayOrderDetailsResponse result, String msg) {
					loadingLayout.setVisibility(View.GONE);
					// A null result or a non-zero code leaves orderDetails as it was, null on the
					// first load, so the pay button then does nothing.
					if(result == null || result.code != 0){
						return ;
					}
					
					orderDetails = result.buyCarOrderDetailsBean;
					// A successful response with no order bean leaves the text views as laid out.
					if(orderDetails != null){
						carNameView.setText(orderDetails.carName);
						carTypeView.setText(orderDetails.title);
						orderNumView.setText(orderDetails.orderNum);
						shopView.setText(orderDetails.getCarName);
						addressView.setText(orderDetails.getCarAddress);
						nameView.setText(orderDetails.name);
						finalPriceView.setText(orderDetails.carMoney);
						depositView.setText(orderDetails.payMoney);
					}
				}
			});
		}
	}
	
	/**
	 * 处理支付回调结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled; any other result code is ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 10:
					// Request code 10 carries a "pay_result" string; a value other than success,
					// fail or cancel shows no toast.
					String result = data.getExtras().getString("pay_result");
					if ("success".equalsIgnoreCase(result)) {
						showToast(R.string.pay_success);
						//关闭界面
						for(int i = SoftApplication.activities.size()-1;i>0;i--){
							SoftApplication.activities.get(i).finish();
							SoftApplication.activities.remove(i);
						}
						IntentHelper.startActivity(this, NewBuyCarOrderActivity.class);
					} else if ("fail".equalsIgnoreCase(result)) {
						showToast(R.string.pay_fail);
					} else if ("cancel".equalsIgnoreCase(result)) {
						showToast(R.string.pay_cancel);
					}
					break;
				case 110:
					String state = data.getStringExtra("order_state_code");
					// Only the exact string "0000" counts as success; any other value, including
					// null, shows the failure toast.
					if("0000".equals(state)){
						Bundle bundle = new Bundle();
						// The amount and order number come from the loaded order details and go to
						// the success screen, and this screen then closes.
						bundle.putString("deposit", orderDetails.payMoney);
						bundle.putString("orderNum", orderDetails.orderNum);
						IntentHelper.startActivityWithBundle(this, PaySuccessActivity.class, bundle);
						finish();
					}else{
						showToast(R.string.pay_fail);
					}
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * 支付宝支付
	 */
	private void payByAlipay() {
		if (!NetUtil.isNetworkAvailable(this)) {
			showToast(R.string.network_is_not_available);
		} else {

			HashMap<String, Object> params = new HashMap<String, Object>();
			// The alipay request sends only the order number, while the wechat and union requests
			// also send payMoney.
			params.put("orderNum", orderDetails.orderNum);

			RequestData requestData = RequestFactory.getInstance().buildRequest(params, new PayCashierAlipayParser(),
					ServerInterfaceDefinition.OPT_GET_ALIPAY_TRADE);
			// The progress dialog is dismissed first in the callback, so it closes on every
			// outcome.
			showProgressDialog();
			executeRequest(requestData, new RequestTask.ResultCallback<PayCashierAlipayResponse>() {

				@Override
				public void onResult(PayCashierAlipayResponse result, String msg) {
					dismissProgressDialog();

					if (result != null) {
						if (result.code == 0) {
							// An empty payInfo with code 0 does nothing visible: no payment starts
							// and no message is shown.
							if (!StringChecks.isEmpty(result.payInfo)) {
								AlipayPayer alipayer = AlipayPayer.getInstance(ScanQRCodeDetailsActivity.this);
								alipayer.pay2(result.payInfo);
							}

						} else {
							// Server errors are only written to the file log with their code and
							// message; the user sees no toast.
							FileLogger.log("ZenteRenActivity", Log.INFO,getString(R.string.network_request_code) + result.code);
							FileLogger.log("ZenteRenActivity", Log.INFO,getString(R.string.network_request_msg) + result.msg);
						}

					} else {
						FileLogger.log("ZenteRenActivity", Log.INFO,getString(R.string.network_request_error));
					}
				}
			});

		}
	}
	
	/**
	 * 微信支付
	 */
	private void payByWechat() {
		if (!NetUtil.isNetworkAvailable(this)) {
			showToast(R.string.network_is_not_available);
		} else {

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("payMoney", orderDetails.payMoney);
			params.put("orderNum", orderDetails.orderNum);

			RequestData requestData = RequestFactory.getInstance().buildRequest(params, new PayCashierWechatParser(),
					ServerInterfaceDefinition.OPT_GET_WECHAT_PAY_ID);
			showProgressDialog();
			executeRequest(requestData, new RequestTask.ResultCallback<PayCashierWechatResponse>() {

				@Override
				public void onResult(PayCashierWechatResponse result, String msg) {
					dismissProgressDialog();
					if (result != null) {
						if (result.code == 0) {
							WechatPayer wechatPayer = WechatPayer.getInstance(ScanQRCodeDetailsActivity.this);
							// The prepay id is used only when WeChat is installed; otherwise a
							// toast is shown and no payment starts.
							boolean installed = wechatPayer.isWechatInstalled();
							if (installed) {
								wechatPayer.pay(result.prepay_id);
							}else{
								showToast(R.string.special_car_pay_wechat);
							}
						} else {
							FileLogger.log("ZenteRenActivity", Log.INFO,getString(R.string.network_request_code) + result.code);
							FileLogger.log("ZenteRenActivity", Log.INFO,getString(R.string.network_request_msg) + result.msg);
						}

					} else {
						FileLogger.log("ZenteRenActivity", Log.INFO,getString(R.string.network_request_error));
					}
				}
			});
		}
	}
	
	/**
	 * 银联支付
	 */
	private void payByUnion() {
		if (!NetUtil.isNetworkAvailable(this)) {
			showToast(R.string.network_is_not_available);
		} else {

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("payMoney", orderDetails.payMoney);
			params.put("orderNum", orderDetails.orderNum);

			RequestData requestData = RequestFactory.getInstance().buildRequest(params, new PayCashierUnionParser(),
					ServerInterfaceDefinition.OPT_GET_UNION_TN);
			showProgressDialog();
			executeRequest(requestData, new RequestTask.ResultCallback<PayCashierUnionResponse>() {

				@Override
				public void onResult(PayCashierUnionResponse result, String msg) {
					dismissProgressDialog();
					if (result != null) {
						// The union transaction number goes to UnionPayHelper.pay, and its
						// returned state decides whether the install prompt appears.
						if (result.code == 0) {
							// 打开银联支付控件
							int state = UnionPayHelper.pay(
									ScanQRCodeDetailsActivity.this,
									null,
									null,
									result.tn,
									"");
							// 控件未安装或不可用时提示安装
							if (state == 2 || state == -1) {
							    // Shown for either of the two return values checked above; any
							    // other value means no dialog.
							    AlertDialog.Builder builder = new AlertDialog.Builder(ScanQRCodeDetailsActivity.this);
			                    builder.setTitle("");
			                    builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
			                    
			                    // The button labelled confirm sits in the negative slot and starts
			                    // the install; the one labelled cancel, in the positive slot, only
			                    // closes the dialog.
			                    builder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
			                        @Override
			                        public void onClick(DialogInterface dialog, int which) {
			                        	UnionPayHelper.install(ScanQRCodeDetailsActivity.this);
			                            dialog.dismiss();
			                        }
			                    });
			                    builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
			                        @Override
			                        public void onClick(DialogInterface dialog, int which) {
			                            dialog.dismiss();
			                        }
			                    });
			                    builder.create().show();
							}
						} else {
							FileLogger.log("ZenteRenActivity", Log.INFO,getString(R.string.network_request_code) + result.code);
							FileLogger.log("ZenteRenActivity", Log.INFO,getString(R.string.network_request_msg) + result.msg);
						}

					} else {
						FileLogger.log("ZenteRenActivity", Log.INFO,getString(R.string.network_request_error));
					}
				}
			});
		}
	}

	
}
