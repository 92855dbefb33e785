/*
 * Shows one test-drive order and keeps it in step with its status; the order is identified by the
 * cardriveId string in the launching intent's "bundle" extra. loadDetails fetches the details from
 * the server, stores them in detailsBean and calls refreshStatus. refreshStatus fills the header,
 * sets the action button and share window texts, and swaps one status view into the central
 * container according to the ustate string. A broadcast receiver registered in initListener either
 * reloads from the server or advances ustate locally and refreshes. For waiting states a
 * Handler-driven countdown drains a round progress bar over a 30-minute window, while the share
 * window's two callbacks route to cancel, call or complain actions by state.
 */
package com.zendemex.client.order.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import callback.ActionCallback;
import callback.ComplainCallback;

import app.callback2.DialogButtonListener;

import order.TestDriveDetailsParser;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.utils.CallPhone;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.order.bean.TestDriveDetailsBean;
import com.zendemex.client.order.response.TestDriveDetailsResponse;
import com.zendemex.client.order.view.OrderDetailsHeaderView;
import com.zendemex.client.order.view.TestDriveAlEvaluateView;
import com.zendemex.client.order.view.TestDriveCancelView;
import com.zendemex.client.order.view.TestDriveCommonView;
import com.zendemex.client.order.view.TestDriveEvaluateView;
import com.zendemex.client.order.view.TestDriveWaitingView;
import com.zendemex.client.share.SharePopupWindow;
import com.zendemex.client.share.ShareContentFactory;
import com.zendemex.client.util.DateUtil;
import com.zendemex.client.util.DialogUtil;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.util.bean.CommonDialogBean;
import com.zendemex.client.widget.RoundProgressBar;

import java.util.HashMap;

public class TestDriveOrderDetailsActivity extends BaseActivity {

	@ViewInject(R.id.titleview)
	private TitleView titleView; // 标题

	@ViewInject(R.id.loading)
	private LinearLayout loadingView; // 加载

	@ViewInject(R.id.odhv)
	private OrderDetailsHeaderView headerView; // 名字和订单编号

	@ViewInject(R.id.button)
	private Button actionButton;

	@ViewInject(R.id.rpb)
	private RoundProgressBar progressBar;//等待时间显示条

	@ViewInject(R.id.fl_test_drive_order_details)
	private FrameLayout containerLayout; // 中间布局

	/**
	 * Seconds left in the waiting window, derived in refreshStatus from the server and creation
	 * times; it may start negative when the window has already passed.
	 */
	private int remainingSeconds;
	/**
	 * Length of the waiting window, 30 * 60 = 1800 seconds, which is also used as the progress bar
	 * maximum.
	 */
	private int totalSeconds = 30 * 60;

	private Bundle extras;

	private SharePopupWindow shareWindow;

	private TestDriveDetailsBean detailsBean;// 订单详情

	Handler handler = new Handler();
	/**
	 * Ticks once per second on the main thread by reposting itself. Starting from 3, it shows 2, 1
	 * and 0 on three ticks and hides the bar on the fourth; starting at zero or below, it hides
	 * the bar on the first run.
	 */
	Runnable countdownTask = new Runnable() {
		@Override
		public void run() {
			if (remainingSeconds > 0) {
				// 使剩余的时间自减
				--remainingSeconds;
				// Progress falls with the remaining seconds, so a full bar at 1800 empties as the
				// window runs out.
				progressBar.setProgress(remainingSeconds);//更新进度条
				// 调用postDelayed() 使Runnable对象每1秒后执行一次
				handler.postDelayed(countdownTask, 1000);
			} else {
				// 倒计时结束，隐藏进度条
				progressBar.setVisibility(View.GONE);
				// 从消息队列中删除任务
				handler.removeCallbacks(countdownTask);
			}
		}
	};

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_test_drive_order_details);
	}

	@Override
	public void initData() {
		// Kept whole because loadDetails reads cardriveId from it on every reload, not only on the
		// first.
		extras = getIntent().getBundleExtra("bundle");
		// Created here so that refreshStatus and the title-bar callback can set its texts and
		// listeners later.
		shareWindow = new SharePopupWindow(this);
	}

	@Override
	public void initView() {
		// Fills the annotated view fields; nothing below may touch them before this call.
		ViewUtils.inject(this);
		titleView.setTitleLeft(true);
		titleView.setTitle(R.string.order_details_title);
		titleView.setRightIcon(R.drawable.menu);
		// The right title icon opens the share window, whose title and confirm entries
		// refreshStatus relabels per state; both listeners are set again on each open.
		titleView.setOnTitleRightListener(new TitleView.TitleRightListener() {

			@Override
			public void onRightClick() {
				shareWindow.setShareContent(new ShareContentFactory().downloadContentWithSloganTitleAlt());
				shareWindow.show2();
                // Title entry: cancels or offers a call depending on state, as decided in
                // handleCancelAction.
                shareWindow.setTitleClickListener(new ActionCallback() {
                    @Override
                    public void onAction() {
                    	handleCancelAction();
                    }
                });
				// Confirm entry: a complaint, acted on only for the states handleComplainAction
				// accepts.
				shareWindow.setConfirmClickListener(new ComplainCallback() {
					@Override
					public void onComplain() {
						handleComplainAction();
					}
				});
			}
		});
	}

	@Override
	public void initListener() {
		// 注册广播
		IntentFilter intent = new IntentFilter();
		intent.addAction("com.zendemex.client.testdrive.shopgrab.jpush");// 抢单提示广播
		intent.addAction("com.zendemex.client.order.shopcanceltestdrive.jpush");// 商家取消
		intent.addAction("com.zendemex.client.testdrive.shopsend.jpush");// 商家发车广播
		intent.addAction("com.zendemex.client.testdrive.usergeton.jpush");// 用户上车广播
		intent.addAction("com.zendemex.client.order.canceltestdrive");// 用户取消
		intent.addAction("com.zendemex.client.order.userevaluate");// 用户评价
		intent.addAction("com.zendemex.client.order.userconfirmfinish.testdrive");// 确认完成试驾
		intent.addAction("com.zendemex.client.order.userconfirmchoice.testdrive");// 确认选择
		// Registered before the first load so that status pushes arriving while the request is in
		// flight still lead to a reload or redraw; onDestroy unregisters it.
		registerReceiver(statusReceiver, intent);

		// Stays visible until the first response arrives, or until loadDetails finds no network;
		// onResult hides it whatever the outcome.
		loadingView.setVisibility(View.VISIBLE);
		// 获取试驾的详情
		loadDetails();
	}

	@Override
	public void onClickEvent(View v) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (statusReceiver != null) {
			unregisterReceiver(statusReceiver);
		}
		// Stops the countdown so it does not keep reposting and touching the progress bar after
		// the activity is gone.
		if (countdownTask != null) {
			handler.removeCallbacks(countdownTask);
		}
	}

    /**
     * Requests the order's details for the cardriveId in the intent extras; it runs at start and
     * again on several broadcasts. Without network it shows a toast, hides the loading view and
     * never calls the server.
     */
    private void loadDetails() {
        if (!NetUtil.isNetworkAvailable(this)) {
            showToast(R.string.network_is_not_available);
            loadingView.setVisibility(View.GONE);
            return;
        }
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("cardriveId", extras.getString("cardriveId"));

        sendRequest(RequestFactory.getInstance().buildRequest(maps, new TestDriveDetailsParser(),
                ServerInterfaceDefinition.OPT_GET_TEST_DRIVE_DETAILS), new RequestTask.ResultCallback<TestDriveDetailsResponse>() {
            @Override
            public void onResult(TestDriveDetailsResponse testDriveDetailsResponse, String error_msg) {
                // Hidden before the result is checked, so a failed or null response does not leave
                // the spinner up.
                loadingView.setVisibility(View.GONE);
                if (null != testDriveDetailsResponse) {
                    // Only code 0 replaces detailsBean. On any other code, or on a null response,
                    // the failure is logged and the screen keeps its previous state.
                    if (testDriveDetailsResponse.code == 0) {
                        detailsBean = testDriveDetailsResponse.testDriveDetailsBean;
                        refreshStatus();
                    } else {
                        FileLogger.log("TestDriveOrderDetailsActivity", 4, getString(R.string.network_request_code) + testDriveDetailsResponse.code);
                        FileLogger.log("TestDriveOrderDetailsActivity", 4, getString(R.string.network_request_error) + testDriveDetailsResponse.msg);
                    }
                } else {
                    FileLogger.log("TestDriveOrderDetailsActivity", 4, getString(R.string.network_request_error));
                }
            }
        });
    }

	/**
	 * Redraws everything from detailsBean, which must be non-null. A chain of string comparisons
	 * on ustate picks progress bar visibility, share window labels and the action button's text
	 * and background. Values outside -2 to 5, 8 and 9 match no branch and leave those widgets as
	 * they were. States 2 to 5 and 9 also set the share window's confirm label, while 8 sets only
	 * its title. The grouped checks below then pick the status view for the container.
	 */
	private void refreshStatus() {

		// 设置各个头部的数据
		headerView.setCarName(detailsBean.cartTypeName);
		// AT_MT must hold a decimal integer string; Integer.valueOf throws NumberFormatException
		// otherwise.
		headerView.setAtMt(Integer.valueOf(detailsBean.AT_MT));
		headerView.setCarTime(detailsBean.driveTime);
		headerView.setCarAddress(detailsBean.address);
		// With no name, the extra header row is hidden rather than filled.
		if (StringChecks.isEmpty(detailsBean.girlname)) {
			headerView.setOtherLayout(false);
		} else {
			headerView.setOtherInfo(R.drawable.choose_beauty, detailsBean.girlname);
		}
		headerView.setTime(detailsBean.createTime);
		headerView.setOrderNum(detailsBean.orderNum);

		//获取订单当前的状态
        if ("-2".equals(detailsBean.ustate)) {// 订单已过期
            progressBar.setVisibility(View.VISIBLE);
            shareWindow.setTitle("\u53d6\u6d88\u8bd5\u9a7e");
            actionButton.setText("\u8ba2\u5355\u8fc7\u671f");
            actionButton.setBackgroundResource(R.color.mm_noclick);
        } else if ("-1".equals(detailsBean.ustate)) {//正在等待抢单
            progressBar.setVisibility(View.VISIBLE);
            shareWindow.setTitle("\u53d6\u6d88\u8bd5\u9a7e");
            actionButton.setText("\u7b49\u5f85\u62a2\u5355");
            actionButton.setBackgroundResource(R.color.mm_noclick);
        } else if ("0".equals(detailsBean.ustate)) {//等待确认选择
            progressBar.setVisibility(View.VISIBLE);
            shareWindow.setTitle("\u53d6\u6d88\u8bd5\u9a7e");
            actionButton.setText("\u786e\u8ba4\u9009\u62e9");
            actionButton.setBackgroundResource(R.drawable.selector_btn_bg);
        } else if ("1".equals(detailsBean.ustate)) {//等待商家发车
            progressBar.setVisibility(View.GONE);
            shareWindow.setTitle("\u53d6\u6d88\u8bd5\u9a7e");
            actionButton.setText("\u7b49\u5f85\u5546\u5bb6\u53d1\u8f66");
            actionButton.setBackgroundResource(R.color.mm_noclick);
        } else if ("2".equals(detailsBean.ustate)) {//商家送车中
            progressBar.setVisibility(View.GONE);
            shareWindow.setTitle("\u5ba2\u670d\u7535\u8bdd");
            shareWindow.setConfirmText("\u6211\u8981\u6295\u8bc9");
            actionButton.setText("\u5546\u5bb6\u9001\u8f66\u4e2d");
            actionButton.setBackgroundResource(R.color.mm_noclick);
        } else if ("3".equals(detailsBean.ustate)) {// 确认完成
            progressBar.setVisibility(View.GONE);
            shareWindow.setTitle("\u5ba2\u670d\u7535\u8bdd");
            shareWindow.setConfirmText("\u6211\u8981\u6295\u8bc9");
            actionButton.setText("\u786e\u8ba4\u5b8c\u6210\u8bd5\u9a7e");
            actionButton.setBackgroundResource(R.drawable.selector_btn_bg);
        } else if ("4".equals(detailsBean.ustate)) {// 评价
            progressBar.setVisibility(View.GONE);
            shareWindow.setTitle("\u5ba2\u670d\u7535\u8bdd");
            shareWindow.setConfirmText("\u6211\u8981\u6295\u8bc9");
            actionButton.setText("\u63d0\u4ea4\u8bc4\u4ef7");
            actionButton.setBackgroundResource(R.drawable.selector_btn_bg);
        } else if ("5".equals(detailsBean.ustate)) {// 查看评价
            progressBar.setVisibility(View.GONE);
            shareWindow.setTitle("\u5ba2\u670d\u7535\u8bdd");
            shareWindow.setConfirmText("\u6211\u8981\u6295\u8bc9");
            actionButton.setVisibility(View.GONE);
        } else if ("8".equals(detailsBean.ustate)) {// 订单已取消
            progressBar.setVisibility(View.GONE);
            shareWindow.setTitle("\u5ba2\u670d\u7535\u8bdd");
            actionButton.setVisibility(View.GONE);
        } else if ("9".equals(detailsBean.ustate)) {// 订单已取消
            progressBar.setVisibility(View.GONE);
            shareWindow.setTitle("\u5ba2\u670d\u7535\u8bdd");
            shareWindow.setConfirmText("\u6211\u8981\u6295\u8bc9");
            actionButton.setVisibility(View.GONE);
        }

        //显示等待倒计时显示条
        if ("0".equals(detailsBean.ustate) || "-2".equals(detailsBean.ustate) || "-1".equals(detailsBean.ustate)) {
            // Applies to states -2, -1 and 0, all of which made the bar visible above.
            progressBar.setMax(totalSeconds);//设置进度条最大的值，也就是30分钟

            long createMillis = DateUtil.parseToMillis(detailsBean.createTime);//创建时间
            // Elapsed time uses the server clock, not the device clock. For example, timestamps
            // 600000 ms apart give 600 s, so 1800 - 600 = 1200 seconds remain; past 30 minutes the
            // result goes negative.
            long serverMillis = DateUtil.parseToMillis(detailsBean.serverTime);//服务器时间

            // 剩余秒数 = 总时长 - （服务器时间 - 创建时间）/1000
            remainingSeconds = totalSeconds - (int)((serverMillis - createMillis) / 1000);

            // 设置倒计时
            if ("-1".equals(detailsBean.ustate) || "0".equals(detailsBean.ustate)) {
                // Only -1 and 0 run the countdown; -2 computes the value but starts no ticks.
                // Removing first keeps a single chain alive when refreshStatus runs again;
                // otherwise each refresh would add another chain and the bar would drop several
                // seconds per tick.
                handler.removeCallbacks(countdownTask);
                handler.post(countdownTask);
            }

            // 状态栏（等待响应）
            showWaitingView();
        }

        //显示等待发车显示条
        if ("1".equals(detailsBean.ustate) || "2".equals(detailsBean.ustate) || "3".equals(detailsBean.ustate)) {
            // States 1, 2 and 3 share one view, which is handed the action button to wire.
            showCommonView(); // 状态栏（等待发车）
        }

        //显示评价显示条
        if ("4".equals(detailsBean.ustate)) {
            showEvaluateView(); // 状态栏（评价）
        }

        //显示查看评价显示条
        if ("5".equals(detailsBean.ustate)) {
            showAlEvaluateView(); // 查看评价
        }

        //显示取消订单显示条
        if ("8".equals(detailsBean.ustate) || "9".equals(detailsBean.ustate)) {
            showCancelView(); // 状态栏（取消）
        }
	}

	/**
	 * Each show method clears the container first so exactly one status view is shown. The waiting
	 * view also loads its shop list and is handed the action button.
	 */
	private void showWaitingView() {
		containerLayout.removeAllViews();
		TestDriveWaitingView ev = new TestDriveWaitingView(this);
		ev.setTestDriveDetailsBean(detailsBean);
		ev.getShopList();
		ev.setBtnView(actionButton);
		containerLayout.addView(ev);
	}
	
    /**
     * Cancelled states get no action button, matching the button hidden for 8 and 9.
     */
    private void showCancelView() {
        containerLayout.removeAllViews();
        TestDriveCancelView ev = new TestDriveCancelView(this);
        ev.setTestDriveDetailsBean(detailsBean);
        containerLayout.addView(ev);
    }

	/**
	 * The evaluate view receives the action button through setUserEvaluate.
	 */
	private void showEvaluateView() {
		containerLayout.removeAllViews();
		TestDriveEvaluateView ev = new TestDriveEvaluateView(this);
		ev.setTestDriveDetailsBean(detailsBean);
		ev.setUserEvaluate(actionButton);
		containerLayout.addView(ev);
	}

	/**
	 * Used for state 5; the button is hidden there, so it is not passed.
	 */
	private void showAlEvaluateView() {
		containerLayout.removeAllViews();
		TestDriveAlEvaluateView ev = new TestDriveAlEvaluateView(this);
		ev.setTestDriveDetailsBean(detailsBean);
		containerLayout.addView(ev);
	}

	private void showCommonView() {
		containerLayout.removeAllViews();
		TestDriveCommonView ev = new TestDriveCommonView(this);
		ev.setTestDriveDetailsBean(detailsBean);
		ev.setBtnClick(actionButton);
		containerLayout.addView(ev);
	}

	// 广播
	BroadcastReceiver statusReceiver = new BroadcastReceiver() {

		// Actions are compared one by one rather than in an else chain, though each intent carries
		// a single action. Grab, confirm choice, evaluate and both cancel pushes reload from the
		// server. Send, get-on and confirm-finish move ustate to 2, 3 or 4 locally and redraw
		// without a request. These local cases need detailsBean, so they are skipped until the
		// first load succeeds.
		@Override
		public void onReceive(Context context, Intent intent) {
			// 商家抢单
			if ("com.zendemex.client.testdrive.shopgrab.jpush".equals(intent.getAction())) {
				loadDetails();
			}
			// 确认选择后重新获取详情
			if ("com.zendemex.client.order.userconfirmchoice.testdrive".equals(intent.getAction())) {
				loadDetails();
			}
			// 商家发车
			if (detailsBean != null && "com.zendemex.client.testdrive.shopsend.jpush".equals(intent.getAction())) {
				// The bean is edited in place and redrawn with no server round trip.
				detailsBean.ustate = "2";
				refreshStatus();
			}
			// 上车
			if (detailsBean != null && "com.zendemex.client.testdrive.usergeton.jpush".equals(intent.getAction())) {
				detailsBean.ustate = "3";
				// 改变状态和UI
				refreshStatus();
			}
			// 确认完成试驾
			if (detailsBean != null && "com.zendemex.client.order.userconfirmfinish.testdrive".equals(intent.getAction())) {
				detailsBean.ustate = "4";
				refreshStatus();
			}
			// 用户评价
			if ("com.zendemex.client.order.userevaluate".equals(intent.getAction())) {
				loadDetails();
			}
			// 用户订单取消试驾
			if ("com.zendemex.client.order.canceltestdrive".equals(intent.getAction())) {
				loadDetails();
			}
			// 商家订单取消试驾
			if ("com.zendemex.client.order.shopcanceltestdrive.jpush".equals(intent.getAction())) {// 商家取消
				loadDetails();
			}
		}
	};

	/**
	 * Handles the share window's title entry. States -2 to 1 open the cancel screen with the
	 * cardriveId, and states 2 to 5, 8 and 9 offer a phone call instead. Any other numeric state
	 * does nothing.
	 */
	private void handleCancelAction() {
        if (detailsBean == null) {
            return;
        }
        // ustate must parse as an integer here, unlike in refreshStatus, which only compares
        // strings.
        switch(Integer.valueOf(detailsBean.ustate)) {
            case -2:
            case -1:
            case 0:
            case 1: {
                Bundle bundle = new Bundle();
                bundle.putString("cardriveId", detailsBean.cardriveId);
                IntentHelper.startActivityWithBundle(TestDriveOrderDetailsActivity.this, CancelTestDriverActivity.class, bundle);
                break;
            }

            case 2:
            case 3:
            case 4:
            case 5:
            case 8:
            case 9: {
                showCallDialog();
                break;
            }
        }
	}

	/**
	 * Complaints open only for states 2 to 5 and 9, the ones whose confirm entry refreshStatus
	 * relabels. The complaint screen gets the cardriveId, plus the bean's name as nickName.
	 */
	private void handleComplainAction() {
        if (detailsBean == null) {
            return;
        }
        switch(Integer.valueOf(detailsBean.ustate)) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 9: {
                Bundle bundle = new Bundle();
                bundle.putString("cardriveId", detailsBean.cardriveId);
                bundle.putString("nickName", detailsBean.name);
                //直接投诉
                IntentHelper.startActivityWithBundle(TestDriveOrderDetailsActivity.this, ComplainActivity.class, bundle);
                break;
            }
        }
	}

	/**
	 * Builds a two-button dialog whose text is the phone number from resources; confirming
	 * dismisses it and dials that same number.
	 */
	private void showCallDialog() {
		CommonDialogBean dialogBean = new CommonDialogBean();
		dialogBean.title = getString(R.string.call_telephone);
		dialogBean.content = getString(R.string.telephone_number);
		dialogBean.button01 = getResources().getString(R.string.cancel);
		dialogBean.button02 = getResources().getString(R.string.confirm);
		final DialogUtil dialogUtil = new DialogUtil(TestDriveOrderDetailsActivity.this);
		dialogUtil.setDialogBean(dialogBean);
		dialogUtil.showTwoButtonDialog();
		// The listener is attached after the dialog is shown; cancelling only dismisses it.
		dialogUtil.setButton02Listener(new DialogButtonListener() {
			@Override
			public void onCancelClick() {
				dialogUtil.dismissDialog();
			}

			@Override
			public void onConfirmClick() {
				dialogUtil.dismissDialog();
				// 获得客服电话号码
				String telePhoneNum = getString(R.string.telephone_number);
				// 拨打电话
				CallPhone callPhone = new CallPhone(TestDriveOrderDetailsActivity.this);
				callPhone.call(telePhoneNum);
				callPhone.call(telePhoneNum, null);
			}
		});
	}
}
