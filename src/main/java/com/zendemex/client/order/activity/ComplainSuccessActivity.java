/*
 * Shows a complaint-success screen with the nickname passed in the "bundle" extra. Its title's
 * left button closes every activity in the app's list above index 1.
 */
package com.zendemex.client.order.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;

/**
 * 投诉成功
 * 
 */
public class ComplainSuccessActivity extends BaseActivity {
	/** 标题 */
	@ViewInject(R.id.titleview)
	private TitleView titleView;
	/** 昵称 */
	@ViewInject(R.id.tv_nickname)
	private TextView nicknameView;

	private String nickName;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_complaint);
	}

	@Override
	public void initData() {
		Bundle bundle = getIntent().getBundleExtra("bundle");
		// A missing "bundle" extra makes bundle null and this line throw.
		nickName = bundle.getString("nickName");// 用户昵称

	}

	@Override
	public void initView() {
		ViewUtils.inject(this);
		// 设置标题
		titleView.setTitleLeft(true);
		// Walks the list from the top down, so removals never shift an index that is still to be
		// visited. With 4 entries it finishes indices 3 and 2 and keeps 0 and 1; with two or fewer
		// entries it closes nothing.
		titleView.setOnTitleLeftListener(new TitleView.TitleLeftListener() {

			@Override
			public void onLeftClick() {
				// 清除本应用中上个界面的Activity
				for (int i = SoftApplication.activities.size() - 1; i > 1; i--) {
					SoftApplication.activities.get(i).finish();
					SoftApplication.activities.remove(i);
				}
			}
		});
		titleView.setTitle("投诉成功");

		nicknameView.setText(nickName);
	}

	@Override
	public void initEvent() {
	}

	@Override
	public void onClickEvent(View v) {
	}
}
