/*
 * Lets a user fill in a test-drive request for the car model passed in by the caller, then either
 * submits it directly or hands it to a cashier screen. Car model and start location come back from
 * other screens through onActivityResult, while the beauty choice is mainly read from the shared
 * ChooseBeautyManager singleton in onResume. The fields carModelsContent, transmissionMode,
 * latitude, longitude and selectedBeauty hold these choices until the submit button reads them
 * together with the time and address text. The submit button first checks login and driver
 * validation. It then picks direct submission or payment by whether a beauty name is displayed.
 */
package com.zendemex.client.testdrive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import location.AppPreferences;

import com.baidu.mapapi.search.core.PoiInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.agreement.AgreementActivity;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.dalbenor.activity.CarBrandActivity;
import com.zendemex.client.dalbenor.bean.CarModelsContentBean;
import com.zendemex.client.dalbenor.enums.CarBrandEnum;
import com.zendemex.client.common.utils.ChooseBeautyManager;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.network.RequestData;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.login.activity.LoginActivity;
import com.zendemex.client.map.activity.MapActivity;
import com.zendemex.client.order.activity.TestDriveOrderDetailsActivity;
import com.zendemex.client.personinfo.activity.AuthenticationActivity;
import com.zendemex.client.testdrive.bean.ChooseBeautyBean;
import com.zendemex.client.testdrive.bean.TestDriveBeautyBean;
import com.zendemex.client.testdrive.response.AddTestDriveResponse;
import com.zendemex.client.util.DateTimePicker;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.KeyboardUtil;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;
import app.testdrive.AddTestDriveResponseParser;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 发布试驾
 */
public class AddTestDriveActivity extends BaseActivity {
    @ViewInject(R.id.titleview)
    private TitleView titleView;
    @ViewInject(R.id.tv_car_name)
    private TextView carNameText;
    @ViewInject(R.id.rb_auto_manual)
    private RadioButton autoManualRadio;
    @ViewInject(R.id.rl_test_time)
    private RelativeLayout testTimeLayout;
    @ViewInject(R.id.tv_test_time)
    private TextView testTimeText;
    @ViewInject(R.id.rl_test_start)
    private RelativeLayout testStartLayout;
    @ViewInject(R.id.tv_test_start)
    private TextView testStartText;
    @ViewInject(R.id.rl_beauty)
    private RelativeLayout beautyLayout;
    @ViewInject(R.id.tv_beauty)
    private TextView beautyText;
    @ViewInject(R.id.iv_delete_icon)
    private ImageView deleteIcon;
    @ViewInject(R.id.tv_free_price)
    private TextView freePriceText;
    @ViewInject(R.id.ll_test_price)
    private LinearLayout testPriceLayout;
    @ViewInject(R.id.tv_test_price)
    private TextView testPriceText;
    @ViewInject(R.id.tv_agreement)
    private TextView agreementText;
    @ViewInject(R.id.bt_testdriver)
    private Button testDriveButton;

    /**
     * Car model for the drive, filled from the launching intent and replaced by request 1000
     * results; read for the displayed name, cartTypeId and cartSubId.
     */
    private CarModelsContentBean carModelsContent;
    /**
     * AT 0 MT 1
     */
    private int transmissionMode = 0;
    /**
     * Start coordinates as strings, set only from the map result (request 1001), so they stay null
     * until a place is picked.
     */
    private String latitude;
    private String longitude;
    /**
     * Current beauty selection; set from the singleton in onResume or from request 1002, cleared
     * by the delete icon, and read by goToPayment for serviceMoney and id.
     */
    private ChooseBeautyBean selectedBeauty;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_add_test_drive);
    }

    @Override
    public void initIntentData() {
        //取品牌id、车系id、车型id的
        Intent intent = this.getIntent();
        // Requires the launching intent to carry a "bundle" extra holding a CarModelsContentBean
        // under "key"; if the extra is missing, getBundleExtra yields null and this line throws.
        Bundle bundle = intent.getBundleExtra("bundle");
        Serializable serializable = bundle.getSerializable("key");
        carModelsContent = (CarModelsContentBean) serializable;
    }

    @Override
    public void initView() {
        ViewUtils.inject(this);
        titleView.setTitleLeft(true);
        titleView.setTitle("添加试驾");
        // Shows the name alone when carModel is null or empty, otherwise name and carModel joined
        // with no separator.
        if (StringChecks.isEmpty(carModelsContent.carModel)) {
            carNameText.setText(carModelsContent.name);
        } else {
            carNameText.setText(carModelsContent.name + carModelsContent.carModel);
        }
        // onClickEvent below switches on these same view ids.
        carNameText.setOnClickListener(this);
        autoManualRadio.setOnClickListener(this);
        testTimeLayout.setOnClickListener(this);
        testStartLayout.setOnClickListener(this);
        beautyLayout.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        testDriveButton.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so a choice stored in the singleton while another screen was in
        // front appears here; a null value leaves the views as they are, so clearing them is done
        // by the delete icon.
        selectedBeauty = ChooseBeautyManager.getInstance().getChooseBeauty();
        if (selectedBeauty != null) {
            beautyText.setText(selectedBeauty.name);
            deleteIcon.setVisibility(View.VISIBLE);
            testPriceLayout.setVisibility(View.VISIBLE);
            freePriceText.setVisibility(View.GONE);
            // A null or empty serviceMoney is displayed as 0.
            if (StringChecks.isEmpty(selectedBeauty.serviceMoney)) {
                testPriceText.setText("0");
            } else {
                testPriceText.setText(selectedBeauty.serviceMoney);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清理一下单例中的值,防止出现上次选中值同步到下次页面的情况
        ChooseBeautyManager.getInstance().setChooseBeauty(null);
    }

    @Override
    public void onClickEvent(View v) {
        // One fresh Bundle per click; each branch fills only the keys its target screen reads.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tv_car_name:
                bundle.clear();
                // Request code 1000 ties the car brand screen's result to the first case in
                // onActivityResult.
                bundle.putInt("enumkey", CarBrandEnum.RETURN_RESULT_CITY.ordinal());
                IntentHelper.startActivityForResultWithBundle(this, CarBrandActivity.class, bundle, 1000);
                break;
            case R.id.rb_auto_manual:
                // From mode 0 the radio is unchecked and the mode becomes 1; from 1 it is checked
                // and the mode returns to 0, so a checked radio means mode 0.
                switch (transmissionMode) {
                    case 0:
                        autoManualRadio.setChecked(false);
                        transmissionMode = 1;
                        break;
                    case 1:
                        autoManualRadio.setChecked(true);
                        transmissionMode = 0;
                        break;
                    default:
                        break;
                }
                break;
            case R.id.rl_test_time:
                DateTimePicker dateTimePicker = new DateTimePicker(AddTestDriveActivity.this);
                dateTimePicker.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                // The chosen date string goes into testTimeText, which the submit paths later read
                // back as driveTime.
                dateTimePicker.setOnDateSelectListener(new DateTimePicker.DateSelectListener() {
                    @Override
                    public void onDateSelected(final String date) {
                        testTimeText.setText(date);
                    }

                    @Override
                    public void onInvalidTime() {
                        // Posted through runOnUiThread so the toast is shown on the main thread
                        // whichever thread the picker reports from.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showToast("最早只能预约24小时之后的试驾");
                            }
                        });
                    }
                });
                break;
            case R.id.rl_test_start:
                bundle.clear();
                //传给baiduMap设置中心点的经纬度
                bundle.putString("lat", AppPreferences.getInstance(getApplicationContext()).getLatitude());
                bundle.putString("lon", AppPreferences.getInstance(getApplicationContext()).getLongitude());
                // Request code 1001 routes the picked place back to onActivityResult.
                IntentHelper.startActivityForResultWithBundle(this, MapActivity.class, bundle, 1001);
                break;
            case R.id.rl_beauty:
                bundle.clear();
                // Opened without asking for a result; what this screen then shows is whatever
                // onResume reads from ChooseBeautyManager.
                bundle.putInt("enter_activity_code", 2);
                IntentHelper.startActivityWithBundle(this, AddTestDriveOptionActivity.class, bundle);
                break;
            case R.id.iv_delete_icon:
                // Clearing beautyText matters because the submit button chooses between direct
                // submit and payment from this text, not from selectedBeauty.
                beautyText.setText("");
                selectedBeauty = null;
                deleteIcon.setVisibility(View.GONE);
                testPriceLayout.setVisibility(View.GONE);
                freePriceText.setVisibility(View.VISIBLE);
                //每次删除选中值时，清理一下单例中的值,防止出现上次选中值同步到本次页面的情况
                ChooseBeautyManager.getInstance().setChooseBeauty(null);
                break;
            case R.id.bt_testdriver:
                // Checks run in order: login, then driveValidate equal to "1", then whether a
                // beauty name is displayed; failing either of the first two opens the login or
                // authentication screen instead of submitting.
                KeyboardUtil.hideSoftInput(this);
                if (!app.isLoggedIn()) {
                    IntentHelper.startActivity(this, LoginActivity.class);
                } else {
                    if ("1".equals(app.getUserInfo().driveValidate)) {
                        if (StringChecks.isEmpty(beautyText.getText().toString().trim())) {
                            //如果没有选美女提交信息
                            submitTestDriveOrder();
                        }
                        //如果选了美女，跳转收银台，支付完成后再提交信息
                        else {
                            goToPayment();
                        }
                    } else {
                        IntentHelper.startActivity(this, AuthenticationActivity.class);
                    }
                }
                break;
            case R.id.tv_agreement:
                bundle.clear();
                bundle.putString("title", "试驾协议");
                bundle.putString("url", app.getDeviceToken() + "testdriveagreement.html");
                IntentHelper.startActivityWithBundle(this, AgreementActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, and those are expected to carry a "bundle" extra;
        // any other result code leaves every field unchanged.
        if (resultCode == RESULT_OK) {
            Intent intent = data;
            Bundle bundle = intent.getBundleExtra("bundle");

            Serializable serializable;
            switch (requestCode) {
                case 1000:
                    serializable = bundle.getSerializable("key");
                    carModelsContent = (CarModelsContentBean) serializable;
                    if (StringChecks.isEmpty(carModelsContent.carModel)) {
                        carNameText.setText(carModelsContent.name);
                    } else {
                        carNameText.setText(carModelsContent.name+carModelsContent.carModel);
                    }
                    break;
                case 1001:
                    // The place's coordinates become the latitude and longitude strings sent
                    // later, and the visible start text is address followed by name, which the
                    // submit paths read back as the address.
                    PoiInfo poiInfo = bundle.getParcelable("key");
                    latitude = String.valueOf(poiInfo.location.latitude);
                    longitude = String.valueOf(poiInfo.location.longitude);
                    testStartText.setText(poiInfo.address + poiInfo.name);
                    break;
                case 1002:
                    // Updates the views the same way onResume does for a singleton selection.
                    serializable = data.getBundleExtra("bundle").getSerializable("chooseBeautyBean");
                    selectedBeauty = (ChooseBeautyBean) serializable;
                    beautyText.setText(selectedBeauty.name);
                    deleteIcon.setVisibility(View.VISIBLE);
                    testPriceLayout.setVisibility(View.VISIBLE);
                    freePriceText.setVisibility(View.GONE);
                    if (StringChecks.isEmpty(selectedBeauty.serviceMoney)) {
                        testPriceText.setText("0");
                    } else {
                        testPriceText.setText(selectedBeauty.serviceMoney);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 提交试驾订单
     */
    private void submitTestDriveOrder() {
        // Network is checked first, then drive time and address must be non-blank after trimming;
        // each failure shows a toast and returns before any request is built.
        if (!NetUtil.isNetworkAvailable(AddTestDriveActivity.this)) {
            showToastResId(R.string.network_is_not_available);
            return;
        }
        String uId = SoftApplication.instance.getUserInfo().uId;
        String driveTime = testTimeText.getText().toString().trim();
        String address = testStartText.getText().toString().trim();
        if (StringChecks.isEmpty(driveTime)) {
            showToastResId(R.string.add_test_drive_time);
            return;
        }
        if (StringChecks.isEmpty(address)) {
            showToastResId(R.string.add_test_drive_address);
            return;
        }
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("id", uId);
        paramsMap.put("driveTime", driveTime);
        paramsMap.put("address", address);
        paramsMap.put("lat", latitude);
        paramsMap.put("lon", longitude);
        paramsMap.put("cartTypeId", carModelsContent.cartTypeId);
        // Mode goes out as the string "0" or "1".
        paramsMap.put("AT_MT", String.valueOf(transmissionMode));
        // Only a null carModel drops the suffix here, while the display uses an empty check; an
        // empty carModel still yields just the name, since appending an empty string changes
        // nothing.
        if (carModelsContent.carModel == null) {
            paramsMap.put("cartTypeName", carModelsContent.name );
        } else {
            paramsMap.put("cartTypeName", carModelsContent.name+carModelsContent.carModel );
        }
        paramsMap.put("cartSubId", carModelsContent.cartSubId);
        paramsMap.put("cityNo", SoftApplication.city.cityNo);

        RequestData request = RequestFactory.getInstance().buildRequest(paramsMap,
                new AddTestDriveResponseParser(), ServerInterfaceDefinition.OPT_ADD_CAR_DRIVER_ORDER);
        // The loading indicator is shown before sending and hidden first in the callback, whether
        // the result is a success, an error code or null.
        showLoading();
        sendRequest(request, new RequestTask.ResultCallback<AddTestDriveResponse>() {
            @Override
            public void onResult(AddTestDriveResponse result, String ex) {
                hideLoading();
                if (result != null) {
                    // Code 0 means success: two broadcasts with fixed action strings let listening
                    // screens refresh, then the order details screen opens with the new
                    // cardriveId, and this screen is not finished.
                    if (result.code == 0) {
                        // 刷新试驾列表
                        Intent testDriveIntent = new Intent();
                        testDriveIntent.setAction("com.zendemex.client.testdrive.activity.TestDriveActivity");
                        sendBroadcast(testDriveIntent);

                        Intent myTestDriveIntent = new Intent();
                        myTestDriveIntent.setAction("com.fragment.mainhome.testdrive");
                        sendBroadcast(myTestDriveIntent);

                        Bundle bundle = new Bundle();
                        bundle.putString("cardriveId", result.testDriveBean.cardriveId);
                        IntentHelper.startActivityWithBundle(AddTestDriveActivity.this, TestDriveOrderDetailsActivity.class, bundle);
                    } else {
                        // A non-zero code shows the server message and logs code and message; a
                        // null result below is only logged, with no toast.
                        showToast(result.msg);
                        FileLogger.log("AddTestDriveActivity", Log.INFO, getString(R.string.network_request_code) + result.code);
                        FileLogger.log("AddTestDriveActivity", Log.INFO, getString(R.string.network_request_msg) + result.msg);
                    }
                } else {
                    FileLogger.log("AddTestDriveActivity", Log.INFO, getString(R.string.network_request_error));
                }
            }
        });
    }

    /**
     * 跳转到收银台
     */
    private void goToPayment() {
        // Applies the same network, time and address checks as submitTestDriveOrder, in the same
        // order, before building the payment bean.
        if (!NetUtil.isNetworkAvailable(AddTestDriveActivity.this)) {
            showToastResId(R.string.network_is_not_available);
            return;
        }
        String uId = SoftApplication.instance.getUserInfo().uId;
        String driveTime = testTimeText.getText().toString().trim();
        String address = testStartText.getText().toString().trim();
        if (StringChecks.isEmpty(driveTime)) {
            showToastResId(R.string.add_test_drive_time);
            return;
        }
        if (StringChecks.isEmpty(address)) {
            showToastResId(R.string.add_test_drive_address);
            return;
        }

        // The bean carries the same fields as the direct submit, with the same null-only carModel
        // rule, plus the selected beauty's serviceMoney as money and its id as drivegirlId;
        // selectedBeauty is expected to be non-null whenever beautyText shows a name.
        TestDriveBeautyBean testDriveBeautyBean = new TestDriveBeautyBean();
        testDriveBeautyBean.driveTime = driveTime;
        testDriveBeautyBean.address = address;
        testDriveBeautyBean.lon = longitude;
        testDriveBeautyBean.lat = latitude;
        testDriveBeautyBean.cityNo = SoftApplication.city.cityNo;
        testDriveBeautyBean.cartTypeId = carModelsContent.cartTypeId;
        testDriveBeautyBean.AT_MT = String.valueOf(transmissionMode);
        testDriveBeautyBean.cartTypeName = carModelsContent.carModel == null ? carModelsContent.name : carModelsContent.name + carModelsContent.carModel;
        testDriveBeautyBean.cartSubId = carModelsContent.cartSubId;
        testDriveBeautyBean.money = selectedBeauty.serviceMoney;
        testDriveBeautyBean.drivegirlId = selectedBeauty.id;
        Bundle bundle = new Bundle();
        bundle.putSerializable("key", testDriveBeautyBean);
        // The cashier screen takes over from here; this method sends no request itself.
        IntentHelper.startActivityWithBundle(this, BeautyPayCashierActivity.class, bundle);
    }
}
