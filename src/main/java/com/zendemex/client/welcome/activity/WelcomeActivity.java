/*
 * Runs the launch screen: on first run it hands off to SplashActivity, otherwise it plays an entry
 * animation and then shows a server-supplied ad with a skip countdown or opens MainActivity.
 * initData uploads stored log files, and initListeners starts a background login check that
 * re-syncs the user profile into the database, plus a CarouselLoader whose first result fills the
 * volatile carousel field. After the animation a worker thread waits one second and then reads
 * that field, so a carousel arriving later does not show the ad. WelcomeHandler brings the UI work
 * back to its own looper, keyed by message codes 10110, 10111 and 100.
 */
package com.zendemex.client.welcome.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import login.parse.UserInfoParser;

import api.parse.SubBaseResponseParser;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.exception.DbException;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.common.activity.BannerActivity;
import com.zendemex.client.common.bean.CarouselBean;
import com.zendemex.client.common.utils.CarouselLoader;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.bean.SubBaseResponse;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.login.bean.UserInfoBean;
import com.zendemex.client.login.db.UserInfoDao;
import com.zendemex.client.login.response.UserInfoResponse;
import com.zendemex.client.main.activity.MainActivity;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;

import app.storage.AppPaths;
import location.AppPreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动页
 */
public class WelcomeActivity extends BaseActivity {

	private RelativeLayout welcomeLayout;
	
	/**
	 * Created in initData, so it is bound to the looper of that thread; the worker thread and the
	 * timer post to it so that view changes run there.
	 */
	private WelcomeHandler handler;

	private NetWorkImageView adImage;
	private TextView skipText;
	private RelativeLayout adLayout;
	

	/**
	 * Written by the CarouselLoader callback and read by the worker thread and the click handler;
	 * volatile makes the write visible across threads. It stays null when no carousel arrives.
	 */
	private volatile CarouselBean carousel;
	
	private Timer timer;
	/**
	 * Counts down from 4 by one step per timer tick; once the handler sees 0 or below it opens
	 * MainActivity.
	 */
	private int countdown = 4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isLaunchScreen = true;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initLayout() {
		this.setContentView(R.layout.activity_welcome);
		
		showTitleBar(false);
	}

	@Override
	public void initData() {
		
		handler = new WelcomeHandler(this);
		
		uploadAppLogs();
	}

	@Override
	public void initView() {
		welcomeLayout = (RelativeLayout) findViewById(R.id.rl_welcome);
		
		//广告图
		adImage = (NetWorkImageView) findViewById(R.id.iv_ad);
		adImage.setOnClickListener(this);
		skipText = (TextView) findViewById(R.id.tv_next);
		skipText.setOnClickListener(this);
		adLayout = (RelativeLayout) findViewById(R.id.rl_ad);

		//判断是否首次启动，若是首次启动，就直接跳转到splash页面
		SharedPreferences preferences = getSharedPreferences("SP_WELCOME", MODE_PRIVATE);
		// SplashActivity sets this flag to false, so this branch repeats on every launch until the
		// guide has been built once.
		boolean isFirstRun = preferences.getBoolean("isFirst", true);
		if (isFirstRun){
			IntentHelper.startActivity(this,SplashActivity.class);
			// The animation branch is skipped, so no ad is shown on a first run.
			finish();
		}else {
			//加载动画的操作
			Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.splash_anim);
			welcomeLayout.startAnimation(animation);
			//设置动画执行的监听
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

					//动画执行结束后显示广告图或进入主页
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							//等待服务器
							try {
								// A fixed one-second wait gives the carousel request a chance to
								// return; there is no further wait, so a slower response means the
								// ad is skipped.
								Thread.sleep(1000);
								// Needs both a carousel and a non-empty image; a carousel with
								// only a url still goes to 10111.
								if (carousel != null && !StringChecks.isEmpty(carousel.image)) {
									//显示出广告图
									Message message = new Message();
									// 10110 shows the ad and starts the countdown, and 10111 goes
									// straight to MainActivity; both are handled in
									// WelcomeHandler.
									message.what = 10110;
									message.obj = carousel;
									handler.sendMessage(message);
								} else {
									//直接跳转到主页
									handler.sendEmptyMessage(10111);
								}
							} catch (InterruptedException e) {
								// If the sleep is interrupted, no message is sent and the screen
								// stays where it is.
								e.printStackTrace();
							}
						}
					}).start();
				}
			});	
		}
	}

	@Override
	public void initListeners() {
		
		//检测登陆
		new Thread(new Runnable() {
			@Override
			public void run() {
				// checkLogin runs on this new thread, so the network check and request setup in
				// syncUserInfo happen off the thread that calls initListeners.
				checkLogin();
			}
		}).start();
		
		CarouselLoader loader = new CarouselLoader(this, "2");
		loader.setListener(new CarouselLoader.OnCarouselLoadedListener() {
			@Override
			public void onCarouselLoaded(List<CarouselBean> result) {
				// Only the first carousel is kept; a null or empty result leaves carousel null,
				// which later leads to message 10111.
				if (result != null && result.size() > 0) {
					carousel = result.get(0);
				}
			}

		});
		loader.loadCarousel();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		// An ad click leaves only when the carousel has a url; otherwise nothing happens and the
		// countdown keeps running. The timer is not cancelled here; onDestroy cancels it.
		case R.id.iv_ad:
			if (carousel != null && !StringChecks.isEmpty(carousel.url)) {
				Bundle bundle = new Bundle();
				bundle.putString("url", carousel.url);
				IntentHelper.startActivityWithBundle(this, BannerActivity.class, bundle);
				finish();
			}
			break;
		case R.id.tv_next:
			// Cancelling the timer first stops further ticks from posting 100 after this screen
			// has already chosen to leave.
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			IntentHelper.startActivity(this, MainActivity.class);
			finish();
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer when the screen closes by any path, such as the ad click or system
		// destruction, so ticks stop posting to the handler.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}


	/**
	 * Schedules a tick every 1000 ms with no initial delay; each tick posts message 100 and then
	 * lowers countdown. It is started from the handler on message 10110.
	 */
	private void startCountdown() {
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(100);
				// The decrement stops at 0, so countdown never goes negative and the handler's 0
				// check ends the screen.
				if (countdown > 0)
					countdown--;
			}
		}, 0, 1000);
	}

	/**
	 * 先检查用户是否登陆
	 */
	private void checkLogin() {
		//已登陆
		if (app.isLoggedIn()) {
			syncUserInfo();
		}
	}

	/**
	 * Skips the sync without notice when the network is unavailable or no uId is stored; otherwise
	 * it requests the login profile for that uId.
	 */
	private void syncUserInfo() {
		if (NetUtil.isNetworkAvailable(this)) {
			String uId = AppPreferences.getInstance(getApplicationContext()).getUId();
			if(!StringChecks.isEmpty(uId)) {
				
				//发起同步数据
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("uId", uId);
				
				sendRequest(RequestFactory.getInstance().buildRequest(params,
						new UserInfoParser(), ServerInterfaceDefinition.OPT_GET_LOGIN),
						new RequestTask.ResultCallback<UserInfoResponse>() {

					@Override
					public void onResult(UserInfoResponse result, String errMsg) {
						if (result != null) {
							
							// Code 0 means success here; any other code skips the database write,
							// but the result is still logged below.
							if(result.code == 0) {
								
								UserInfoBean userInfo = result.userInfoBean;
								
								//将获取得到的信息写入数据库
								UserInfoDao dao = UserInfoDao.getInstance(getApplicationContext());
								
								try {
									// The old record is deleted first and then the new one saved,
									// so the stored profile for this uId is replaced.
									dao.deleteUserInfo(userInfo.uId);
									dao.saveUserInfo(userInfo);
									// The wantcar list is replaced only when the server sends a
									// non-empty one; an empty list leaves the stored list as it
									// is.
									if (!StringChecks.isListEmpty(userInfo.wantcar)) {
										dao.clearWantBuyCarList();
										dao.saveWantBuyCarList(userInfo.wantcar);
									}
								} catch (DbException e) {
									// A database failure is only printed; the cached
									// SoftApplication.userInfo is still cleared afterwards.
									e.printStackTrace();
								}
								
								//销毁之前的缓存
								SoftApplication.userInfo = null;
							}
							// Logging runs for every non-null result, successful or not, writing
							// code and msg at level 4.
							FileLogger.log("WelcomeActivity", 4, getResources().getString(R.string.network_request_code)+result.code);
							FileLogger.log("WelcomeActivity", 4, getResources().getString(R.string.network_request_msg)+result.msg);
						} else {
							FileLogger.log("WelcomeActivity", 4, getResources().getString(R.string.network_request_error));
						}
					}
				});
			}
		}
	}
	
	/**
	 * A static nested class holding a weak reference, so a queued message does not keep a finished
	 * activity alive.
	 */
	private static class WelcomeHandler extends Handler {
		
		WeakReference<WelcomeActivity> activityRef;
		
		public WelcomeHandler(WelcomeActivity activity) {
			activityRef = new WeakReference<WelcomeActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			WelcomeActivity welcomeActivity = activityRef.get();
			
			switch (msg.what) {
			case 10110:
				//显示倒计时、广告图
				welcomeActivity.adLayout.setVisibility(View.VISIBLE);
				// The message carries the carousel that the worker thread checked, not a later
				// value of the field.
				CarouselBean carouselBean = (CarouselBean) msg.obj;
				welcomeActivity.adImage.loadImage(carouselBean.image, R.color.mm_bg_white);
				// The countdown starts only after the ad layout is visible, so the first tick
				// updates the skip label on screen.
				welcomeActivity.startCountdown();
				break;
			case 10111:
				IntentHelper.startActivity(welcomeActivity, MainActivity.class);
				welcomeActivity.finish();
				break;
				
			case 100:
				// At 0 or below the timer is stopped before leaving, so no further ticks arrive.
				if(welcomeActivity.countdown <= 0) {
					if (welcomeActivity.timer != null) {
						welcomeActivity.timer.cancel();
						welcomeActivity.timer = null;
					}
					IntentHelper.startActivity(welcomeActivity, MainActivity.class);
					welcomeActivity.finish();
				} else {
					// Shows the remaining seconds in parentheses before the fixed label text; for
					// example, countdown 3 gives "(3S)" followed by that text.
					welcomeActivity.skipText.setText("("+welcomeActivity.countdown+"S)\u8df3\u8fc7");
				}
				break;
				
			}
		}
	}
	
	/**
	 * 日志上传
	 */
	private void uploadAppLogs(){
		// Sends each file in AppPaths.logDir as its own request, carrying the file text and the
		// app version code. Each file is read fully into memory with its lines joined by "\n", and
		// an empty file sends a null loginfo.
		if(!NetUtil.isNetworkAvailable(this)){
			showToast(R.string.network_is_not_available);
		}else{
			BufferedReader bre = null;
			FileInputStream in = null;
			try {
				
				File logDir = new File(AppPaths.logDir);
				
				String [] logFiles = logDir.list();
				// A missing directory makes list return null and an empty one gives length 0; both
				// return without sending any request.
				if(logFiles == null || logFiles.length <= 0){
					return;
				}
				// Each pass reopens in and bre; they are closed and nulled after reading, so the
				// finally block only closes streams left open by an exception.
				for(String fileName : logFiles){
					in = new FileInputStream(new File(AppPaths.logDir, fileName));
					bre = new BufferedReader(new InputStreamReader(in, "UTF-8"));
					String line = null;
					String logInfo = null;
					while ((line = bre.readLine()) != null) {
						if(StringChecks.isEmpty(logInfo)){
							logInfo = line;
						}else{
							logInfo = logInfo + "\n" + line;
						}
					}
					// Closing the reader also closes the wrapped FileInputStream, so in only needs
					// to be cleared.
					bre.close();
					bre = null;
					in = null;
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("loginfo", logInfo);
					params.put("version", SoftApplication.instance.getVersionCode());
					sendRequest(RequestFactory.getInstance().buildRequest(params, 
							new SubBaseResponseParser(), ServerInterfaceDefinition.OPT_GET_APP_LOG),
							new RequestTask.ResultCallback<SubBaseResponse>(){
						@Override
						public void onResult(SubBaseResponse result, String errMsg) {
							if(result != null && result.code == 0){
								// Any successful upload deletes the whole log directory, not just
								// the file that request sent.
								deleteRecursively(new File(AppPaths.logDir));
							}
						}
						
					});
				}

			} catch (Exception e) {
				// Any failure, such as an unreadable file, ends the loop, and the remaining files
				// are not sent.
				e.printStackTrace();
			} finally {
				try {
					if(bre != null){
						bre.close();
					}
					if(in != null){
						in.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * 删除目录
	 * 
	 * @param dir
	 */
	private void deleteRecursively(File dir) {
		// Works depth-first, removing contents before their directory, because File.delete does
		// not remove a directory that still holds entries.
		if (dir.exists()) {
			File[] files = dir.listFiles();
			// listFiles returns null on an I/O error or for a non-directory; that case counts as
			// zero entries.
			int length = files != null ? files.length : 0;
			for (int i = 0; i < length; i++) {
				if (files[i].isDirectory()) {
					deleteRecursively(files[i]);
					files[i].delete();
				} else if (files[i].isFile()) {
					files[i].delete();
				}
			}
			dir.delete();
		}
	}
}
