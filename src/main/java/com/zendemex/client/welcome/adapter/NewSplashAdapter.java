/*
 * Builds the guide pages and their indicator dots together from drawable ids, so page i and dot i
 * share an index. The dots follow the pages only once MyOnPageChangeListener is attached to the
 * ViewPager; a tap on the last page alone calls the finish listener. Pages live in the inherited
 * views list, which this adapter fills.
 */
package com.zendemex.client.welcome.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zendemex.client.R;
import com.zendemex.client.framework.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页:每页一张图,下方圆点标出当前页,点最后一页结束引导
 */
public class NewSplashAdapter extends ViewPagerAdapter {

	/** 引导结束 */
	public interface SplashFinishListener {
		void onFinished();
	}

	private final SplashFinishListener finishListener;
	private final LayoutInflater inflater;
	private final LinearLayout dotLayout;
	private final List<ImageView> dots = new ArrayList<ImageView>();

	public NewSplashAdapter(SplashFinishListener finishListener, LayoutInflater inflater, LinearLayout dotLayout) {
		this.finishListener = finishListener;
		this.inflater = inflater;
		this.dotLayout = dotLayout;
		// The inherited page list is created here because setImages clears it before adding.
		views = new ArrayList<View>();
	}

	/** 按顺序设置引导图(drawable id),并生成同样多的圆点 */
	public void setImages(List<Integer> images) {
		Context context = inflater.getContext();
		// Clearing pages, dots and the dot layout first lets setImages run again without doubling
		// them.
		views.clear();
		dots.clear();
		dotLayout.removeAllViews();
		// 4dp in pixels, e.g. 8 at density 2; each dot takes it on both sides, so neighbouring
		// dots are 8dp apart.
		int margin = (int) (4 * context.getResources().getDisplayMetrics().density);
		for (int i = 0; i < images.size(); i++) {
			ImageView page = new ImageView(context);
			page.setScaleType(ImageView.ScaleType.CENTER_CROP);
			page.setImageResource(images.get(i));
			// With one image the first page is also the last, so it both starts with a checked dot
			// and ends the guide when tapped.
			if (i == images.size() - 1) {
				page.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finishListener.onFinished();
					}
				});
			}
			views.add(page);

			ImageView dot = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(margin, 0, margin, 0);
			dot.setLayoutParams(params);
			dot.setBackgroundResource(i == 0 ? R.drawable.radio_checked : R.drawable.radio_unchecked);
			dots.add(dot);
			dotLayout.addView(dot);
		}
		notifyDataSetChanged();
	}

	/** 翻页时更新圆点 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Every dot is reset, so after each selection only the selected page's dot is checked.
			for (int i = 0; i < dots.size(); i++) {
				dots.get(i).setBackgroundResource(i == position ? R.drawable.radio_checked : R.drawable.radio_unchecked);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
}
