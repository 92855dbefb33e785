/*
 * Shows one shop's price offer, which arrives as a ZenteRenShopOfferBean in the intent's "bundle"
 * extra. initData reads the bean, initView copies its fields into the views, and clicks act on the
 * same bean. Chat saves the shop as a chat user and refreshes ChatManager before opening
 * ChatActivity. Call first asks for confirmation in a two-button dialog, and the image case opens
 * the shop's profile page.
 */
package com.zendemex.client.zenteren.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.callback2.DialogButtonListener;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.chat.ChatManager;
import com.zendemex.client.chat.activity.ChatActivity;
import com.zendemex.client.chat.bean.UserBean;
import com.zendemex.client.common.utils.CallPhone;
import com.zendemex.client.common.views.HeaderView;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.personinfo.activity.PersonToShopActivity;
import com.zendemex.client.zenteren.bean.ZenteRenShopOfferBean;
import com.zendemex.client.util.DialogUtil;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.util.bean.CommonDialogBean;

/**
 * 我要比价商家信息
 * 
 */
public class ZenteRenBusinessActivity extends BaseActivity{
	@ViewInject(R.id.titleview)
	private TitleView titleView; // 头部标题view
	
	@ViewInject(R.id.header_view)
	private HeaderView headerView; // 头像view
	
	@ViewInject(R.id.tv_nickname)
	private TextView nicknameText; // 昵称
	
	@ViewInject(R.id.tv_shopName)
	private TextView shopNameText; // 店铺名称
	
	@ViewInject(R.id.iv_sex)
	private ImageView sexImage; // 性别
	
	@ViewInject(R.id.tv_bareCar)
	private TextView bareCarText; // 裸车价格
	
	@ViewInject(R.id.tv_useTime)
	private TextView useTimeText; // 有效时间
	
	@ViewInject(R.id.tv_content)
	private TextView contentText; // 内容
	
	@ViewInject(R.id.tv_create_time)
	private TextView createTimeText; // 日期时间
	
	@ViewInject(R.id.tv_chat)
	private TextView chatText; // 聊天
	
	@ViewInject(R.id.tv_call)
	private TextView callText; // 拨打电话
	
	/**
	 * Set in initData; initView and every click handler read it, so it must be set before initView
	 * runs.
	 */
	private ZenteRenShopOfferBean offerBean; // 报价列表条目实体类
	
	@Override
	public void setContentLayout(){
		setContentView(R.layout.activity_price_parity_business);
	}
	
	@Override
	public void initData() {
		// Requires a "bundle" extra holding a ZenteRenShopOfferBean under "key". Without that
		// extra, getBundleExtra returns null and this line throws.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		offerBean = (ZenteRenShopOfferBean) bundle.getSerializable("key");
	}

	@Override
	public void initView() {
		ViewUtils.inject(this);
		
		titleView.setTitleLeft(true);
		titleView.setTitle(R.string.price_parity_details);
		chatText.setOnClickListener(this);
		callText.setOnClickListener(this);
		// The header view is keyed by the shop's sId, with the default icon used as the
		// placeholder for the photo.
		headerView.setUsername(offerBean.sId);
		headerView.loadImage(offerBean.photo, R.drawable.default_header_icon);
		nicknameText.setText(offerBean.name); // 设置昵称
		
		// Sex "0" shows the man icon and "1" the female icon; any other value leaves the image
		// unchanged.
		if("0".equals(offerBean.sex)){
			sexImage.setImageResource(R.drawable.man);
		}else if("1".equals(offerBean.sex)){
			sexImage.setImageResource(R.drawable.female);
		}
		
		shopNameText.setText(offerBean.shopName);
		bareCarText.setText(offerBean.bareCar);
		useTimeText.setText(offerBean.useTime);
		
		// An empty offer text is replaced by a default string resource.
		if(StringChecks.isEmpty(offerBean.content)){
			contentText.setText(getResources().getString(R.string.price_parity_content));
		}else{
			contentText.setText(offerBean.content);
		}
		
		createTimeText.setText(offerBean.createTime);
	}
	
	@Override
	public void startLoading() {
		
	}
	
	@Override
	public void onClickEvent(View v){
		Bundle bundle = new Bundle();
		
		switch(v.getId()){
		case R.id.nwiv_image: //头像图片的点击事件
			bundle.clear();
			// The profile page gets the shop id and needAgree false.
			bundle.putString("sId", offerBean.sId);
			bundle.putBoolean("needAgree", false); //是否同意查看
			IntentHelper.startActivityWithBundle(ZenteRenBusinessActivity.this, PersonToShopActivity.class, bundle);
			break;
			
		case R.id.tv_chat: //聊天
			bundle.clear();
			// ChatActivity receives these as intent extras, keyed "userId" with the shop's sId.
			bundle.putString("userId", offerBean.sId); // 对象id
			
			UserBean userBean = new UserBean();
			userBean.uId = offerBean.sId;
			userBean.nickName = offerBean.name; //昵称
			userBean.avatar = offerBean.photo; //头像图片
			// Stores the shop's name and photo as a chat user so the chat screen can show them,
			// and ChatManager is refreshed before that screen opens.
			userBean.saveUser(userBean); //保存这些对象数据
			
			ChatManager.getInstance().refresh();
			IntentHelper.startActivityWithExtras(ZenteRenBusinessActivity.this, ChatActivity.class, bundle);
			break;
			
		case R.id.tv_call: //拨打电话
			showCallDialog(); // 显示拨打电话对话框
			break;
		}
	}
	
	/**
	 * 显示拨打电话对话框
	 */
	private void showCallDialog(){
		CommonDialogBean bean = new CommonDialogBean();
		bean.title = "是否确认拨打？";
		// The dialog body shows the phone number to be dialled.
		bean.content = offerBean.telephone;
		bean.button01 = this.getResources().getString(R.string.cancel);
		bean.button02 = this.getResources().getString(R.string.confirm);
		final DialogUtil dialog = new DialogUtil(ZenteRenBusinessActivity.this);
		dialog.setDialogBean(bean);
		dialog.showTwoButtonDialog();
		
		// Button 1 only dismisses the dialog. Button 2 dismisses it and then makes two CallPhone
		// calls, one with the number and one with the number plus the shop id.
		dialog.setButton02Listener(new DialogButtonListener(){
			@Override
			public void onButton01Click() {
				dialog.dismissDialog();
			}

			@Override
			public void onButton02Click() {
				dialog.dismissDialog();
				
				CallPhone callPhone = new CallPhone(ZenteRenBusinessActivity.this);
				callPhone.call(offerBean.telephone);
				callPhone.call(offerBean.telephone, offerBean.sId);
			}
		});
	}
}
