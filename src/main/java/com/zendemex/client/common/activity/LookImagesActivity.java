/*
 * Builds one ImageView page per URL from the bundle's list, gives the pages to a ViewPagerAdapter,
 * and then jumps to the starting index. A tap on any page finishes the activity.
 */
package com.zendemex.client.common.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.zendemex.client.R;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.adapter.ViewPagerAdapter;
import com.zendemex.client.util.StringChecks;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看多张大图:bundle 中 "bigImages" 的图片左右翻页,从 "position" 那张开始,点击关闭
 */
public class LookImagesActivity extends BaseActivity {

	private List<String> imageUrls;
	private int position;

	@Override
	public void readArguments() {
		Bundle bundle = getIntent().getBundleExtra("bundle");
		imageUrls = bundle.getStringArrayList("bigImages");
		// getInt gives 0 when "position" is absent, so the pager then starts at the first image.
		position = bundle.getInt("position");
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_look_images);
		showTitleBar(false);
	}

	@Override
	public void initView() {
		final List<View> pages = new ArrayList<View>();
		// A missing list gives an empty pager.
		if (imageUrls != null) {
			for (String url : imageUrls) {
				ImageView page = new ImageView(this);
				page.setScaleType(ImageView.ScaleType.FIT_CENTER);
				page.setOnClickListener(this);
				// An empty URL still gets a blank page, so page indices stay aligned with the list
				// and with position.
				if (!StringChecks.isEmpty(url)) {
					Picasso.with(this).load(url).placeholder(R.drawable.default_empty).into(page);
				}
				pages.add(page);
			}
		}
		ViewPager pager = (ViewPager) findViewById(R.id.vp_images);
		pager.setAdapter(new ViewPagerAdapter() {
			{
				views = pages;
			}
		});
		// ViewPager clamps an index past the end to the last page.
		pager.setCurrentItem(position);
	}

	@Override
	public void onClickEvent(View v) {
		finish();
	}
}
