/*
 * Shows a bottom-anchored dialog listing share platforms and sends the stored ShareContent to the
 * one the user taps. The constructor inflates the layout, wires the title and confirm text views
 * to optional caller callbacks, and fills the horizontal list from SetShareIcon. Callers set the
 * content, may call setTitle or setConfirmText, then call show2. Every tap on a platform, the
 * title, the confirm text or cancel dismisses the dialog first.
 */
package com.zendemex.client.share;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import callback.ActionCallback;
import callback.ComplainCallback;

import com.zendemex.client.R;
import com.zendemex.client.share.adapter.ShareAdapter;
import com.zendemex.client.share.bean.ShareContent;
import com.zendemex.client.share.bean.ShareImagesBean;
import com.zendemex.client.util.AppInstallChecker;
import com.zendemex.client.widget.HorizontalListView;

import java.util.List;

/**
 * @description 弹出的分享的窗口
 */
@SuppressLint("InflateParams")
public class SharePopupWindow implements OnClickListener {
	private Context context;
	private Dialog dialog;
	private ShareContent shareContent;
	private TextView titleView;
	private TextView lineView;
	private TextView confirmView;
	private TextView cancelView;
	private HorizontalListView listView;
	private ActionCallback titleClickListener;
	private ComplainCallback confirmClickListener;
	
	private ShareAdapter adapter;
	private List<ShareImagesBean> shareImages;


	public SharePopupWindow(Context context) {
		this.context = context;
		initView();
	}
	
	public void setTitleClickListener(ActionCallback titleClickListener) {
		this.titleClickListener = titleClickListener;
	}
	public void setConfirmClickListener(ComplainCallback confirmClickListener) {
		this.confirmClickListener = confirmClickListener;
	}
	/**
	 * Must be set before a platform is tapped, because each ShareSdkSender reads this content's
	 * fields while sharing.
	 */
	public void setShareContent(ShareContent shareContent){
		this.shareContent = shareContent;
	}

	/**
	 * @description  初始化使用到的View
	 */
	public void initView(){
		View popView = View.inflate(context, R.layout.popupwindow_share, null);
		dialog = new Dialog(context, R.style.shareStyle);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialog.setContentView(popView,layoutParams);
		// Anchors the window at the bottom and stretches it across the width, matching the
		// MATCH_PARENT width given to the content view.
		dialog.getWindow().setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM);  //底部，横向填充
		
		listView = (HorizontalListView) popView.findViewById(R.id.hlv_listview);
		titleView = (TextView) popView.findViewById(R.id.tv_textview01);
		lineView = (TextView) popView.findViewById(R.id.tv_line);
		confirmView = (TextView) popView.findViewById(R.id.tv_textview02);
		cancelView = (TextView) popView.findViewById(R.id.tv_cencel);
		
		// The views must be looked up before these calls, which attach listeners and an adapter to
		// them, and initAdapter must run before the item listener is set because it creates the
		// adapter.
		bindClickListeners();
		initAdapter();
		adapter.setItemClickListener(new ShareAdapter.ItemClickListener() {
                        
			@Override
			public void onItemClick(final int position) {
				dismiss();
				// Positions follow the order of SetShareIcon.loadShareImages, so reordering that
				// list means changing these cases. Each tap builds a new ShareSdkSender with no
				// result listener, so only the sender's own message reports the outcome.
				switch (position) {
				case 0: //微信好友分享
					if (AppInstallChecker.isWechatInstalled(context)) {
						ShareSdkSender sender = new ShareSdkSender(context, shareContent);
						sender.shareToWechat();
					} else {
						Toast.makeText(context, R.string.share_wechat_not_logged_in, Toast.LENGTH_SHORT).show();
					}
					break;
				case 1: //微信朋友圈分享
					if (AppInstallChecker.isWechatInstalled(context)) {
						ShareSdkSender sender = new ShareSdkSender(context, shareContent);
						sender.shareToWechatMoments();
					} else {
						Toast.makeText(context, R.string.share_wechat_not_logged_in, Toast.LENGTH_SHORT).show();
					}
					break;
				case 2: //QQ分享
					if (AppInstallChecker.isQQInstalled(context)) {
						ShareSdkSender sender = new ShareSdkSender(context, shareContent);
						sender.shareToQq();
					} else {
						Toast.makeText(context, R.string.share_QQ_not_logged_in, Toast.LENGTH_SHORT).show();
					}
					break;
				case 3: //QQ空间分享
					if (AppInstallChecker.isQQInstalled(context)) {
						ShareSdkSender sender = new ShareSdkSender(context, shareContent);
						sender.shareToQzone();
					} else {
						Toast.makeText(context, R.string.share_QQzone_not_logged_in, Toast.LENGTH_SHORT).show();
					}

					break;
				// Sina Weibo is sent without an install check, unlike the other four platforms.
				case 4: //新浪微博分享
					ShareSdkSender sender = new ShareSdkSender(context, shareContent);
					sender.shareToSinaWeibo();
					break;
				}
			}
		});
		
	}
	/**
	 * @description 初始化Adapter
	 */
	private void initAdapter() {
		adapter = new ShareAdapter(context);
		SetShareIcon setShareIcon = new SetShareIcon(context);
		// This decodes five bitmaps on the calling thread, here during construction.
		shareImages = setShareIcon.loadShareImages();
		adapter.setImages(shareImages);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * @description 初始化点击事件
	 */
	private void bindClickListeners(){
		titleView.setOnClickListener(this);
		confirmView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		
	}
	
	/**
	 * Makes the title visible; a tap on it dismisses the dialog and then runs the ActionCallback
	 * if one was set.
	 */
	public void setTitle(String title){
		titleView.setText(title);  
		titleView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Shows the confirm text together with its divider line; a tap dismisses the dialog and then
	 * runs the ComplainCallback if one was set.
	 */
	public void setConfirmText(String txt){
		confirmView.setText(txt);
		lineView.setVisibility(View.VISIBLE);
		confirmView.setVisibility(View.VISIBLE);
	}
	
	public void show2(){
		dialog.show();
	}
	
	/**
	 * cancel also runs any cancel listener before dismissing; the guard makes a call while the
	 * dialog is hidden do nothing.
	 */
	public void dismiss() {
		if(dialog!=null && dialog.isShowing()) {
			dialog.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_textview01:
			dismiss();
			if(titleClickListener!=null){
				titleClickListener.onAction();
			}
			break;
			
		case R.id.tv_textview02:
			dismiss();
			if(confirmClickListener!=null){
				confirmClickListener.onComplain();
			}
		break;
			
		case R.id.tv_cencel:
			dismiss();
		default:
			break;
		}
	}

}
