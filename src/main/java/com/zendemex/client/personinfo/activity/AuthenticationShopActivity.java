/*
 * Shows the details of one shop, identified by the shopId that the caller passes in the intent's
 * "bundle" extra. initAndRefresh shows the loading view and sends one request with that id. The
 * callback hides the loading view and, on code 0, fills the text fields and two network images
 * from the response's authenticationShopBean. Any other code, or a null response, is only logged,
 * so the fields keep their layout defaults.
 */
package com.zendemex.client.personinfo.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.framework.network.RequestData;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.personinfo.response.AuthenticationShopResponse;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.ScreenUtil;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;

import com.zendemex.client.personinfo.parser.AuthenticationShopParser;

import java.util.HashMap;

/**
 * 描述：认证4s店信息
 */
public class AuthenticationShopActivity extends BaseActivity {

    @ViewInject(R.id.titleview)
    private TitleView titleView;

    @ViewInject(R.id.tv_4s_name)
    private TextView shopNameText;

    @ViewInject(R.id.tv_address)
    private TextView addressText;

    @ViewInject(R.id.tv_phone)
    private TextView phoneText;

    @ViewInject(R.id.tv_brief)
    private TextView briefText;

    @ViewInject(R.id.nwiv_logo_car)
    private NetWorkImageView logoImageView;

    @ViewInject(R.id.tv_cars)
    private TextView carsText;

    @ViewInject(R.id.nwiv_work_credentials)
    private NetWorkImageView workCredentialsImageView;

    @ViewInject(R.id.loading)
    private LinearLayout loadingLayout;

    private String shopId;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_authentication_shop);
    }

    @Override
    public void initParams() {
        // The caller must put a Bundle under "bundle". If it is absent, getBundleExtra returns
        // null and the next line throws NullPointerException. A missing "shopId" leaves shopId
        // null, and null is then sent as the id.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        shopId = bundle.getString("shopId");
    }

    @Override
    public void initViews() {
        ViewUtils.inject(this);

        titleView.setTitleLeft(true);
        titleView.setTitle("认证信息");
    }

    @Override
    public void initAndRefresh() {
        // Shown until the request's callback hides it, or hidden at once without a network.
        loadingLayout.setVisibility(View.VISIBLE);
        //请求获取认证4s店详情
        requestShopInfo();
    }

    @Override
    public void onClickEvent(View v) {

    }

    /**
     * 说明：请求获取认证4s店详情
     */
    private void requestShopInfo() {
        // Without a network the loading view is hidden, a toast is shown and no request is sent.
        if (!NetUtil.isNetworkAvailable(this)) {
            loadingLayout.setVisibility(View.GONE);
            showToast(R.string.network_is_not_available);
        } else {
            // 请求参数封装
            HashMap<String, Object> hashMap = new HashMap<>();
            // The shop id is the only parameter and is sent under the key "id".
            hashMap.put("id", shopId);

            RequestData requestData = RequestFactory.getInstance().buildRequest(hashMap,
                    new AuthenticationShopParser(), ServerInterfaceDefinition.OPT_GET_AUTHENTICATIONSHOP);

            // sendRequest comes from BaseActivity, and the result arrives through onResult with
            // either a parsed response or an error message.
            sendRequest(requestData, new RequestTask.ResultCallback<AuthenticationShopResponse>() {
                @Override
                public void onResult(AuthenticationShopResponse response, String errorMsg) {
                    // The loading view is hidden on every callback before the response is checked,
                    // so it never stays visible after a reply.
                    loadingLayout.setVisibility(View.GONE);

                    if (response != null) {
                        if (response.code == 0) {
                            shopNameText.setText(response.authenticationShopBean.shopName);
                            addressText.setText(response.authenticationShopBean.address);
                            phoneText.setText(response.authenticationShopBean.telephone);
                            logoImageView.setImageUrl(response.authenticationShopBean.image, R.drawable.default_empty);
                            briefText.setText(response.authenticationShopBean.brief);
                            // The bean's name field fills the cars text view.
                            carsText.setText(response.authenticationShopBean.name);

                            // The credentials image is sized to the screen width minus 40 pixels,
                            // at a 16:9 ratio. For example, a 1080-pixel-wide screen gives 1040
                            // pixels wide and 1040*9/16 = 585 pixels high.
                            ViewGroup.LayoutParams params = workCredentialsImageView.getLayoutParams();
                            params.width = ScreenUtil.getScreenWidth(app) - 40;
                            params.height = params.width * 9 / 16;
                            workCredentialsImageView.setLayoutParams(params);

                            workCredentialsImageView.setImageUrl(response.authenticationShopBean.shopImage,
                                    R.drawable.default_empty);

                        } else {
                            FileLogger.log("AuthenticationShopActivity", Log.INFO,
                                    getResources().getString(R.string.network_request_code) + response.code);
                            FileLogger.log("AuthenticationShopActivity", Log.INFO,
                                    getResources().getString(R.string.network_request_msg) + response.msg);
                        }
                    } else {
                        FileLogger.log("AuthenticationShopActivity", Log.INFO,
                                getResources().getString(R.string.network_request_error));
                    }
                }
            });
        }
    }
}
