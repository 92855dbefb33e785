/*
 * Collects a delivery address, recipient and phone number for the goods item passed in through the
 * intent, and submits them as an exchange order. initIntent reads the item, and initView binds the
 * annotated views and prefills the phone. Tapping confirm validates the three fields and sends the
 * order with a loading overlay shown. On code 0 it closes every stacked activity above the first
 * two and broadcasts a notice.
 */
package com.zendemex.client.drarevio.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import api.parse.SubBaseResponseParser;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.bean.SubBaseResponse;
import com.zendemex.client.framework.network.RequestData;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.drarevio.bean.GoodesDetailsBean;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;

import java.util.HashMap;

/**
 * 我的地址信息页面
 */
public class MyAddressActivity extends BaseActivity {

	@ViewInject(R.id.titleview)
	private TitleView titleView;

	@ViewInject(R.id.loading)
	private LinearLayout loadingLayout;

	// 地址
	@ViewInject(R.id.et_address)
	private EditText addressEdit;

	// 收件人
	@ViewInject(R.id.et_people)
	private EditText peopleEdit;

	// 联系方式
	@ViewInject(R.id.et_contact)
	private EditText contactEdit;

	// 提交按钮
	@ViewInject(R.id.btn_confirm)
	private Button confirmButton;
	
	/**
	 * Item being exchanged, read from the launching intent; only its mallgoodsId is sent with the
	 * order.
	 */
	private GoodesDetailsBean goodesBean;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_my_address);
	}

	@Override
	public void initIntent() {
		Intent intent = getIntent();
		// Expects a Bundle extra named "bundle" holding a Serializable under "key", and the cast
		// requires that object to be a GoodesDetailsBean.
		goodesBean = (GoodesDetailsBean) intent.getBundleExtra("bundle").getSerializable("key");
	}

	@Override
	public void initView() {
		// Fills the @ViewInject fields; every view field is null until this runs, so it must come
		// before the listener and text setup below.
		ViewUtils.inject(MyAddressActivity.this);
		
		titleView.setTitleLeft(true);
		titleView.setTitle(R.string.drarevio_goodes_exchange);

		confirmButton.setOnClickListener(this);
		
		// Prefills the contact field with the logged-in user's telephone; the user can still edit
		// it before submitting.
		contactEdit.setText(app.getUserInfo().telephone);
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
			case R.id.btn_confirm:
				clickUtil.filter(v);
				
				// 提交地址信息
				submitAddress();
				break;
		}
	}
	
	/**
	 * 提交地址信息
	 */
	private void submitAddress() {
		// Network is checked before any field validation, so an offline user sees only the network
		// toast.
		if(!NetUtil.isNetworkAvailable(this)) {
			showToastResId(R.string.network_is_not_available);
			return;
		}
		
		// Values are trimmed, so input of only spaces counts as empty; checks run address,
		// recipient, then contact, and the first failure stops with its own toast.
		String uId = app.getUserInfo().uId;
		String address = addressEdit.getText().toString().trim();
		String phoneNum = contactEdit.getText().toString().trim();
		String name = peopleEdit.getText().toString().trim();
		
		// 地址
		if(StringChecks.isEmpty(address)) {
			showToastResId(R.string.receiving_address_empty);
			return;
		} 
		
		// 收件人
		if(StringChecks.isEmpty(name)) {
			showToastResId(R.string.recipients_empty);
			return;
		} 
		
		// 联系方式
		if(StringChecks.isEmpty(phoneNum)) {
			showToastResId(R.string.contact_way_empty);
			return;
		} 
		
		HashMap<String, Object> parmas = new HashMap<String, Object>();
		// 用户id
		parmas.put("uId", uId);
		// 类型
		parmas.put("type", "0");
		// 商品id
		parmas.put("mallgoodsId", goodesBean.mallgoodsId);
		// 收件人
		parmas.put("name", name);
		// 收货地址
		parmas.put("address", address);
		// 联系方式
		parmas.put("telephone", phoneNum);
		// type is always "0" here; the reply is parsed into a SubBaseResponse carrying code and
		// msg.
		RequestData requestData = RequestFactory.getInstance().buildRequest(parmas, new SubBaseResponseParser(), ServerInterfaceDefinition.OPT_GET_GOODS_ORDER);

		// Stays visible until the callback runs, which hides it first whatever the outcome.
		loadingLayout.setVisibility(View.VISIBLE);

		executeRequest(requestData, new RequestTask.ResultCallback<SubBaseResponse>() {

			@Override
			public void onResult(SubBaseResponse result, String errMsg) {
				loadingLayout.setVisibility(View.GONE);

				if (result != null) {
					showToast(result.msg);
					
					if (result.code == 0) {
						// 关闭栈中除前两个以外的activity
						for(int i = SoftApplication.activities.size()-1; i > 1; i--){
							// Walks the shared activity list from the top down to index 2,
							// finishing and removing each entry; with five entries, indices 4, 3
							// and 2 are closed and 0 and 1 remain. Going backwards keeps the lower
							// indices valid while entries are removed.
							SoftApplication.activities.get(i).finish();
							SoftApplication.activities.remove(i);
						}
						
						// 发送广播通知积分商城页面
						Intent intent = new Intent();
						intent.setAction("com.fragment.mainscoremallfragment");
						sendBroadcast(intent);
						
					} else {
						// Non-zero codes are only logged, since the toast above has already shown
						// the server's message.
						FileLogger.log("MyAddressActivity", 4, getString(R.string.network_request_code) + result.code);
						FileLogger.log("MyAddressActivity", 4, getString(R.string.network_request_msg) + result.msg);
					}
				} else {
					FileLogger.log("MyAddressActivity", 4, getString(R.string.network_request_error));
				}

			}
		});
	}
}
