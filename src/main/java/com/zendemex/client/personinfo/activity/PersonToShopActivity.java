/*
 * Shows a shop owner's profile and lets a logged-in user call the shop, chat with it, send it a
 * friend request or accept one from it. initData reads the shop id, friend id and needAgree flag
 * from the launching bundle, and initView injects the views and registers this activity as the
 * click listener. loadData then requests the shop info, which relies on initView having already
 * injected loadingLayout. A successful response fills shopInfo, which onClickEvent and the call
 * dialog read, so most actions do nothing until it arrives. The add-friend and agree requests use
 * the same sendRequest/RequestFactory path and show the server's msg as a toast.
 */
package com.zendemex.client.personinfo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.parse.SubBaseResponseParser;

import map.MapNavigator;

import app.callback2.DialogButtonListener;

import com.zendemex.client.personinfo.parser.ShopInfoParser;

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
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.login.activity.LoginActivity;
import com.zendemex.client.personinfo.bean.ShopInfoBean;
import com.zendemex.client.personinfo.response.ShopInfoResponse;
import com.zendemex.client.shop.activity.FourSShopActivity;
import com.zendemex.client.util.DialogUtil;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.bean.CommonDialogBean;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;

import java.util.HashMap;

/**
 * 【个人详细信息--个人对店铺主人】
 */

public class PersonToShopActivity extends BaseActivity {

	@ViewInject(R.id.titleview)
	private TitleView titleView;
	
	@ViewInject(R.id.loading)
	private LinearLayout loadingLayout;
	
	@ViewInject(R.id.iv_round)
	private NetWorkImageView roundAvatar; // 圆角头像
	
	@ViewInject(R.id.tv_nickname)
	private TextView nicknameText; // 昵称
	
	@ViewInject(R.id.iv_sex)
	private ImageView sexIcon; // 性别图标
	
	@ViewInject(R.id.iv_auth)
	private ImageView authIcon; // 认证图标
	
	@ViewInject(R.id.tv_phone)
	private TextView phoneText; // 电话
	
	@ViewInject(R.id.iv_phone)
	private ImageView phoneIcon; // 拨打电话图标
	
	@ViewInject(R.id.iv_pinpai0)
	private NetWorkImageView brandImage0; // 店铺通过认证的商标图标
	
	@ViewInject(R.id.iv_pinpai1)
	private NetWorkImageView brandImage1; // 店铺通过认证的商标图标
	
	@ViewInject(R.id.iv_pinpai2)
	private NetWorkImageView brandImage2; // 店铺通过认证的商标图标
	
	@ViewInject(R.id.tv_detail)
	private TextView detailText; // 查看详情
	
	@ViewInject(R.id.tv_shopname)
	private TextView shopNameText; // 店铺名
	
	@ViewInject(R.id.tv_address)
	private TextView addressText; // 地址
	
	@ViewInject(R.id.tv_addre)
	private TextView mapAddressText; // 查看地址
	
	@ViewInject(R.id.ll_add)
	private LinearLayout addLayout; // 加好友
	
	@ViewInject(R.id.ll_agree)
	private LinearLayout agreeLayout; // agree
	
	@ViewInject(R.id.ll_chat)
	private LinearLayout chatLayout; // 咨询交谈
	
	/**
	 * Read from the "sId" extra and sent as "id" when loading shop info.
	 */
	private String shopId;
	/**
	 * Read from the "friendsId" extra and sent unchanged as friendsId by agreeRequest.
	 */
	private String friendId;
	/**
	 * Null until a load returns code 0; while it is null, onClickEvent ignores every click except
	 * agree.
	 */
	private ShopInfoBean shopInfo;// shop info bean
	/**
	 * When true and chatState is 0, the agree button is shown in place of the add button.
	 */
	private boolean needAgree = false;

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_person_to_shop);
	}

	@Override
	public void initData() {
		// Precondition: the starting intent carries a Bundle under the "bundle" key, otherwise
		// bundle is null here.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		shopId = bundle.getString("sId");
		friendId = bundle.getString("friendsId");
		// Defaults to false when the extra is absent, so the add button is the default choice.
		needAgree = bundle.getBoolean("needAgree", false);
	}

	@Override
	public void initView() {
		// Must run before any view field is used: it fills every @ViewInject field from the layout
		// set in initContentView.
		ViewUtils.inject(this);

		titleView.setTitleLeft(true);
		titleView.setTitle("\u8be6\u7ec6\u4fe1\u606f");
		
		// Each of these seven views has a matching case in onClickEvent.
		roundAvatar.setOnClickListener(this);
		detailText.setOnClickListener(this);
		mapAddressText.setOnClickListener(this);
		phoneIcon.setOnClickListener(this);
		chatLayout.setOnClickListener(this);
		addLayout.setOnClickListener(this);
		agreeLayout.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		// Shown here and hidden again by loadShopInfo, either when offline or when the response
		// arrives.
		loadingLayout.setVisibility(View.VISIBLE);
		
		loadShopInfo();
	}

	@Override
	public void onClickEvent(View v) {
		Bundle bundle = new Bundle();
		
		// Every case except agree reads shopInfo, so clicks made before the shop info loads are
		// dropped; agree only needs friendId from the intent.
		if (shopInfo == null && v.getId() != R.id.ll_agree) {
			return;
		}
		
		switch (v.getId()) {
		case R.id.iv_phone:
			// Phone, agree, add and chat all require login and otherwise open LoginActivity; the
			// image, detail and map actions do not.
			if (app.isLoggedIn()) {
				showCallDialog();
			} else {
				IntentHelper.startActivity(this, LoginActivity.class);
			}
			break;
		case R.id.ll_agree: // agree
			if (app.isLoggedIn()) {
				agreeRequest();
			} else {
				IntentHelper.startActivity(this, LoginActivity.class);
			}
			break;
		case R.id.ll_add: // 加好友
			if (app.isLoggedIn()) {
				addFriend();
			} else {
				IntentHelper.startActivity(this, LoginActivity.class);
			}
			break;
		case R.id.ll_chat: // 咨询交谈
			if (app.isLoggedIn()) {
				// Saves the shop as a chat user built from shopInfo and refreshes ChatManager,
				// then opens ChatActivity with the shop id as the peer's userId.
				bundle.clear();
				bundle.putString("userId", shopInfo.sId); // userId
				
				UserBean userBean = new UserBean();
				userBean.uId = shopInfo.sId; // uId
				userBean.nickName = shopInfo.name; // nickName
				userBean.avatar = shopInfo.photo; // avatar
				userBean.saveUser(userBean);
				
				ChatManager.getInstance().refresh();
				
				IntentHelper.startActivityWithExtras(PersonToShopActivity.this, ChatActivity.class, bundle);
			} else {
				IntentHelper.startActivity(this, LoginActivity.class);
			}
			break;
			
		case R.id.iv_round: // 圆形查看大图
			bundle.clear();
			// Passes the large photo URL, not the avatar URL that the round image displays.
			bundle.putString("key", shopInfo.bigphoto);
			IntentHelper.startActivityWithBundle(this, LookBigImage.class, bundle);
			break;
			
		case R.id.tv_detail: // 查看详情
			bundle.clear();
			bundle.putString("sId", shopInfo.sId);
			// Tells FourSShopActivity that it was opened from a personal profile.
			bundle.putBoolean("isPersonalJumped", true); //个人跳转的标识
			IntentHelper.startActivityWithBundle(this, FourSShopActivity.class, bundle);
			break;
		case R.id.tv_addre: // 查看地图
			MapNavigator.navigate(this, shopInfo.lat, shopInfo.lon);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 同意加好友
	 */
	private void agreeRequest() {
		// Connectivity is checked before the progress dialog opens, so no dialog is left showing
		// when offline.
		if (!NetUtil.isNetworkAvailable(this)) {
			showToastRes(R.string.network_is_not_available);
			return;
		}
		
		showProgressDialog();
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("friendsId", friendId); // friendsId
		params.put("state", 1);	// state
		
		sendRequest(RequestFactory.getInstance().buildRequest(params, new SubBaseResponseParser(),
				ServerInterfaceDefinition.OPT_HANDLE_REQUEST), new RequestTask.ResultCallback<SubBaseResponse>() {
			
			@Override
			public void onResult(SubBaseResponse result, String rawResult) {
				dismissProgressDialog();
				
				// A null result dismisses the dialog and shows no message; otherwise the server
				// msg is toasted, and on code 0 the agree button is hidden so it cannot be sent
				// again.
				if (result != null) {
					showToast(result.msg);
					if (result.code == 0) {
						agreeLayout.setVisibility(View.GONE);
					}
				} 
			}
		});
	}
	
	/**
	 * 加为好友
	 */
	private void addFriend() {
		if (!NetUtil.isNetworkAvailable(this)) {
			showToastRes(R.string.network_is_not_available);
			return;
		}
		
		showProgressDialog();
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The shop id is the invitee and the logged-in user is the requester; app.getUserInfo() is
		// reached only after onClickEvent has checked login.
		params.put("inviteeUid", shopInfo.sId); // inviteeUid
		params.put("requestUid", app.getUserInfo().uId); // requestUid
		params.put("requestType", 0); // requestType
		params.put("inviteeType", 1); // inviteeType
		params.put("state", 0); // state
		
		sendRequest(RequestFactory.getInstance().buildRequest(params, new SubBaseResponseParser(),
				ServerInterfaceDefinition.OPT_ADD_FRIENDS), new RequestTask.ResultCallback<SubBaseResponse>() {
			
			@Override
			public void onResult(SubBaseResponse result, String rawResult) {
				dismissProgressDialog();
				
				// Unlike agreeRequest, a successful request does not hide the add button; only the
				// msg is shown.
				if (result != null) {
					showToast(result.msg);
				} 
			}
		});
	}
	
	/**
	 * 拨打电话
	 */
	private void showCallDialog() {
		CommonDialogBean dialogBean = new CommonDialogBean();
		dialogBean.title = getString(R.string.reminder);
		// The telephone number is appended on its own line after the prompt text.
		dialogBean.content = getString(R.string.car_details_call_telephone) + "\n" + shopInfo.telephone;
		dialogBean.button01 = getString(R.string.cancel);
		dialogBean.button02 = getString(R.string.confirm);
		
		final DialogUtil dialogUtil = new DialogUtil(this);
		dialogUtil.setDialogBean(dialogBean);
		dialogUtil.showTwoButtonDialog();
		// The listener is attached after the dialog is shown; button02 (confirm) dials the shop's
		// number and button01 only closes the dialog.
		dialogUtil.setButton02Listener(new DialogButtonListener() {
			
			@Override
			public void onButton02Click() {
				dialogUtil.dismissDialog();
				
				CallPhone callPhone = new CallPhone(PersonToShopActivity.this);
				callPhone.call(shopInfo.telephone);
				callPhone.call(shopInfo.telephone, shopInfo.sId);
			}
			
			@Override
			public void onButton01Click() {
				dialogUtil.dismissDialog();
			}
		});
	}

	/**
	 * 请求店铺详情
	 */
	private void loadShopInfo() {
		// When offline, hides the loader, shows a toast and leaves shopInfo null, so clicks stay
		// ignored.
		if (!NetUtil.isNetworkAvailable(this)) {
			loadingLayout.setVisibility(View.GONE);
			showToastRes(R.string.network_is_not_available);
			return;
		}
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", shopId);
		
		// uId and type are sent only when logged in, so anonymous users can still view the shop.
		if (app.isLoggedIn()) {
			params.put("uId", app.getUserInfo().uId);
			params.put("type", 0);
		}
		
		sendRequest(RequestFactory.getInstance().buildRequest(params, new ShopInfoParser(), ServerInterfaceDefinition.OPT_GET_SHOP_INFO),
				new RequestTask.ResultCallback<ShopInfoResponse>() {
					
					@Override
					public void onResult(ShopInfoResponse result, String rawResult) {
						loadingLayout.setVisibility(View.GONE);
						
						if (result != null) {
							if (result.code == 0) {
								// Stored before the views are filled; from this point the click
								// handlers act.
								shopInfo = result.shopInfoBean;
								
								// 头像--采用圆角显示图片
								roundAvatar.setImageUrl(shopInfo.photo, R.drawable.default_header_icon);
								
								// 昵称
								nicknameText.setText(shopInfo.name);
								
								// 手机号码
								phoneText.setText(shopInfo.telephone); 
								
								// 性别图标
								if (0 == shopInfo.sex) {
									// Any sex value other than 0 or 1 leaves the icon the layout
									// provides.
									sexIcon.setImageResource(R.drawable.man);
								} else if (1 == shopInfo.sex) {
									sexIcon.setImageResource(R.drawable.female);
								}
								
								// 商标认证
								if (result.shopInfoBean.images.size() == 1) {
									// Up to three brand images fill the slots in list order and
									// any beyond three are ignored, e.g. two images fill slots 0
									// and 1 and slot 2 keeps its layout visibility.
									brandImage0.setImageUrl(result.shopInfoBean.images.get(0).image, R.drawable.default_empty);
									brandImage0.setVisibility(View.VISIBLE);
								} else if (result.shopInfoBean.images.size() == 2) {
									brandImage0.setImageUrl(result.shopInfoBean.images.get(0).image, R.drawable.default_empty);
									brandImage0.setVisibility(View.VISIBLE);
									
									brandImage1.setImageUrl(result.shopInfoBean.images.get(1).image, R.drawable.default_empty);
									brandImage1.setVisibility(View.VISIBLE);
								} else if (result.shopInfoBean.images.size() >= 3) {
									brandImage0.setImageUrl(result.shopInfoBean.images.get(0).image, R.drawable.default_empty);
									brandImage0.setVisibility(View.VISIBLE);
									
									brandImage1.setImageUrl(result.shopInfoBean.images.get(1).image, R.drawable.default_empty);
									brandImage1.setVisibility(View.VISIBLE);
									
									brandImage2.setImageUrl(result.shopInfoBean.images.get(2).image, R.drawable.default_empty);
									brandImage2.setVisibility(View.VISIBLE);
								}
								
								// A shopValidate of 1 shows the auth icon; INVISIBLE keeps the
								// icon's space in the row.
								if (result.shopInfoBean.shopValidate == 1) {
									authIcon.setVisibility(View.VISIBLE);
								} else {
									authIcon.setVisibility(View.INVISIBLE);
								}
				
								// 店名
								shopNameText.setText(result.shopInfoBean.shopName);
								// 店铺地址
								addressText.setText(result.shopInfoBean.address);
									
								// A chatState of 0 offers add or agree depending on needAgree; any
								// other value hides both, e.g. chatState 1 with needAgree true
								// shows neither.
								if (result.shopInfoBean.chatState == 0) {
									if (needAgree) {
										addLayout.setVisibility(View.GONE);
										agreeLayout.setVisibility(View.VISIBLE);
										
									} else {
										addLayout.setVisibility(View.VISIBLE);
										agreeLayout.setVisibility(View.GONE);
									}
								} else {
									addLayout.setVisibility(View.GONE);
									agreeLayout.setVisibility(View.GONE);
								}
								
								
							} else {
								// A non-zero code only logs the code and msg; the page stays
								// unfilled and shopInfo stays null.
								FileLogger.log("PersonToShopActivity", 4, getString(R.string.network_request_code) + result.code);
								FileLogger.log("PersonToShopActivity", 4, getString(R.string.network_request_msg) + result.msg);
							}
						} else {
							// A null result is only logged, with the same effect as a failing
							// code.
							FileLogger.log("PersonToShopActivity", 4, getString(R.string.network_request_error));
						}
					}
				});
	}
	
}
