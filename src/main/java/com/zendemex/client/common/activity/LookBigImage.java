/*
 * Shows one image full screen. The URL is read from the bundle in readArguments and loaded with
 * Picasso in initView, with a placeholder shown while it loads. Any click on the image closes the
 * activity.
 */
package com.zendemex.client.common.activity;

import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.zendemex.client.R;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.util.StringChecks;

/**
 * 查看大图:全屏显示 bundle 中 "key" 的图片,点击关闭
 */
public class LookBigImage extends BaseActivity {

	private String imageUrl;

	@Override
	public void readArguments() {
		imageUrl = getIntent().getBundleExtra("bundle").getString("key");
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_look_big_image);
		showTitleBar(false);
	}

	@Override
	public void initView() {
		ImageView imageView = (ImageView) findViewById(R.id.iv_big_image);
		// Clicks go to this activity, and onClickEvent finishes it on any click.
		imageView.setOnClickListener(this);
		// A missing or empty URL skips loading, so the image view stays blank.
		if (!StringChecks.isEmpty(imageUrl)) {
			Picasso.with(this).load(imageUrl).placeholder(R.drawable.default_empty).into(imageView);
		}
	}

	@Override
	public void onClickEvent(View v) {
		finish();
	}
}
