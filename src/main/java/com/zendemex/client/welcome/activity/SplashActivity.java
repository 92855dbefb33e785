/*
 * Shows a three-image swipeable guide on first launch and otherwise goes straight to MainActivity.
 * The "isFirst" flag in the "SP_WELCOME" preferences, the same flag WelcomeActivity reads, picks
 * the path. It is set to false as soon as the guide is built, so the guide appears only once even
 * if the user leaves early. The adapter's finish callback and any click routed to onClickEvent
 * both end in navigateToMain.
 */
package com.zendemex.client.welcome.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.zendemex.client.R;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.main.activity.MainActivity;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.welcome.adapter.NewSplashAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 3张轮播图页
 * 闪屏页
 */
public class SplashActivity extends BaseActivity {
	
	private ViewPager viewPager;
	//首次登陆的时候，展示滚动广告页
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isLaunchScreen = true;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_splash);
		
		showTitleBar(false);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initView() {
		//首次启动时展示引导页，否则直接进入主页
		
		SharedPreferences preferences = getSharedPreferences("SP_WELCOME", MODE_PRIVATE);
		// A missing key defaults to true, so a fresh install counts as a first run.
		boolean isFirstRun = preferences.getBoolean("isFirst", true);
		if (isFirstRun) {
			//初始化闪屏页
			viewPager = (ViewPager) findViewById(R.id.viewpager);
			LinearLayout dotLayout = (LinearLayout) findViewById(R.id.ll_dot);
			NewSplashAdapter splashAdapter = new NewSplashAdapter(new NewSplashAdapter.SplashFinishListener() {
				@Override
				public void onFinished() {
					navigateToMain();
				}
			}, getLayoutInflater(), dotLayout);
			List<Integer> images = new ArrayList<Integer>();
			images.add(R.drawable.welcome_img1);
			images.add(R.drawable.welcome_img2);
			images.add(R.drawable.welcome_img3);
			splashAdapter.setImages(images);
			viewPager.setAdapter(splashAdapter);
			// The listener is an inner class of this adapter instance, so it works on that
			// adapter's state and dot layout.
			viewPager.setOnPageChangeListener(splashAdapter.new MyOnPageChangeListener());
			//写入数据
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("isFirst", false);
			// commit writes synchronously, clearing the flag before the user has swiped through
			// the guide.
			editor.commit();
		}else {
			//话不多说，直接导航到主页
			navigateToMain();
		}
	}

	@Override
	public void initListeners() {
		
	}

	//加载主页、销毁当前页面
	public void navigateToMain() {
		IntentHelper.startActivity(this, MainActivity.class);
		// finish removes this screen, so pressing back from MainActivity does not return to the
		// guide.
		finish();
	}

	@Override
	public void onClickEvent(View v) {
		navigateToMain();
	}
}
