/*
 * Shows one mall item's details and lets a logged-in user redeem it. initData reads the item id
 * and an exchange flag from a JSON string in the intent. initView shows the exchange button only
 * for the flag "show". loadData requests the details, and the callback fills the views and stores
 * goodesDetailsBean, which the click handler needs before it acts. Items of goodsType "0" go
 * through a confirmation dialog to exchangeGoods, and goodsType "1" items go to MyAddressActivity.
 * A successful exchange closes the screen, and an insufficient-points reply offers a dialog
 * leading to TaskActivity.
 */
package com.zendemex.client.drarevio.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback2.DialogButtonListener;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.bean.SubBaseResponse;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.login.activity.LoginActivity;
import com.zendemex.client.drarevio.bean.GoodesDetailsBean;
import com.zendemex.client.drarevio.response.GoodesDetailsResponse;
import com.zendemex.client.task.activity.TaskActivity;
import com.zendemex.client.util.DateUtil;
import com.zendemex.client.util.DialogUtil;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.ScreenUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.util.bean.CommonDialogBean;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;

import api.parse.SubBaseResponseParser;
import drarevio.GoodesDetailsParser;

import java.util.HashMap;

/**
 * 商品详情
 */
public class GoodesDetailsActivity extends BaseActivity {

    @ViewInject(R.id.titleview)
    private TitleView titleView;

    @ViewInject(R.id.loading)
    private LinearLayout loadingLayout;

    @ViewInject(R.id.nwiv_image)
    private NetWorkImageView image;

    @ViewInject(R.id.tv_points)
    private TextView points;

    @ViewInject(R.id.tv_inventory)
    private TextView inventory;

    @ViewInject(R.id.tv_content)
    private TextView content;

    @ViewInject(R.id.tv_instruction)
    private TextView instruction;

    @ViewInject(R.id.tv_validity_fromTime)
    private TextView validityFromTime;

    @ViewInject(R.id.tv_validity_toTime)
    private TextView validityToTime;

    @ViewInject(R.id.btn_exchange_button)
    private Button exchangeButton;

    /**
     * Null until a details response with code 0 arrives; showExchangeDialog and exchangeGoods read
     * integral, name and mallgoodsId from it, so the click handler ignores taps while it is null.
     */
    private GoodesDetailsBean goodesDetailsBean;
    private String mallgoodsId;
    /**
     * Only the exact string "show" (which GoodesListActivity sends) reveals the exchange button;
     * null or any other value hides it.
     */
    private String exchange;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_goodes_details);
    }

    @Override
    public void initData() {
        // The intent must carry a "bundle" extra whose "extras" entry is a JSON object string;
        // getBundleExtra returns null without it, and the next line then throws a
        // NullPointerException.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        String string = bundle.getString("extras");
        mallgoodsId = JSONObject.parseObject(string).getString("mallgoodsId");
        exchange = JSONObject.parseObject(string).getString("exchange");
    }

    @Override
    public void initView() {
        // Injection must come first, because every @ViewInject field is null until it runs.
        ViewUtils.inject(this);

        titleView.setTitleLeft(true);
        titleView.setTitle(com.zendemex.client.R.string.details);

        // The literal goes first, so a missing "exchange" key (null) simply hides the button.
        if ("show".equals(exchange)) {
            exchangeButton.setVisibility(View.VISIBLE);
            // The activity itself is the listener, so it must be a View.OnClickListener through
            // BaseActivity; the tap is handled by the button id in onClickEvent.
            exchangeButton.setOnClickListener(this);
        } else {
            exchangeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadData() {
        // Shown before the request starts; the details callback hides it on any result, including
        // a null response, or the offline branch of requestGoodsDetails does.
        loadingLayout.setVisibility(View.VISIBLE);
        requestGoodsDetails();
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_exchange_button:
                clickUtil.filter(view);
                // Login is checked before the bean, so a logged-out tap always opens
                // LoginActivity, even while the details are still loading.
                if (app.isLoggedIn()) {
                    // A tap during loading, or after a failed load, does nothing because the bean
                    // is only set by a successful details callback.
                    if (goodesDetailsBean == null) {
                        break;
                    }
                    // goodsType "0" is redeemed here after confirmation, and "1" hands the bean to
                    // MyAddressActivity under "key". Any other value, including null, does
                    // nothing.
                    if ("0".equals(goodesDetailsBean.goodsType)) {
                        showExchangeDialog();
                    }
                    // 需要选择收货地址
                    else if ("1".equals(goodesDetailsBean.goodsType)) {
                        Bundle bundle = new Bundle();
                        bundle.clear();
                        bundle.putSerializable("key", goodesDetailsBean);
                        IntentHelper.startActivityWithBundle(GoodesDetailsActivity.this, MyAddressActivity.class, bundle);
                    }
                } else {
                    IntentHelper.startActivity(GoodesDetailsActivity.this, LoginActivity.class);
                }
                break;
        }
    }

    private void showExchangeDialog() {
        CommonDialogBean dialogBean = new CommonDialogBean();
        dialogBean.title = getString(com.zendemex.client.R.string.reminder);
        dialogBean.button01 = getString(com.zendemex.client.R.string.cancel);
        // The prompt is built by string concatenation, so a null integral or name appears as the
        // text "null".
        dialogBean.content = "确认用" + goodesDetailsBean.integral + "积分，" + "兑换" + goodesDetailsBean.name;
        dialogBean.button02 = getString(com.zendemex.client.R.string.confirm);

        // Declared final so the anonymous listener can dismiss this same dialog.
        final DialogUtil dialogUtil = new DialogUtil(GoodesDetailsActivity.this);
        dialogUtil.setDialogBean(dialogBean);
        dialogUtil.showTwoButtonDialog();
        // Only the second (confirm) button starts the exchange; the first just dismisses.
        dialogUtil.setButton02Listener(new DialogButtonListener() {

            @Override
            public void onButton01Click() {
                dialogUtil.dismissDialog();
            }

            @Override
            public void onButton02Click() {
                dialogUtil.dismissDialog();
                exchangeGoods();
            }
        });
    }

    /**
     * Reached only from the exchange callback, when the server message equals the
     * insufficient-points text exactly.
     */
    private void showInsufficientPointsDialog() {
        CommonDialogBean dialogBean = new CommonDialogBean();
        dialogBean.title = getString(com.zendemex.client.R.string.reminder);
        dialogBean.content = "您的积分余额不足，请先获取积分吧！";
        dialogBean.button01 = getString(com.zendemex.client.R.string.cancel);
        dialogBean.button02 = "去赚积分";

        final DialogUtil dialogUtil = new DialogUtil(GoodesDetailsActivity.this);
        dialogUtil.setDialogBean(dialogBean);
        dialogUtil.showTwoButtonDialog();
        dialogUtil.setButton02Listener(new DialogButtonListener() {

            @Override
            public void onButton01Click() {
                dialogUtil.dismissDialog();
            }

            @Override
            public void onButton02Click() {
                dialogUtil.dismissDialog();
                // The dialog is dismissed before TaskActivity opens; this details screen stays in
                // the back stack beneath it.
                IntentHelper.startActivity(GoodesDetailsActivity.this, TaskActivity.class);
            }
        });
    }

    private void exchangeGoods() {
        // Offline, the user sees only a toast and no order request is sent.
        if (!NetUtil.isNetworkAvailable(GoodesDetailsActivity.this)) {
            showToast(com.zendemex.client.R.string.network_is_not_available);
        } else {
            HashMap<String, Object> map = new HashMap<String, Object>();
            // The "uId" key is always sent: the user's id when logged in, otherwise an empty
            // string.
            if (app.isLoggedIn()) {
                map.put("uId", app.getUserInfo().uId);
            } else {
                map.put("uId", "");
            }
            map.put("type", "0");
            // Uses the id from the server's bean rather than the id from the intent extras.
            map.put("mallgoodsId", goodesDetailsBean.mallgoodsId);

            // SubBaseResponseParser yields only a code and msg, which is all this callback reads.
            sendRequest(RequestFactory.getInstance().buildRequest(map, new SubBaseResponseParser(),
                    ServerInterfaceDefinition.OPT_GET_GOODS_ORDER), new RequestTask.ResultCallback<SubBaseResponse>() {

                @Override
                public void onResult(SubBaseResponse response, String errorMessage) {
                    if (response != null) {
                        //显示服务器返回的提示信息
                        showToast(response.msg);
                        // Code 0 means the order succeeded, and finish() closes the details
                        // screen.
                        if (response.code == 0) {
                            finish();
                        } else {
                            // This is an exact string match on the server text; any other failure
                            // only shows the toast above and is logged.
                            if ("积分不足".equals(response.msg)) {
                                showInsufficientPointsDialog();
                            }

                            FileLogger.log("CreditDetailsActivity", Log.INFO,
                                    GoodesDetailsActivity.this.getString(com.zendemex.client.R.string.network_request_code) + response.code);
                            FileLogger.log("CreditDetailsActivity", Log.INFO,
                                    GoodesDetailsActivity.this.getString(com.zendemex.client.R.string.network_request_msg) + response.msg);
                        }
                    } else {
                        // A null response means the request produced nothing parseable, and it is
                        // only logged with no toast.
                        FileLogger.log("CreditDetailsActivity", Log.INFO,
                                GoodesDetailsActivity.this.getString(com.zendemex.client.R.string.network_request_error));
                    }
                }
            });
        }
    }

    /**
     * Fetches the goods shown on this screen. When offline it shows a toast, hides the loading
     * view and sends no request.
     */
    private void requestGoodsDetails() {
        if (!NetUtil.isNetworkAvailable(GoodesDetailsActivity.this)) {
            showToast(com.zendemex.client.R.string.network_is_not_available);
            loadingLayout.setVisibility(View.GONE);
        } else {
            HashMap<String, Object> map = new HashMap<String, Object>();
            if (app.isLoggedIn()) {
                map.put("uId", app.getUserInfo().uId);
            } else {
                map.put("uId", "");
            }
            // Sends the same uId, mallgoodsId and type "0" parameters as the exchange request.
            map.put("mallgoodsId", mallgoodsId);
            map.put("type", "0");

            sendRequest(RequestFactory.getInstance().buildRequest(map, new GoodesDetailsParser(),
                    ServerInterfaceDefinition.OPT_GET_GOODS_DETAILS), new RequestTask.ResultCallback<GoodesDetailsResponse>() {

                @Override
                public void onResult(GoodesDetailsResponse response, String errorMessage) {
                    loadingLayout.setVisibility(View.GONE);
                    if (response != null) {
                        if (response.code == 0) {
                            // Stored so that later exchange taps have data to act on.
                            goodesDetailsBean = response.goodesDetailsBean;

                            image.setImageUrl(goodesDetailsBean.image, com.zendemex.client.R.drawable.default_empty);
                            //调整图片大小，按16：9比例固定
                            ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
                            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            // Integer arithmetic: a 1080-pixel-wide screen gives 1080 * 9 / 16 =
                            // 607 pixels, with the fraction dropped.
                            layoutParams.height = ScreenUtil.getScreenWidth(context) * 9 / 16;

                            // An empty or missing integral shows "0" rather than a blank field;
                            // inventory below follows the same rule.
                            if (StringChecks.isEmpty(goodesDetailsBean.integral)) {
                                points.setText("0");
                            } else {
                                points.setText(goodesDetailsBean.integral);
                            }

                            if (StringChecks.isEmpty(goodesDetailsBean.num)) {
                                inventory.setText("0");
                            } else {
                                inventory.setText(goodesDetailsBean.num);
                            }

                            content.setText(goodesDetailsBean.content);
                            instruction.setText(goodesDetailsBean.instruction);
                            // Dates pass through DateUtil.normalizeDate here, while
                            // GoodesPurchaseDetailsActivity shows its dates as received.
                            validityFromTime.setText(DateUtil.normalizeDate(goodesDetailsBean.fromTime));
                            validityToTime.setText(DateUtil.normalizeDate(goodesDetailsBean.toTime));
                        } else {
                            // With a non-zero code, the views keep their layout defaults and the
                            // bean stays null, so exchange taps do nothing.
                            FileLogger.log("CreditDetailsActivity", Log.INFO,
                                    GoodesDetailsActivity.this.getString(com.zendemex.client.R.string.network_request_code) + response.code);
                            FileLogger.log("CreditDetailsActivity", Log.INFO,
                                    GoodesDetailsActivity.this.getString(com.zendemex.client.R.string.network_request_msg) + response.msg);
                        }
                    } else {
                        FileLogger.log("CreditDetailsActivity", Log.INFO,
                                GoodesDetailsActivity.this.getString(com.zendemex.client.R.string.network_request_error));
                    }
                }
            });
        }
    }
}
