/*
 * Shows one activity's details, lets a signed-in user sign up or phone the shop, and offers
 * sharing and map navigation. The activity id comes from the launching intent's bundle.
 * requestDetails fetches the details, fills every view and keeps the result in activityDetails,
 * which the click handlers read and which stays null until a load succeeds. Calling and signing up
 * require login; otherwise the login screen opens with request code 256, and a successful login
 * triggers a fresh details request so the sign-up state reflects that user. A successful sign-up
 * updates activityDetails and the button in place.
 */
package com.zendemex.client.activities.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.parser.PreferentialActivitiesDetailsParser;

import api.parse.SubBaseResponseParser;

import app.callback2.DialogButtonListener;

import map.MapNavigator;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.activities.bean.PreferentialActivitiesDetailsBean;
import com.zendemex.client.activities.response.PreferentialActivitiesDetailsResponse;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.common.utils.CallPhone;
import com.zendemex.client.common.views.HeaderView;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.bean.SubBaseResponse;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.login.activity.LoginActivity;
import com.zendemex.client.share.SharePopupWindow;
import com.zendemex.client.share.ShareContentFactory;
import com.zendemex.client.util.DateUtil;
import com.zendemex.client.util.DialogUtil;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.ScreenUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.util.bean.CommonDialogBean;
import com.zendemex.client.widget.TextViewShape;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

/**
 * <p>
 * Title: PreferentialActivitiesDetailsActivity
 * </p>
 * <p>
 * Description: 优惠活动详情
 * </p>
 */
public class PreferentialActivitiesDetailsActivity extends BaseActivity {
	@ViewInject(R.id.titleView)
	private TitleView titleView;
	@ViewInject(R.id.rl_bg)
	private RelativeLayout bgLayout;
	@ViewInject(R.id.iv_cover)
	private ImageView coverImage;
	@ViewInject(R.id.tv_activity_title)
	private TextView activityTitleText;
	@ViewInject(R.id.tvs_edit)
	private TextViewShape typeLabel;
	@ViewInject(R.id.header_view_shop)
	private HeaderView shopHeader;
	@ViewInject(R.id.tv_nickname)
	private TextView nicknameText;
	@ViewInject(R.id.iv_auth)
	private ImageView authIcon;
	@ViewInject(R.id.iv_call)
	private ImageView callIcon;
	@ViewInject(R.id.tv_shop_name)
	private TextView shopNameText;
	@ViewInject(R.id.tv_activity_address)
	private TextView addressText;
	@ViewInject(R.id.iv_look_address)
	private ImageView addressIcon;
	@ViewInject(R.id.tv_start_time)
	private TextView startTimeText;
	@ViewInject(R.id.tv_end_time)
	private TextView endTimeText;
	@ViewInject(R.id.webView)
	private WebView contentWebView;
	@ViewInject(R.id.btn_call)
	private Button callButton;
	@ViewInject(R.id.btn_is_sign_up)
	private Button signUpButton;

	/**
	 * Id of the activity shown. It is sent with the details, sign-up and share requests.
	 */
	private String activityId;
	/**
	 * Details from the last successful load, or null before one. Every click path that reads it
	 * checks for null first.
	 */
	private PreferentialActivitiesDetailsBean activityDetails;
	private SharePopupWindow sharePopup;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_preferential_activities_details);
	}

	@Override
	public void initData() {
		// Reads the id from the intent's "bundle" extra, under the same key
		// MyPreferentialActivitiesActivity writes. A launch without that extra fails here.
		activityId = getIntent().getBundleExtra("bundle").getString("mActivityId");
		sharePopup = new SharePopupWindow(this);
	}

	@Override
	public void initView() {
		ViewUtils.inject(this);

		titleView.setTitleLeft(true);
		titleView.setTitleRight(true);
		titleView.setRightIcon(R.drawable.share_icon);
		titleView.setOnTitleRightListener(new TitleView.TitleRightListener() {
			@Override
			public void onRightClick() {
				// Share content is built only from the fixed text and the activity id, so sharing
				// works even before the details have loaded.
				sharePopup.setShareContent(new ShareContentFactory().activityContent(
						"\u53d1\u73b0\u5168\u57ce\u8d2d\u8f66\u6d3b\u52a8\uff0c\u8ba9\u60a8\u8d2d\u8f66\u66f4\u4f18\u60e0\uff01", activityId));
				sharePopup.show2();
			}
		});

		LayoutParams layoutParams = coverImage.getLayoutParams();
		// Gives the cover a 16:9 shape from the screen width using integer arithmetic; for
		// example, a 1080-pixel-wide screen gives 1080 * 9 / 16 = 607.
		layoutParams.height = ScreenUtil.getScreenWidth(this) * 9 / 16;

		callIcon.setOnClickListener(this);
		addressIcon.setOnClickListener(this);
		callButton.setOnClickListener(this);
		signUpButton.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		requestDetails();
	}

	@Override
	public void onClickEvent(View v) {
		// Both phone controls share one case. Calling and signing up need login, but showing the
		// address on a map does not.
		switch (v.getId()) {
		case R.id.iv_call:
		case R.id.btn_call:
			if (app.isLoggedIn()) {
				if (activityDetails != null) {
					this.showCallDialog();
				}
			} else {
				// Request code 256 is shared by both login launches and is handled in
				// onActivityResult.
				IntentHelper.startActivityForResult(this, LoginActivity.class, 256);
			}
			break;
		case R.id.iv_look_address:
			if (activityDetails != null) {
				MapNavigator.navigate(this, activityDetails.lat, activityDetails.lon);
			}
			break;
		// The sign-up button ignores taps until details have loaded, and again once isApply is
		// "1", which requestSignUp sets on success.
		case R.id.btn_is_sign_up:
			// 登录后才能报名
			if (app.isLoggedIn()) {
				// 未报名才能报名
				if (activityDetails != null && !"1".equals(activityDetails.isApply)) {
					// The loading dialog is dismissed in the sign-up request callback, or at once when offline.
					showLoadingDialog();
					this.requestSignUp();
				}
			} else {
				IntentHelper.startActivityForResult(this, LoginActivity.class, 256);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a completed login reloads the details. The call or sign-up the user tapped is not
		// resumed, so they must tap again.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 256:
				if (app.isLoggedIn()) {
					this.requestDetails();
				}
				break;
			}
		}
	}

	/** 请求详情数据 */
	private void requestDetails() {
		if (!NetUtil.isNetworkAvailable(this)) {
			showToast(R.string.network_is_not_available);
		} else {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("mActivityId", activityId);
			if (app.isLoggedIn()) {
				// Guests request the details without a user id, while signed-in users send theirs.
				// The reply's isApply drives the sign-up button below.
				params.put("uId", SoftApplication.instance.getUserInfo().uId);
			}

			sendRequest(RequestFactory.getInstance().buildRequest(params,
					new PreferentialActivitiesDetailsParser(),
					ServerInterfaceDefinition.OPT_GET_PREFERENTIAL_ACTIVITIES_DETAILS),
					new RequestTask.ResultCallback<PreferentialActivitiesDetailsResponse>() {
				@Override
				public void onResult(PreferentialActivitiesDetailsResponse t, String exception) {
					if (t != null) {
						if (t.code == 0) {
							// The content area is shown only on a successful load. Failures are
							// just logged, with no toast or retry.
							bgLayout.setVisibility(View.VISIBLE);
							activityDetails = t.preferentialActivitiesDetailsBean;

							// The activity title fills both the title bar and the heading.
							titleView.setTitle(activityDetails.title);

							// An empty image URL loads the default drawable directly. Otherwise
							// the same drawable serves as the placeholder and error image.
							if (StringChecks.isEmpty(activityDetails.bgImage)) {
								Picasso.with(PreferentialActivitiesDetailsActivity.this)
										.load(R.drawable.default_empty)
										.into(coverImage);
							} else {
								Picasso.with(PreferentialActivitiesDetailsActivity.this)
										.load(activityDetails.bgImage)
										.placeholder(R.drawable.default_empty)
										.error(R.drawable.default_empty)
										.into(coverImage);
							}

							activityTitleText.setText(activityDetails.title);

							// type and shopValidate use "1" for true. Any other value, including
							// null, hides the label or the badge.
							if ("1".equals(activityDetails.type)) {
								typeLabel.setVisibility(View.VISIBLE);
							} else {
								typeLabel.setVisibility(View.GONE);
							}

							shopHeader.setIsClick(false);
							shopHeader.loadImage(activityDetails.photo, R.drawable.default_header_icon);

							nicknameText.setText(activityDetails.name);

							if ("1".equals(activityDetails.shopValidate)) {
								authIcon.setVisibility(View.VISIBLE);
							} else {
								authIcon.setVisibility(View.GONE);
							}

							shopNameText.setText(activityDetails.shopName);

							addressText.setText(activityDetails.address);

							startTimeText.setText(DateUtil.formatToSlashMinute(activityDetails.startTime));
							endTimeText.setText(DateUtil.formatToSlashMinute(activityDetails.endTime));

							// The content is HTML from the response, rendered with JavaScript
							// enabled. The plain WebViewClient keeps link navigation inside this
							// WebView.
							contentWebView.getSettings().setJavaScriptEnabled(true);
							contentWebView.getSettings().setDefaultTextEncodingName("UTF-8");
							contentWebView.setWebChromeClient(new WebChromeClient());
							contentWebView.setWebViewClient(new WebViewClient());
							contentWebView.loadData(activityDetails.content, "text/html; charset=UTF-8", "UTF-8");

							// 1：已报名
							if ("1".equals(activityDetails.isApply)) {
								// Only the button's look and text change here. Taps are blocked in
								// onClickEvent by the same isApply check.
								signUpButton.setBackgroundResource(R.color.mm_bg_gray1);
								signUpButton.setText("\u5df2\u62a5\u540d");
							} else {
								signUpButton.setBackgroundResource(R.color.mm_bg_red);
								signUpButton.setText("\u6211\u8981\u62a5\u540d");
							}
						} else {
							FileLogger.log("PreferentialActivitiesDetailsActivity", 4,
									getString(R.string.network_request_code) + t.code);
							FileLogger.log("PreferentialActivitiesDetailsActivity", 4,
									getString(R.string.network_request_msg) + t.msg);
						}
					} else {
						FileLogger.log("PreferentialActivitiesDetailsActivity", 4,
								getString(R.string.network_request_error));
					}
				}
			});
		}
	}

	/** 请求报名 */
	private void requestSignUp() {
		if (!NetUtil.isNetworkAvailable(this)) {
			// The loading dialog shown before this call must be dismissed on every path: here when
			// offline, and in the callback otherwise.
			dismissLoadingDialog();
			showToast(R.string.network_is_not_available);
		} else {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("mActivityId", activityId);
			params.put("uId", SoftApplication.instance.getUserInfo().uId);

			sendRequest(RequestFactory.getInstance().buildRequest(params,
					new SubBaseResponseParser(), ServerInterfaceDefinition.OPT_GET_SIGN_UP),
					new RequestTask.ResultCallback<SubBaseResponse>() {
				@Override
				public void onResult(SubBaseResponse t, String exception) {
					// Dismissed first, so the dialog closes whatever the outcome, including a null
					// response.
					dismissLoadingDialog();
					if (t != null) {
						if (t.code == 0) {
							showToast(t.msg);

							// Marking the cached details as applied turns further sign-up taps
							// into no-ops without a reload.
							activityDetails.isApply = "1";
							signUpButton.setBackgroundResource(R.color.mm_bg_gray);
							signUpButton.setText("\u5df2\u62a5\u540d");
						} else {
							FileLogger.log("PreferentialActivitiesDetailsActivity", 4,
									getString(R.string.network_request_code) + t.code);
							FileLogger.log("PreferentialActivitiesDetailsActivity", 4,
									getString(R.string.network_request_msg) + t.msg);
						}
					} else {
						FileLogger.log("PreferentialActivitiesDetailsActivity", 4,
								getString(R.string.network_request_error));
					}
				}
			});
		}
	}

	/**
	 * 弹出商家拨打电话提示框
	 */
	private void showCallDialog() {
		// Called only after activityDetails has loaded. The dialog shows the shop's phone number;
		// confirm closes it and dials, while cancel just closes it.
		CommonDialogBean bean = new CommonDialogBean();
		bean.title = "\u662f\u5426\u786e\u8ba4\u62e8\u6253\uff1f";
		bean.content = this.activityDetails.telephone;
		bean.button01 = this.getString(R.string.cancel);
		bean.button02 = this.getString(R.string.confirm);

		final DialogUtil dialog = new DialogUtil(this);
		dialog.setDialogBean(bean);
		dialog.showTwoButtonDialog();
		dialog.setButton02Listener(new DialogButtonListener() {// 设置弹框点击监听事件
					@Override
					public void onCancelClick() {
						dialog.dismissDialog();
					}

					@Override
					public void onConfirmClick() {
						dialog.dismissDialog();
						CallPhone phone = new CallPhone(PreferentialActivitiesDetailsActivity.this);
						phone.call(activityDetails.telephone);
						phone.call(activityDetails.telephone, activityDetails.sId);
					}
				});
	}
}
