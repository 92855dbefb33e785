/*
 * Serves carousel images to a ViewPager, making a new center-cropped ImageView for each page and
 * removing it when the pager drops that page. setCarouselList swaps the list and tells the pager
 * to redraw.
 */
package com.zendemex.client.common.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.zendemex.client.common.bean.CarouselBean;
import com.zendemex.client.util.StringChecks;

import java.util.List;

/**
 * Pages of carousel images. With more than one image the pages repeat without end, so the
 * callers take positions modulo the list size.
 */
public class BannerPagerAdapter extends PagerAdapter {

	private List<CarouselBean> carousels;

	public void setCarouselList(List<CarouselBean> carousels) {
		this.carousels = carousels;
		notifyDataSetChanged();
	}

	public List<CarouselBean> getCarouselList() {
		return carousels;
	}

	@Override
	public int getCount() {
		int size = carousels == null ? 0 : carousels.size();
		// Zero or one image gives a plain count; more gives Integer.MAX_VALUE, e.g. three images
		// still yield Integer.MAX_VALUE pages to swipe through.
		return size <= 1 ? size : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is its own ImageView, so identity decides the match.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(container.getContext());
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Position 7 with three images shows image 7 % 3 = 1, the second one.
		String url = carousels.get(position % carousels.size()).image;
		if (!StringChecks.isEmpty(url)) {
			Picasso.with(container.getContext()).load(url).into(image);
		}
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
