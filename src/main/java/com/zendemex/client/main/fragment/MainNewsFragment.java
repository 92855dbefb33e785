/*
 * Two-tab messages screen. A ViewPager holds a news fragment and a friends fragment, and the two
 * tab layouts above it switch pages. initViews builds the fragments and the adapter. setupViews
 * then injects the annotated views, sizes an underline image from the first tab's text width, and
 * wires the tabs and the pager. While pages scroll, the underline's left margin follows the
 * scroll, and selecting a page or clicking a tab turns that tab black and the other gray.
 */
package com.zendemex.client.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.framework.fragment.BaseFragment;
import com.zendemex.client.msg.fragment.NewsFragment;
import com.zendemex.client.msg.fragment.NewsFriendsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息fragment
 */
public class MainNewsFragment extends BaseFragment implements
		ViewPager.OnPageChangeListener {

	/**
	 * 商家说
	 */
	@ViewInject(R.id.text_seller_description)
	private TextView sellerDescText;
	@ViewInject(R.id.text_common_problem)
	private TextView commonProblemText;

	/**
	 * 商家说layout
	 */
	@ViewInject(R.id.linear_seller_description)
	private LinearLayout sellerDescLayout;
	@ViewInject(R.id.linear_common_problem)
	private LinearLayout commonProblemLayout;

	@ViewInject(R.id.mViewpager)
	private ViewPager viewPager;
	@ViewInject(R.id.img_line)
	private ImageView lineImage;/** 用来移动的view */

	/**
	 * Recomputed on every scroll callback as the pager width plus its page margin.
	 */
	private Integer pageWidth = 0;
	 
	/**
	 * Twice the measured width of the first tab's text. It is also the distance the underline
	 * moves for each page.
	 */
	private int lineWidth;/** 下划线的宽 */

	private FragmentPagerAdapter pagerAdapter;
	private List<Fragment> fragments;

	private NewsFragment newsFragment;
	private NewsFriendsFragment newsFriendsFragment;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_news, null);
	}

	@Override
	protected void initViews() {

		newsFragment = new NewsFragment();
		newsFriendsFragment = new NewsFriendsFragment();

		fragments = new ArrayList<Fragment>();
		// The adapter reads the fragments list when it is asked, so adding the two fragments after
		// creating it still gives a count of two.
		pagerAdapter = new FragmentPagerAdapter(getFragmentManager()) {

			@Override
			public int getCount() {
				return fragments == null ? 0 : fragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}
		};

		fragments.add(newsFragment);
		fragments.add(newsFriendsFragment);

	}

	@Override
	protected void onShow() {
		super.onShow();
		// Both child fragments are shown each time this fragment becomes visible.
		// commitAllowingStateLoss lets the transaction run even after the state has been saved.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		if (newsFragment != null) {
			ft.show(newsFragment);
		}
		if (newsFriendsFragment != null) {
			ft.show(newsFriendsFragment);
		}
		ft.commitAllowingStateLoss();
	}
	@Override
	protected void setupViews(View rootView) {
		// Injection must come first, because every annotated field used below stays null until
		// ViewUtils fills it from rootView.
		ViewUtils.inject(this, rootView);

		// measure(0, 0) gives the text's unconstrained width before any layout pass, so the
		// underline can be sized now.
		sellerDescText.measure(0, 0);
		lineWidth = sellerDescText.getMeasuredWidth() * 2;/** 初始化下划线的宽度 */
		LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) lineImage.getLayoutParams();
		para.width = lineWidth;
		para.gravity = Gravity.CENTER_HORIZONTAL;
		para.setMargins(0, 0, lineWidth/2, 0);
		lineImage.setLayoutParams(para);

		sellerDescLayout.setOnClickListener(new TabClickListener(0));
		commonProblemLayout.setOnClickListener(new TabClickListener(1));

		// pagerAdapter already exists here because onCreateView calls initViews before setupViews.
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(this);
		viewPager.setCurrentItem(0);

	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void onViewClick(View v) {

	}

	/**
	 * view切换监听类
	 * 
	 */
	public class TabClickListener implements View.OnClickListener {
 
		private int tabIndex = 0;

		public TabClickListener(int tabIndex) {
			this.tabIndex = tabIndex;
		}

		@Override
		public void onClick(View v) {

			// Both tabs are reset to gray first, so only the clicked tab ends up black.
			commonProblemText.setTextColor(getResources().getColor(
					R.color.mm_font_gray));
			sellerDescText.setTextColor(getResources().getColor(
					R.color.mm_font_gray));

			switch (v.getId()) {
			case R.id.linear_seller_description:
				sellerDescText.setTextColor(getResources().getColor(
						R.color.mm_font_black));
				break;
			case R.id.linear_common_problem:
				commonProblemText.setTextColor(getResources().getColor(
						R.color.mm_font_black));
				break;
			default:
				break;
			}
			viewPager.setCurrentItem(tabIndex);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		pageWidth = viewPager.getWidth() + viewPager.getPageMargin();
		android.widget.LinearLayout.LayoutParams params1 = (android.widget.LinearLayout.LayoutParams) lineImage
				.getLayoutParams();
		// Example: with lineWidth 200 and pageWidth 1080, halfway from page 0 (offset 540 px)
		// gives 0 + 540 / 1080 * 200 = 100, so the line moves one lineWidth per page.
		params1.leftMargin = (int) (lineWidth*position + (double) positionOffsetPixels / (double) pageWidth * lineWidth);
		lineImage.setLayoutParams(params1);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageSelected(int position) {
		commonProblemText.setTextColor(getResources().getColor(
				R.color.mm_font_gray));
		sellerDescText.setTextColor(getResources().getColor(
				R.color.mm_font_gray));

		// The tab is chosen from the pager's current item rather than from the position argument.
		switch (viewPager.getCurrentItem()) {
		case 0:
			sellerDescText.setTextColor(getResources().getColor(
					R.color.mm_font_black));
			break;
		case 1:
			commonProblemText.setTextColor(getResources().getColor(
					R.color.mm_font_black));
			break;
		default:
			break;
		}
	}

	/**
	 * 刷新消息
	 */
	public void refresh() {
		// Only a visible news fragment is refreshed. Otherwise the call does nothing.
		if (newsFragment != null && newsFragment.isVisible()) {
			newsFragment.refreshConversations2();
		}
	}

}
