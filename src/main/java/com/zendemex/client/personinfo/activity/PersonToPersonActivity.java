/*
 * Shows another user's profile, fetched from the server by id, and lets the viewer call, chat, add
 * them as a friend or accept their friend request. initData reads userId, friendsId and needAgree
 * from the launching intent, and loadData then sends userId to loadUserInfo, so initData must run
 * first. userInfo is shared state: it stays null until loadUserInfo's callback gets code 0, and
 * the header, phone and chat taps do nothing until then. The friend actions and the call dialog
 * send their own requests or dialogs and update only their own buttons.
 */
package com.zendemex.client.personinfo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.parse.SubBaseResponseParser;
import login.parse.UserInfoParser;
import app.callback2.DialogButtonListener;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.chat.ChatManager;
import com.zendemex.client.chat.activity.ChatActivity;
import com.zendemex.client.chat.bean.UserBean;
import com.zendemex.client.common.activity.LookBigImage;
import com.zendemex.client.common.utils.CallPhone;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.bean.SubBaseResponse;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.login.activity.LoginActivity;
import com.zendemex.client.login.bean.UserInfoBean;
import com.zendemex.client.login.response.UserInfoResponse;
import com.zendemex.client.personinfo.bean.WantBuyCarBean;
import com.zendemex.client.util.DialogUtil;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.util.bean.CommonDialogBean;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;

import java.util.HashMap;

/**
 *	个人详细资料
 */
public class PersonToPersonActivity extends BaseActivity {

	@ViewInject(R.id.titleview)
	private TitleView titleView;
	
	@ViewInject(R.id.loading)
	private LinearLayout loadingLayout;				//加载圈
	
	@ViewInject(R.id.nwiv_header)
	private NetWorkImageView headerImage;			//头像
	
	@ViewInject(R.id.tv_nickname)
	private TextView nickname;					//昵称
	
	@ViewInject(R.id.iv_sex)
	private ImageView sexIcon;						//性别图标
	
	@ViewInject(R.id.tv_telphonenumber)
	private TextView telephoneView;					//电话
	
	@ViewInject(R.id.iv_phone)
	private ImageView phoneIcon;					//电话图标
	
	@ViewInject(R.id.tv_city)
	private TextView city;							//常驻城市
	
	@ViewInject(R.id.tv_driveAge)
	private TextView driveAge;						//驾龄
	
	@ViewInject(R.id.tv_hobby)
	private TextView hobby;							//爱好
	
	@ViewInject(R.id.tv_auth0)
	private TextView driveAuthView;					//驾驶证认证
	
	@ViewInject(R.id.tv_auth1)
	private TextView moveAuthView;					//移动认证
	
	@ViewInject(R.id.tv_auth2)
	private TextView noAuthView;					//未认证
	
	@ViewInject(R.id.ll_want_car)
	private LinearLayout wantCarLayout;				//意向车型
	
	@ViewInject(R.id.tv_sign)
	private TextView sign;							//个人签名
	
	@ViewInject(R.id.ll_agree)
	private LinearLayout agreeLayout;				//同意
	
	@ViewInject(R.id.ll_add)
	private LinearLayout addLayout;					//加为好友
	
	@ViewInject(R.id.ll_chat)
	private LinearLayout chatLayout;				//聊天
	
	/**
	 * Id of the profile to fetch; friendsId below is read only by agreeFriend.
	 */
	private String userId;//用户id
	private String friendsId;//好友id
	private UserInfoBean userInfo;
	/**
	 * Chooses which button appears when the contact number is masked: true shows the agree button,
	 * false the add button.
	 */
	private boolean needAgree = false;//是否需要同意
	
	@Override
	public void initLayout() {
		setContentView(R.layout.activity_person_to_person);
	}

	@Override
	public void initData() {
		// The intent must carry a bundle under "bundle" holding uId and friendsId; needAgree falls
		// back to false when it is absent.
		Bundle bundle = this.getIntent().getBundleExtra("bundle");
		userId = bundle.getString("uId");
		friendsId = bundle.getString("friendsId");
		needAgree = bundle.getBoolean("needAgree", false);
	}

	@Override
	public void initView() {
		// Binds every @ViewInject field from the layout set in initLayout, so it must come before
		// any use of those fields, such as the listeners below.
		ViewUtils.inject(this);
		titleView.setTitleLeft(true);
		titleView.setTitle("\u8be6\u7ec6\u4fe1\u606f");
		
		// The five views registered here are the ones whose ids onClickEvent switches on.
		headerImage.setOnClickListener(this);
		phoneIcon.setOnClickListener(this);
		agreeLayout.setOnClickListener(this);
		addLayout.setOnClickListener(this);
		chatLayout.setOnClickListener(this);
		
		
	}

	@Override
	public void loadData() {
		// The indicator shown here is hidden in loadUserInfo, both on the no-network path and in
		// the request callback.
		loadingLayout.setVisibility(View.VISIBLE);
		loadUserInfo(userId);
	}

	@Override
	public void onClickEvent(View view) {
		// Logged-out users are sent to LoginActivity for phone, agree, add and chat; the agree and
		// add cases do not wait for userInfo to load.
		switch (view.getId()) {
		case R.id.nwiv_header:
			if (userInfo == null) {
				break;
			}
			Bundle bundle = new Bundle();
			// LookBigImage receives the large photo's address under "key", not the thumbnail used
			// in the header.
			bundle.putString("key", userInfo.bigphoto);
			IntentHelper.startActivityWithBundle(this, LookBigImage.class, bundle);
			break;
			
		case R.id.iv_phone:
			if (userInfo == null) {
				break;
			}
			if (app.isLoggedIn()) {
				showCallDialog();
			}else {
				IntentHelper.startActivity(PersonToPersonActivity.this, LoginActivity.class);
			}
			break;

		case R.id.ll_agree:
			if (app.isLoggedIn()) {
				agreeFriend();
			}else {
				IntentHelper.startActivity(PersonToPersonActivity.this, LoginActivity.class);
			}		
			break;
		case R.id.ll_add:
			if (app.isLoggedIn()) {
				addFriend();
			}else {
				IntentHelper.startActivity(PersonToPersonActivity.this, LoginActivity.class);
			}		
			break;
		case R.id.ll_chat:
			if (userInfo == null) {
				break;
			}
			if (app.isLoggedIn()) {
				Bundle bundleChat = new Bundle();
				bundleChat.putString("userId", userInfo.uId);
				// The peer's id, name and avatar are saved as a UserBean and the chat connection
				// is opened before ChatActivity starts with only the peer's userId.
				UserBean bean = new UserBean();
				bean.uId = userInfo.uId;
				bean.nickName = userInfo.name;
				bean.avatar = userInfo.photo;
				bean.saveUser(bean);
				ChatManager.getInstance().connect();

				IntentHelper.startActivityWithExtras(this, ChatActivity.class,
						bundleChat);
			}else {
				IntentHelper.startActivity(PersonToPersonActivity.this, LoginActivity.class);
			}		
			break;
		}
	}
	
	/**同意成为好友关系*/
	private void agreeFriend(){
		if (!NetUtil.isNetworkAvailable(this)) {
			showToast(R.string.network_is_not_available);
		}else {
			SubBaseResponseParser parser = new SubBaseResponseParser();
			showLoading();
			
			// Sends state 1 for friendsId to the handle-request endpoint; on code 0 the agree
			// button is hidden, and any non-null response shows the server's msg.
			HashMap<String , Object> params = new HashMap<String, Object>();
			params.put("friendsId", friendsId);
			params.put("state", 1);
			
			RequestFactory requestFactory = RequestFactory.getInstance();
			sendRequest(requestFactory.buildRequest(params, parser, ServerInterfaceDefinition.OPT_HANDLE_REQUEST), new RequestTask.ResultCallback<SubBaseResponse>() {
				@Override
				public void onResult(SubBaseResponse response, String msg) {
					hideLoading();
					if(response != null){
						showToast(response.msg);
						if (response.code == 0) {
							agreeLayout.setVisibility(View.GONE);
						}
					}
				}
			});
		}
	}
	
	/**添加成为好友关系*/
	private void addFriend(){
		if (!NetUtil.isNetworkAvailable(this)) {
			showToast(R.string.network_is_not_available);
		}else {
			SubBaseResponseParser parser = new SubBaseResponseParser();
			showLoading();
			
			// The viewed user is the invitee and the logged-in user the requester, with both types
			// and the state set to 0; the add button stays visible whatever the result.
			HashMap<String , Object> params = new HashMap<String, Object>();
			params.put("inviteeUid", userInfo.uId);
			params.put("requestUid", app.getUserInfo().uId);
			params.put("requestType", 0);
			params.put("inviteeType", 0);
			params.put("state", 0);
			
			RequestFactory requestFactory = RequestFactory.getInstance();
			sendRequest(requestFactory.buildRequest(params, parser, ServerInterfaceDefinition.OPT_ADD_FRIENDS), new RequestTask.ResultCallback<SubBaseResponse>() {
				@Override
				public void onResult(SubBaseResponse response, String msg) {
					hideLoading();
					if(response != null){
						showToast(response.msg);
					}
				}
			});
		}
	}
	
	//显示拨打电话dialog
	private void showCallDialog() {
				// The dialog body puts the full number on its own line after the prompt; confirm
				// dismisses and dials through CallPhone, cancel only dismisses.
				CommonDialogBean bean = new CommonDialogBean();
				bean.title = getString(R.string.reminder);
				bean.content = getString(R.string.car_details_call_telephone)+"\n"+userInfo.telephone;
				bean.button01 = getString(R.string.cancel);
				bean.button02 = getString(R.string.confirm);

				final DialogUtil dialog = new DialogUtil(this);
				dialog.setDialogBean(bean);
				dialog.showTwoButtonDialog();
				dialog.setButton02Listener(new DialogButtonListener() {

					@Override
					public void onButton02Click() {
						dialog.dismissDialog();
						// 拨打电话
						CallPhone phone = new CallPhone(PersonToPersonActivity.this);
						phone.call(userInfo.telephone);
						phone.call(userInfo.telephone, userInfo.uId);
					}

					@Override
					public void onButton01Click() {
						dialog.dismissDialog();
					}
				});
	}
	
	
	/**请求用户信息*/
	private void loadUserInfo(String id){
		if (!NetUtil.isNetworkAvailable(this)) {
			loadingLayout.setVisibility(View.GONE);
			showToast(R.string.network_is_not_available);
		}else {
			UserInfoParser parser = new UserInfoParser();
			
			// The target id is always sent; the viewer's uId and type 0 are added only when logged
			// in.
			HashMap<String , Object> params = new HashMap<String, Object>();
			params.put("id", id);
			if (app.isLoggedIn()) {
				params.put("uId", app.getUserInfo().uId);
				params.put("type", 0);
			}
			
			RequestFactory requestFactory = RequestFactory.getInstance();
			sendRequest(requestFactory.buildRequest(params, parser, ServerInterfaceDefinition.OPT_GET_USER_INFO), new RequestTask.ResultCallback<UserInfoResponse>() {
				@Override
				public void onResult(UserInfoResponse response, String msg) {
					// Hidden before the response is checked so the indicator also goes away on
					// failure.
					loadingLayout.setVisibility(View.GONE);
					if(response != null){
						if(response.code == 0){
      						userInfo = response.userInfoBean;
      						
      						headerImage.setImage(userInfo.photo, R.drawable.default_header_icon);
      						nickname.setText(userInfo.name);
      						
      						// "0" shows the man icon and "1" the female icon; any other value
      						// leaves the icon as the layout defines it.
      						if ("0".equals(userInfo.sex)) {
      							sexIcon.setBackgroundResource(R.drawable.man);
							}else if ("1".equals(userInfo.sex)) {
								sexIcon.setBackgroundResource(R.drawable.female);
							}
      						
      						if (!StringChecks.isEmpty(userInfo.telephone)) {
      							// With chatState "0" the number is masked by keeping its first 3
      							// characters and everything from index 7, e.g. "13812345678"
      							// becomes "138****5678". The call icon is then hidden and the
      							// agree or add button shown. "1" shows the full number and the
      							// icon. With an empty number or any other state, these views keep
      							// their layout visibility.
      							if (userInfo.chatState.equals("0")) {
      								// 隐藏号码中间四位
      								telephoneView.setText(userInfo.telephone.substring(0, 3) + "****" + userInfo.telephone.substring(7));
      	      						phoneIcon.setVisibility(View.INVISIBLE);
      	      						
      	      						if (needAgree) {
      	      							agreeLayout.setVisibility(View.VISIBLE);
									}else {
										addLayout.setVisibility(View.VISIBLE);
									}
								}else if(userInfo.chatState.equals("1")){
									telephoneView.setText(userInfo.telephone);
									phoneIcon.setVisibility(View.VISIBLE);
								}
							}
      						
      						city.setText(userInfo.city);
      						
      						// An empty drive age shows a fixed label that begins with 0; otherwise
      						// getDriveAge formats the stored value.
      						if(StringChecks.isEmpty(userInfo.driveAge)){
      							driveAge.setText("0\u5e74");
      						}else {
      							driveAge.setText(userInfo.getDriveAge(userInfo.driveAge));
							}
      						
							// If either validation is "1", each badge that is "1" is shown and the
							// unverified label hidden; a badge whose value is not "1" keeps its
							// layout visibility. If neither is "1", both badges are hidden and
							// only the unverified label shows.
							if (userInfo.driveValidate.equals("1") || userInfo.moveValidate.equals("1")) {
								if (userInfo.driveValidate.equals("1")) {
									driveAuthView.setVisibility(View.VISIBLE);
								}
								if (userInfo.moveValidate.equals("1")) {
									moveAuthView.setVisibility(View.VISIBLE);
								}
								noAuthView.setVisibility(View.GONE);
							}else {
								driveAuthView.setVisibility(View.GONE);
								moveAuthView.setVisibility(View.GONE);
								noAuthView.setVisibility(View.VISIBLE);
							}
      						
							// An empty hobby is replaced with a fixed placeholder text.
							if (StringChecks.isNotEmpty(userInfo.hobby)) {
								hobby.setText(userInfo.hobby);
							}else {
								hobby.setText("\u672a\u586b\u5199");
							}
							
							//需求车型
							if (!StringChecks.isListEmpty(userInfo.wantcar)) {
								for(WantBuyCarBean wantCarBean : userInfo.wantcar){
									View v = View.inflate(PersonToPersonActivity.this, R.layout.item_person_want_car, null);
									NetWorkImageView carImage = (NetWorkImageView) v.findViewById(R.id.nwiv_car);
									TextView carName = (TextView) v.findViewById(R.id.tv_car);
									
									if(StringChecks.isNotEmpty(wantCarBean.cartTypeImage)){
										carImage.setImage(wantCarBean.cartTypeImage, R.drawable.default_empty);
									}
									
									carName.setText(wantCarBean.cartTypeName);
									wantCarLayout.addView(v);
								}
							}
							
							// An empty signature leaves the layout's text unchanged.
							if (StringChecks.isNotEmpty(userInfo.sign)) {
								sign.setText(userInfo.sign);
							}
							
						}else{
							// A non-zero code is only logged, with its code and msg at level 4,
							// and the screen keeps its layout defaults; a null response is logged
							// the same way below.
							FileLogger.log("PersonToPersonActivity", 4, getString(R.string.network_request_code)+response.code);
							FileLogger.log("PersonToPersonActivity", 4, getString(R.string.network_request_msg)+response.msg);
						}
					}else{
						FileLogger.log("PersonToPersonActivity", 4, getString(R.string.network_request_error));
					}
				}
			});
		}
	}
}
